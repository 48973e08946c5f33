package net.ralrivel.project.wisdom.function.study;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 测验说明：题数、总分与试卷
 */
public class ExamGuideActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_plain_screen);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.course_exam_guide));
        ((TextView) findViewById(R.id.plain_screen_tv)).setText(getString(R.string.course_exam_info, getIntent().getIntExtra("questionCount", 0), getIntent().getStringExtra("examScore"), getIntent().getStringExtra("paperId")));
    }
}
