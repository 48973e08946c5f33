/*
 * Shows the group discussion title and a body naming the team and interaction, taken from extras
 * teamId and interactionId.
 */
package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.PlainTextActivity;

/**
 * 小组讨论：显示所在小组
 */
public class GroupDiscussionActivity extends PlainTextActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra is formatted as the text "null".
        showText(getString(R.string.course_group_discussion), getString(R.string.course_group_team, getIntent().getStringExtra("teamId"), getIntent().getStringExtra("interactionId")));
    }
}
