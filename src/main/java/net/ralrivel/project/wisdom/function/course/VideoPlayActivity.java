/*
 * Displays a video task as plain text: on creation it reads the "taskName" and "url" intent extras
 * and passes the name and formatted URL to the inherited text display.
 */
package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.PlainTextActivity;

/**
 * 直播视频：显示视频名称与地址
 */
public class VideoPlayActivity extends PlainTextActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(getIntent().getStringExtra("taskName"), getString(R.string.course_video_url, getIntent().getStringExtra("url")));
    }
}
