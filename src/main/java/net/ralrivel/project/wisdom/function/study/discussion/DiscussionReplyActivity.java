/*
 * Shows one discussion comment passed in through intent extras, lists the replies to it, and lets
 * the user post a new reply. Replies are fetched by the comment's "mainId" with code 590230. A
 * reply is posted with code 590232, and on success the input is cleared and the reply list fetched
 * again. Both replies arrive in handleMessage, which checks for failure first and then dispatches
 * on arg1.
 */
package net.ralrivel.project.wisdom.function.study.discussion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.DiscussListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.study.discussion.adapter.DiscussionCommentListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 讨论评论详情:显示传入的评论及其回复,学习中可回复该评论
 */
public class DiscussionReplyActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /**
     * 回复列表
     */
    private ListView mListView;
    /**
     * 回复内容框
     */
    private EditText mEtReply;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_reply);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("评论");
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.discussion_comment_name_tv)).setText(intent.getStringExtra("realName"));
        ((TextView) findViewById(R.id.discussion_comment_time_tv)).setText(intent.getStringExtra("createTime"));
        ((TextView) findViewById(R.id.discussion_comment_content_tv)).setText(intent.getStringExtra("content"));
        // Loads the commenter's avatar asynchronously into the avatar view, passing the default
        // avatar drawable along.
        NewAsyncImageLoader.getInstance().loadDrawable(this, intent.getStringExtra("imageUrl"),
                (ImageView) findViewById(R.id.discussion_comment_avatar_iv),
                getResources().getDrawable(R.mipmap.default_avatar), null);
        mListView = (ListView) findViewById(R.id.activity_discussion_comment_listview);
        mEtReply = (EditText) findViewById(R.id.activity_discussion_comment_et);
        findViewById(R.id.activity_discussion_send).setOnClickListener(this);
        // 与讨论页相同:学习中(studying为2)且为当前学期(currentTermTag为1)才可回复
        if (intent.getIntExtra("studying", 0) == 2 && intent.getIntExtra("currentTermTag", 0) == 1) {
            findViewById(R.id.relay_rl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.relay_rl).setVisibility(View.GONE);
        }
        // Replies load even when the reply box is hidden, so comments from past terms can still be
        // read.
        initDataListReply();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.activity_discussion_send) {
            // Empty input only shows a prompt and sends nothing.
            if (StringUtil.isEmpty(mEtReply.getText().toString())) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            } else {
                initDataSubmit();
            }
        }
    }

    /**
     * 获取评论的回复
     */
    private void initDataListReply() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mainId", getIntent().getStringExtra("mainId"));
        // The comment's mainId must be in the intent as a string extra; it keys both the reply
        // list and new replies.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_DISCUSS_LISTREPLY_URI, Configs.VERSION_1, params,
                getActivityHandler(this), 590230, new TypeToken<List<DiscussListEntity>>() {
                });
    }

    /**
     * 回复评论:与发表评论相同,带上所回复评论的mainId
     */
    private void initDataSubmit() {
        Map<String, String> params = new HashMap<String, String>();
        // Requires a logged-in user, because the user id comes from the current user.
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("courseVersionId", getIntent().getStringExtra("courseVersionId"));
        params.put("courseActivityId", getIntent().getStringExtra("courseActivityId"));
        params.put("mainId", getIntent().getStringExtra("mainId"));
        // The text is sent as typed, without trimming.
        params.put("content", mEtReply.getText().toString());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_DISCUSS_SUBMIT_URI, Configs.VERSION_1, params,
                getActivityHandler(this), 590232, CommitEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        if (msg.arg2 != 0) {
            // A failure of either request shows the server's text and changes nothing else, so a
            // failed post leaves the typed reply in place.
            Toast.makeText(WisdomApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (msg.arg1) {
            case 590230:
                // Each load replaces the whole list with a new adapter rather than appending.
                mListView.setAdapter(new DiscussionCommentListAdapter(this, (List<DiscussListEntity>) msg.obj, null));
                break;
            case 590232:
                //回复完成后清除内容,重新获取回复
                mEtReply.setText("");
                initDataListReply();
                break;
            default:
                break;
        }
    }
}
