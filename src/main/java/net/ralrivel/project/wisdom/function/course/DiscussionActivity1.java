package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 课堂讨论：显示讨论及是否为历史记录
 */
public class DiscussionActivity1 extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_plain_screen);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getIntent().getStringExtra("taskName"));
        ((TextView) findViewById(R.id.plain_screen_tv)).setText(getString(getIntent().getBooleanExtra("isHistoryTag", false) ? R.string.course_discussion_history : R.string.course_discussion_live, getIntent().getStringExtra("interactionId")));
    }
}
