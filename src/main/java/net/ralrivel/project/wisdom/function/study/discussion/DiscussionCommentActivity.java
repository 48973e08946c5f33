/*
 * Shows a course discussion thread and lets the user post to it. On create it reads ids and flags
 * from the launching intent and requests the discussion list. The ListView is then filled with one
 * header row describing the activity, followed by the posts. Replies come from the input box,
 * through either the send button or the keyboard's send action, and both paths go through
 * initDataSubmit. Both HTTP responses return through handleMessage, which tells them apart by the
 * request code in arg1 and sends them to listDiscussHandle or submitHandle. A successful submit
 * clears mDiscussList and reloads the whole list.
 */
package net.ralrivel.project.wisdom.function.study.discussion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.DiscussListEntity;
import net.ralrivel.project.wisdom.entity.ListDiscussEntity;
import net.ralrivel.project.wisdom.entity.OffLineActivityEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.note.NoteAllNoteListActivity;
import net.ralrivel.project.wisdom.function.study.discussion.adapter.DiscussionCommentListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 *
 * FileName: DiscussionCommentActivity.java <br/> Description:讨论页面
 */
public class DiscussionCommentActivity extends SubFragmentActivity implements View.OnClickListener,IActivityHandleMessage {

    /**
     * 课程活动id
     */
    private String mCourseActivityId;

    /**
     * 课程版本id
     */
    private String mCourseVersionId;

    /**
     * 讨论列表
     */
    private List<DiscussListEntity> mDiscussList;

    /**
     * listview
     */
    private ListView mListView;
    /**
     * 发送按钮
     */
    private Button mDiscussionSend;

    /**
     * 讨论回复的Adapter
     */
    private DiscussionCommentListAdapter mDiscussionCommentListAdapter;

    /**
     * Set to this in onCreate and used as the Context for the adapter and intents created inside
     * anonymous listeners.
     */
    private DiscussionCommentActivity mInstance;

    /**
     * 学习状态
     */
    private int mStudying;

    /**
     * 当前学期标志
     */
    private int mCurrentTermTag;

    /**
     * 相对布局
     */
    private RelativeLayout mRelayRl;

