package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 直播视频：显示视频名称与地址
 */
public class VideoPlayActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_plain_screen);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getIntent().getStringExtra("taskName"));
        ((TextView) findViewById(R.id.plain_screen_tv)).setText(getString(R.string.course_video_url, getIntent().getStringExtra("url")));
    }
}
