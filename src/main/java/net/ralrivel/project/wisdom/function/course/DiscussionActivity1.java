/*
 * Shows a classroom discussion as plain text: the title is extra taskName, and the body is one of
 * two strings, chosen by isHistoryTag, with interactionId filled in.
 */
package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.PlainTextActivity;

/**
 * 课堂讨论：显示讨论及是否为历史记录
 */
public class DiscussionActivity1 extends PlainTextActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing isHistoryTag defaults to false, giving the live text.
        showText(getIntent().getStringExtra("taskName"), getString(getIntent().getBooleanExtra("isHistoryTag", false) ? R.string.course_discussion_history : R.string.course_discussion_live, getIntent().getStringExtra("interactionId")));
    }
}
