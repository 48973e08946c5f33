/*
 * Shows exam guide text built from the intent: the question count (0 if absent), plus the score
 * and paper id, both read as strings.
 */
package net.ralrivel.project.wisdom.function.study;

import android.os.Bundle;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.PlainTextActivity;

/**
 * 测验说明：题数、总分与试卷
 */
public class ExamGuideActivity extends PlainTextActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(getString(R.string.course_exam_guide), getString(R.string.course_exam_info, getIntent().getIntExtra("questionCount", 0), getIntent().getStringExtra("examScore"), getIntent().getStringExtra("paperId")));
    }
}
