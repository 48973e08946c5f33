/*
 * Shows the current user's own peer reviews for one course activity, and gates the top-right
 * button that opens PartnerHomeworkActivity. onCreate reads the intent extras, sets up the button
 * and list, then initData posts a request with the user id and activity id. handleMessage receives
 * the reply, closes the loading dialog and routes it by request code to listMyReviewHandle. That
 * handler stores the end time, server time and review count, which the button's click listener
 * reads, then recolors the button and shows either the list or the no-data layout. onRestart sends
 * the request again, so coming back from reviewing refreshes the count.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;
import net.ralrivel.project.wisdom.entity.MyCommentEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.PeerReviewAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 我的评阅页面
 */
public class MyCommentActivity extends SubFragmentActivity implements IActivityHandleMessage, View.OnClickListener {

    /**
     * 同伴互评作业Recyclerview
     */
    private RecyclerView mMyCommentRv;

    /**
     * 同伴互评适配器
     */
    private PeerReviewAdapter mAdapter;

    /**
     * 课程活动id
     */
    private String mCourseActivityId;

    /**
     * 我的评阅实体类（包含互评结束时间、当前时间和评阅列表）
     */
    private MyCommentEntity mMyCommentEntity;

    /**
     * 互评列表
     */
    private List<HomeworkListReviewEntity> mHomeworkListReviewList;

    /**
     * 当前时间
     */
    private String mSystemTime;

    /**
     * 同伴互评结束时间
     */
    private String mPeerAssessmentEndTime;

    /**
     * 我的评阅次数
     */
    private int mMyReviewedNum;

