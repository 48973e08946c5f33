/*
 * Lists homework that peers submitted in one course activity, for the user to pick one to review,
 * with the review deadline shown above it. initData posts the user id and activity id, and
 * handleMessage closes the loading dialog and routes the reply to listSubmitUserHomeworkHandle.
 * That handler writes the deadline text and installs a NoCommentAdapter whose item clicks decide
 * between a warning dialog and opening UnCommentActivity. onRestart repeats the request, so counts
 * and review flags update after returning from UnCommentActivity.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.HomeworkStartStudyEntity;
import net.ralrivel.project.wisdom.entity.PartnerHomeworkEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.NoCommentAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 同伴互评作业列表（未评阅的）
 */
public class PartnerHomeworkActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /**
     * 同伴互评作业列表
     */
    private ListView mPartnerHomeworkLv;

    /**
     * 同伴互评作业适配器
     */
    private NoCommentAdapter mAdapter;

    /**
     * 课程活动id
     */
    private String mCourseActivityId;

    /**
     * 同伴互评截止时间
     */
    private TextView mCommentEndTimeTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_homework);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.partner_homework_list));

        // 获取intent数据
        Intent intent = getIntent();
        // 获取课程活动id
        mCourseActivityId = intent.getStringExtra("courseActivityId");
        // 初始化当前activity的布局文件
        initView();
        // 初始化数据
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The current user's id goes with the activity id, which presumably lets the reply mark
        // items this user already reviewed.
        Map<String, String> params = new HashMap<String, String>();
        // 当前用户id
        params.put("userId", userManager.getCurrentUser().getUserId());
        // 课次活动id
        params.put("courseActivityId", mCourseActivityId);
        // 发送请求
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_LISTSUBMITUSERHOMEWORK_URI,
                                            Configs.VERSION_1,
                                            params,
                                            getActivityHandler(this),
                                            590451,
                                            PartnerHomeworkEntity.class);
        // Closed again in handleMessage whatever reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 初始化当前activity的布局文件
     */
    private void initView() {
        mCommentEndTimeTv = (TextView) findViewById(R.id.comment_end_time_tv);
        // Uses a ListView rather than the RecyclerView that the other homework pages use, so the
        // adapter is a list adapter.
        mPartnerHomeworkLv = (ListView) findViewById(R.id.partner_homework_lv);
    }

    /**
     * 弹出提示弹窗
     * 
     * @param message
     */
    private void createDialog(String message) {
        // The listener only dismisses the dialog; no other action follows.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, message, "关闭", "取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.showSingleSureBtnDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity returns from being stopped, such as after UnCommentActivity, so
        // the list reflects the review just made.
        initData();
    }

    @Override
    public void handleMessage(Message msg, Activity context) {
        // Cancelled ahead of the switch, so every reply closes it.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case 590451:
                // 590451 is the code initData sends, so only that request's reply is handled here.
                listSubmitUserHomeworkHandle(msg);
                break;
        }
    }

    /**
     * 获取同伴提交作业列表
     * 
     * @param msg
     */
    private void listSubmitUserHomeworkHandle(Message msg) {
        // An arg2 of 0 means obj holds the entity; any other value means obj holds an error text.
        if (msg.arg2 == 0) {
            // 获取返回实体类
            PartnerHomeworkEntity partnerHomeworkEntity = (PartnerHomeworkEntity)msg.obj;
            // A null entity changes nothing on screen; there is no no-data layout here.
            if (partnerHomeworkEntity != null) {
                // 同伴互评时间
                mCommentEndTimeTv.setText(String.format(getString(R.string.comment_end_time),
                                                        DateUtils.formatTime(partnerHomeworkEntity.getPeerAssessmentEndTime(),
                                                                             DateUtils.DEFAULT_DATE_FORMAT)));
                // 同伴作业列表
                List<HomeworkStartStudyEntity> partnerHomeworkList = partnerHomeworkEntity.getUserHomeworkList();
                // 设置数据
                mAdapter = new NoCommentAdapter(this, partnerHomeworkList);
                // A new adapter replaces the old one on every successful reply, so the click
                // listener is set again each time.
                mPartnerHomeworkLv.setAdapter(mAdapter);
                // 点击事件回调接口
                mAdapter.setOnItemClickListener(new NoCommentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(HomeworkStartStudyEntity data) {
                        // The peer's received-review count is checked before the user's own flag.
                        // For example, an item with 3 reviews that this user has not reviewed
                        // still gets the count dialog.
                        if (data.getStudentReviewdNum() >= 3) {
                            // 弹出提示弹窗
                            createDialog(getString(R.string.student_reviewd_num_count));
                        } else if(data.getMyReviewd() == BooleanEnum.True.getValue()) {
                            // 弹出提示弹窗
                            createDialog(getString(R.string.already_comment_homework));
                        } else {
                            // 跳转到下级页面
                            Intent intent = new Intent(PartnerHomeworkActivity.this, UnCommentActivity.class);
                            // The homework id and author name are passed on, so UnCommentActivity
                            // can show whose homework is under review.
                            intent.putExtra("homeworkId", data.getId());
                            intent.putExtra("realName", data.getRealName());
                            startActivity(intent);
                        }
                    }
                });
            }
        } else {
            // 获取错误信息
            String errorMessage = (String)msg.obj;
            // The toast uses the application instance instead of this activity as its context.
            Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