    /**
     * 回复的总数
     */
    private TextView mPostsTotal;
    /**
     * 回复内容框
     */
    private EditText mEtComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before the list request and the visibility check, because both use the
        // views it looks up; mDiscussList must exist before the list response arrives, since
        // listDiscussHandle only appends to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_comment);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        setHeaderTitle("讨论");
        mInstance = this;
        //跳转到笔记列表的方法
        goNoteList();
        //获取讨论id和课程版本id
        mCourseActivityId = getIntent().getStringExtra("courseActivityId");
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        // Missing extras default to 0 for both flags, which hides the reply box below.
        mStudying = getIntent().getIntExtra("studying", 0);
        mCurrentTermTag = getIntent().getIntExtra("currentTermTag", 0);
        initView();
        mDiscussList = new ArrayList<>();
        initDataListDiscuss();
        // The reply area is shown only when studying is 2 and currentTermTag is 1; every other
        // pair, including the 0/0 defaults, hides it, so the user cannot post.
        if (mStudying == 2 && mCurrentTermTag == 1) {
            mRelayRl.setVisibility(View.VISIBLE);
        } else {
            mRelayRl.setVisibility(View.GONE);
        }
    }
    /**
     * The note button forwards extras read from this activity's intent when it is clicked; the
     * extra read as "classroomId" is sent on as "classRoomId", and absent extras are passed as
     * null.
     */
    private void goNoteList(){
        getRightImageBtn().setImageResource(R.mipmap.bg_note_new_note);
        getRightImageBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goNote=new Intent(DiscussionCommentActivity.this, NoteAllNoteListActivity.class);
                goNote.putExtra("courseActivityId",getIntent().getStringExtra("courseActivityId"));
                goNote.putExtra("courseVersionId",getIntent().getStringExtra("courseVersionId"));
                goNote.putExtra("classRoomId",getIntent().getStringExtra("classroomId"));
                goNote.putExtra("termId",getIntent().getStringExtra("termId"));
                goNote.putExtra("courseId",getIntent().getStringExtra("courseId"));
                goNote.putExtra("courseTopicCode",getIntent().getStringExtra("courseTopicCode"));
                startActivity(goNote);
            }
        });
    }
    private void initView() {
        mListView = (ListView) findViewById(R.id.activity_discussion_comment_listview);
        mDiscussionSend = (Button) findViewById(R.id.activity_discussion_send);
        mDiscussionSend.setOnClickListener(this);
        mRelayRl = (RelativeLayout) findViewById(R.id.relay_rl);
        mPostsTotal = (TextView) findViewById(R.id.already_reply_count);
        mEtComment = (EditText) findViewById(R.id.activity_discussion_comment_et);
        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action is validated like the send button; returning true
                // consumes it, while any other action returns false and keeps the editor's default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String et = mEtComment.getText().toString();
                    if (StringUtil.isEmpty(et)) {
                        Toast.makeText(DiscussionCommentActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    } else {
                        initDataSubmit();
                    }
                    return true;
                }
                return false;
            }
        });
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The reply count label is hidden while the box holds text and shown again once
                // the box is empty.
                if (mEtComment.getText().toString().length() > 0) {
                    mPostsTotal.setVisibility(View.GONE);
                } else {
                    mPostsTotal.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the box has text; clearing the box after a
                // submit disables it again.
                mDiscussionSend.setEnabled(s.length() > 0);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The click is passed to the base class first, and only the send button id is handled
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_discussion_send:
                String et = mEtComment.getText().toString();
                if (StringUtil.isEmpty(et)) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    initDataSubmit();
                }
                break;
        }
    }

    /**
     * 获取讨论列表
     */
    private void initDataListDiscuss() {
        // The request is tagged with code 590226 so handleMessage can route the response. Results
        // are appended to mDiscussList, so a reload must clear the list first.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("courseActivityId", mCourseActivityId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_DISCUSS_LISTDISCUSS_URI,
                Configs.VERSION_1, params, getActivityHandler(DiscussionCommentActivity.this), 590226, ListDiscussEntity.class);

        // The loading dialog is shown after the request is started, and handleMessage cancels it
        // when any response arrives.
        LoadingProgressDialog.showLoadingProgressDialog(DiscussionCommentActivity.this);

    }

    /**
     * 发表评论
     */
    private void initDataSubmit() {
        // Sends the box text as it is at call time, tagged 590228; no loading dialog is shown for
        // this request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("courseVersionId", mCourseVersionId);
        params.put("courseActivityId", mCourseActivityId);
        params.put("content", mEtComment.getText().toString());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_DISCUSS_SUBMIT_URI,
                Configs.VERSION_1, params, getActivityHandler(DiscussionCommentActivity.this), 590228, CommitEntity.class);
    }

    private void listDiscussHandle(Message msg) {
        String m;
        // A nonzero arg2 means the request failed, and obj carries the message string shown in the
        // toast; zero means obj is the parsed ListDiscussEntity.
        if (msg.arg2 != 0) {
            m = (String) msg.obj;
            Toast.makeText(
                    WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ListDiscussEntity entity = (ListDiscussEntity) msg.obj;
                if (entity != null) {
                    OffLineActivityEntity courseActivity = entity.getCourseActivity();
                    List<DiscussListEntity> list = entity.getDiscussList();
                    if (list != null && !list.isEmpty()) {
                        // The label counts every post the server returned, before the deleted ones
                        // are filtered out below. For example, 5 posts of which 2 were deleted by
                        // other users show "5" while the list holds the header plus 3 posts.
                        mPostsTotal.setText(String.format(getString(R.string.study_discussion_already_reply_count), list.size()));
                    } else {
                        mPostsTotal.setText(String.format(getString(R.string.study_discussion_already_reply_count), 0));
                    }
                    //列表第一条显示讨论活动的信息
                    DiscussListEntity discussListEntity = new DiscussListEntity();
                    // The header row, layoutType 1, is added only when the response includes the
                    // course activity; without it the list starts directly with posts.
                    if (courseActivity != null) {
                        discussListEntity.setName(courseActivity.getName());
                        discussListEntity.setStartTime(courseActivity.getStartTime());
                        discussListEntity.setRemark(courseActivity.getRemark());
                        discussListEntity.setLayoutType(1);
                        mDiscussList.add(discussListEntity);
                    }

                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            DiscussListEntity discussEntity = list.get(i);
                            //已经删除的评论,列表不会增加。但是如果已经删除的评论是自己评论,则列表显示
                            if (discussEntity.getValid() == BooleanEnum.False.getValue()) {
                                //判断当前用户的id是否等于从服务器传来的userId
                                if (userManager.getCurrentUser().getUserId().equals(discussEntity.getUserId())) {
                                    mDiscussList.add(discussEntity);
                                }
                            } else {
                                mDiscussList.add(discussEntity);
                            }
                        }
                    }

                    // A new adapter and click listener are created on every load; the adapter also
                    // receives the activityName extra from the launching intent.
                    mDiscussionCommentListAdapter = new DiscussionCommentListAdapter(mInstance, mDiscussList, getIntent().getStringExtra("activityName"));
                    mListView.setAdapter(mDiscussionCommentListAdapter);
                    //条目的点击事件
                    mDiscussionCommentListAdapter.setOnItemClickListener(new DiscussionCommentListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(DiscussListEntity entity) {
                            // Tapping a row opens DiscussionReplyActivity with that post's fields
                            // and passes studying and currentTermTag on unchanged.
                            Intent intent = new Intent(mInstance, DiscussionReplyActivity.class);
                            intent.putExtra("mainId", entity.getMainId());
                            intent.putExtra("realName", entity.getRealName());
                            intent.putExtra("content", entity.getContent());
                            intent.putExtra("createTime", entity.getCreateTime());
                            intent.putExtra("courseVersionId", entity.getCourseVersionId());
                            intent.putExtra("courseActivityId", entity.getCourseActivityId());
                            intent.putExtra("imageUrl", entity.getImageUrl());
                            intent.putExtra("studying", mStudying);
                            intent.putExtra("currentTermTag", mCurrentTermTag);
                            startActivity(intent);
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception while building the list is printed and dropped, leaving
                // mDiscussList holding whatever was added before it.
                e.printStackTrace();
            }
        }
    }

    private void submitHandle(Message msg) {
        String m;
        if (msg.arg2 != 0) {
            m = (String) msg.obj;
            Toast.makeText(
                    WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The list is cleared here because listDiscussHandle appends, so skipping this
                // step would duplicate every row on reload.
                if (mDiscussList != null && !mDiscussList.isEmpty()) {
                    mDiscussList.clear();
                }
                initDataListDiscuss();
                // Clearing the text fires the TextWatcher, which shows the count label again and
                // disables the send button.
                mEtComment.setText(""); //评论完成后,清除内容。
                // Hides the soft keyboard that was open for typing the reply.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        //取消讨论的菊花转圈
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 carries the request code that was passed to sendAsyncPostRequest, so 590226 is the
        // list response and 590228 is the submit response.
        switch (msg.arg1) {
            case 590226:
                listDiscussHandle(msg);
                break;

            case 590228:
                submitHandle(msg);
                break;
            default:
                break;
        }
    }
}
