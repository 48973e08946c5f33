package net.ralrivel.project.wisdom.function.study.discussion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 讨论评论详情:显示传入的评论
 */
public class DiscussionReplyActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 与评论列表的行相同的布局
        setContentView(R.layout.discussion_comment_list_item);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("评论");
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.discussion_comment_name_tv)).setText(intent.getStringExtra("realName"));
        ((TextView) findViewById(R.id.discussion_comment_time_tv)).setText(intent.getStringExtra("createTime"));
        ((TextView) findViewById(R.id.discussion_comment_content_tv)).setText(intent.getStringExtra("content"));
        NewAsyncImageLoader.getInstance().loadDrawable(this, intent.getStringExtra("imageUrl"),
                (ImageView) findViewById(R.id.discussion_comment_avatar_iv),
                getResources().getDrawable(R.mipmap.default_avatar), null);
    }
}