    /**
     * 无数据布局
     */
    private LinearLayout mMyCommentNoDataLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.homework_my_comment));

        // 获取intent传过来的数据
        Intent intent = getIntent();
        // Defaults to 0 when the caller passes no count. Each reply then sets it to the number of
        // reviews in its list, so the reload in onRestart keeps it current.
        mMyReviewedNum = intent.getIntExtra("myReviewedNum", 0);
        // getStringExtra returns null when the caller omits the extra, and that null is sent as
        // the request parameter in initData.
        mCourseActivityId = intent.getStringExtra("courseActivityId");
        // 初始化右上角按钮
        setRightButton();
        // 初始化view
        initView();
        // 初始化数据
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Both views are looked up here, so initView must run before any reply reaches
        // listMyReviewHandle.
        mMyCommentRv = (RecyclerView) findViewById(R.id.my_comment_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mMyCommentRv.getContext());
        mMyCommentRv.setLayoutManager(layoutManager);
        mMyCommentNoDataLl = (LinearLayout) findViewById(R.id.my_comment_no_data_ll);
    }

    /**
     * 初始化右上角按钮
     */
    private void setRightButton() {
        // The listener below reads fields that only a successful reply sets, so its checks use
        // whatever the latest reply left in them.
        mRightBtn.setText(getString(R.string.homework_go_comment));
        mRightBtn.setTextSize(14);
        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The time check comes first. When compareDate returns true for the end time
                // against the server time, the end-date dialog shows even if fewer than 3 reviews
                // exist.
                if (DateUtils.compareDate(mPeerAssessmentEndTime, mSystemTime)) {
                    // 弹出提示弹窗
                    createDialog(getString(R.string.comment_end_date));
                } else {
                    // The count starts as the intent extra and is replaced by the reply's list
                    // size. For example, an extra of 2 still lets the user open the next page
                    // until a reply reports 3 or more reviews.
                    if (mMyReviewedNum >= 3) {
                        // 弹出提示弹窗（评阅次数已达3次，不能再评阅）
                        createDialog(getString(R.string.my_reviewd_num));
                    } else {
                        // 跳转到下一个界面（未评阅）
                        Intent intent = new Intent(MyCommentActivity.this, PartnerHomeworkActivity.class);
                        // Only the activity id is forwarded; PartnerHomeworkActivity fetches its
                        // own list with it.
                        intent.putExtra("courseActivityId", mCourseActivityId);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity comes back from being stopped, for example after
        // PartnerHomeworkActivity closes. This refreshes the count and button color with reviews
        // made there.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The current user is read from userManager, which SubFragmentActivity provides.
        Map<String, String> params = new HashMap<String, String>();
        // 用户id
        params.put("userId", userManager.getCurrentUser().getUserId());
        // 课程活动id
        params.put("courseActivityId", mCourseActivityId);
        // 发送请求
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_LISTMYREVIEW_URI,
                                            Configs.VERSION_1,
                                            params,
                                            getActivityHandler(this),
                                            590454,
                                            MyCommentEntity.class);
        // The dialog is shown after the request is queued and is closed in handleMessage whatever
        // the reply.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    @Override
    public void handleMessage(Message msg, Activity context) {
        // Closed before the switch, so it goes away for every reply code, including codes no case
        // handles.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case 590454:
                // 590454 is the code initData passes with the request, so it matches only that
                // request's reply.
                listMyReviewHandle(msg);
                break;
        }
    }

    /**
     * 弹出提示弹窗
     * 
     * @param message
     */
    private void createDialog(String message) {
        // The click listener only dismisses the dialog; nothing else follows from it.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, message, "关闭", "取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.showSingleSureBtnDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 获取我评阅的作业列表
     * 
     * @param msg
     */
    private void listMyReviewHandle(Message msg) {
        // An arg2 of 0 is treated as success with the entity in obj; any other value carries an
        // error text in obj.
        if (msg.arg2 == 0) {
            // 获取返回实体类
            mMyCommentEntity = (MyCommentEntity)msg.obj;
            // A null entity leaves the earlier times and count unchanged, so the button keeps its
            // previous behaviour.
            if (mMyCommentEntity == null) {
                // 设置无数据布局显示
                mMyCommentNoDataLl.setVisibility(View.VISIBLE);
                mMyCommentRv.setVisibility(View.GONE);
            } else {
                // 获取同伴互评结束时间和当前时间
                mPeerAssessmentEndTime = mMyCommentEntity.getPeerAssessmentEndTime();
                mSystemTime = mMyCommentEntity.getSystemTime();
                // A null list counts as 0; a list of 2 reviews gives 2.
                mMyReviewedNum = mMyCommentEntity.getReviewList() == null ? 0 : mMyCommentEntity.getReviewList().size();
                // The color only mirrors the two checks in the click listener and does not disable
                // the button. Blue needs fewer than 3 reviews and compareDate returning false, so
                // 3 reviews gives gray even before the end time.
                if (mMyReviewedNum < 3 && !DateUtils.compareDate(mPeerAssessmentEndTime, mSystemTime)) {
                    // 设置右上角按钮颜色
                    mRightBtn.setTextColor(getResources().getColor(R.color.gray_1b9efc));
                } else {
                    // 设置右上角按钮颜色
                    mRightBtn.setTextColor(getResources().getColor(R.color.gray_999999));
                }
                // 同伴评阅列表数据
                mHomeworkListReviewList = mMyCommentEntity.getReviewList();
                // A null list and an empty list both show the no-data layout.
                if (mHomeworkListReviewList == null || mHomeworkListReviewList.isEmpty()) {
                    // 设置无数据布局显示
                    mMyCommentNoDataLl.setVisibility(View.VISIBLE);
                    mMyCommentRv.setVisibility(View.GONE);
                } else {
                    // 设置无数据布局隐藏
                    mMyCommentNoDataLl.setVisibility(View.GONE);
                    mMyCommentRv.setVisibility(View.VISIBLE);
                    // Each successful reply builds a new adapter and replaces the old one instead
                    // of updating it.
                    mAdapter = new PeerReviewAdapter(this, mHomeworkListReviewList);
                    mMyCommentRv.setAdapter(mAdapter);
                }
            }
        } else {
            // 获取错误信息
            String errorMessage = (String)msg.obj;
            // The error reply keeps the earlier times and count, so the button's checks still use
            // the last successful values.
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            // 设置无数据布局显示
            mMyCommentNoDataLl.setVisibility(View.VISIBLE);
            mMyCommentRv.setVisibility(View.GONE);
        }
    }
}
