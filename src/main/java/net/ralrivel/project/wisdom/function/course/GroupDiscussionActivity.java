package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 小组讨论：显示所在小组
 */
public class GroupDiscussionActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_plain_screen);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.course_group_discussion));
        ((TextView) findViewById(R.id.plain_screen_tv)).setText(getString(R.string.course_group_team, getIntent().getStringExtra("teamId"), getIntent().getStringExtra("interactionId")));
    }
}
