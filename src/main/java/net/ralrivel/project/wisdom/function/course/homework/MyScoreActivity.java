/*
 * Shows the peer reviews received for one homework, together with the formula the final score is
 * built from. onCreate reads the homework id and activity id from the intent and sets up the
 * views. initData then posts a single request, and handleMessage closes the loading dialog and
 * hands the reply to listPeerAssessmentReviewHandle. That handler writes the formula from the
 * homework's three rates and shows either the list or the no-data layout. The request is sent only
 * from onCreate, so the page does not reload when the user returns to it, and no user id is sent.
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
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CourseHomeworkData;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;
import net.ralrivel.project.wisdom.entity.MyScoreEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.PeerReviewAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 我的成绩单界面
 */
public class MyScoreActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /**
     * 展示某次作业成绩Recyclerview
     */
    private RecyclerView mReviewContentRv;

    /**
     * 成绩单计算方式
     */
    private TextView mScoreModeTv;

    /**
     * 无数据布局
     */
    private LinearLayout mReviewNoDataLl;

    /**
     * 同伴互评成绩adapter
     */
    private PeerReviewAdapter mAdapter;

    /**
     * 作业id
     */
    private String mHomeworkId;

    /**
     * 活动id
     */
    private String mCourseActivityId;

    /**
     * 同伴评阅信息的list
     */
    private List<HomeworkListReviewEntity> mHomeworkListReviewList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.homework_comment_list));

        // 获取intent传过来的数据
        Intent intent = getIntent();
        // Both ids come from the caller; an absent extra yields null, which is sent as that
        // request parameter.
        mHomeworkId = intent.getStringExtra("homeworkId");
        mCourseActivityId = intent.getStringExtra("courseActivityId");
        // 初始化view
        initView();
        // 初始化数据
        initData();
    }

    /**
     * initView runs before this, so the views exist by the time the reply is handled.
     */
    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        // 作业id
        params.put("homeworkId", mHomeworkId);
        // 活动id
        params.put("courseActivityId", mCourseActivityId);
        // 发送请求
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_LISTPEERASSESSMENTREVIEW_URI,
                                            Configs.VERSION_1,
                                            params,
                                            getActivityHandler(this),
                                            590452,
                                            MyScoreEntity.class);
        // Shown after the request is queued; handleMessage closes it whatever the reply.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mScoreModeTv = (TextView) findViewById(R.id.score_mode_tv);
        mReviewContentRv = (RecyclerView) findViewById(R.id.review_content_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mReviewContentRv.getContext());
        mReviewContentRv.setLayoutManager(layoutManager);
        mReviewNoDataLl = (LinearLayout) findViewById(R.id.review_no_data_ll);
    }

    @Override
    public void handleMessage(Message msg, Activity context) {
        // Closed before the switch, so any reply code dismisses the dialog, even one with no case.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case 590452:
                // 590452 matches the code initData sends, so only that request's reply reaches the
                // handler.
                listPeerAssessmentReviewHandle(msg);
                break;
        }
    }

    /**
     * 获取同伴评阅列表
     * 
     * @param msg
     */
    private void listPeerAssessmentReviewHandle(Message msg) {
        // An arg2 of 0 means obj holds the entity; otherwise obj holds the error text.
        if (msg.arg2 == 0) {
            // 获取返回实体类
            MyScoreEntity myScoreEntity = (MyScoreEntity)msg.obj;
            // With no entity, the list and the formula text are both hidden.
            if (myScoreEntity == null) {
                // 设置无数据布局显示
                mReviewNoDataLl.setVisibility(View.VISIBLE);
                mReviewContentRv.setVisibility(View.GONE);
                // 成绩单说明隐藏
                mScoreModeTv.setVisibility(View.GONE);
            } else {
                // 同伴互评课次基本信息
                CourseHomeworkData courseHomeworkData = myScoreEntity.getCourseHomeworkData();
                // 成绩单说明
                if (courseHomeworkData != null) {
                    // The formula line appears whenever homework data exists, even if the review
                    // list below is empty.
                    mScoreModeTv.setVisibility(View.VISIBLE);
                    // Builds the formula text from the three rates, with a percent sign after
                    // each. For example, teacher 60, student 30 and review 10 give
                    // 最终成绩=教师评阅成绩*60%+同伴评阅成绩*30%+互评奖励*10%.
                    mScoreModeTv.setText("最终成绩=教师评阅成绩*" + courseHomeworkData.getTeacherRate() + "%+同伴评阅成绩*" + courseHomeworkData.getStudentRate()
                            + "%+互评奖励*" + courseHomeworkData.getReviewRate() + "%");
                } else {
                    // Without homework data the rates are unknown, so the line is hidden rather
                    // than showing blanks.
                    mScoreModeTv.setVisibility(View.GONE);
                }
                // 同伴评阅列表
                mHomeworkListReviewList = myScoreEntity.getReviewList();
                // Null and empty lists are handled the same way, by showing the no-data layout.
                if (mHomeworkListReviewList == null || mHomeworkListReviewList.isEmpty()) {
                    // 设置无数据布局显示
                    mReviewNoDataLl.setVisibility(View.VISIBLE);
                    mReviewContentRv.setVisibility(View.GONE);
                } else {
                    // 设置无数据布局隐藏
                    mReviewNoDataLl.setVisibility(View.GONE);
                    mReviewContentRv.setVisibility(View.VISIBLE);
                    // The same adapter class as MyCommentActivity renders these reviews; a new one
                    // is built for each reply.
                    mAdapter = new PeerReviewAdapter(this, mHomeworkListReviewList);
                    mReviewContentRv.setAdapter(mAdapter);
                }
            }
        } else {
            // 获取错误信息
            String errorMessage = (String)msg.obj;
            // On failure the formula text is hidden as well, so no earlier value stays visible.
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            // 设置无数据布局显示
            mReviewNoDataLl.setVisibility(View.VISIBLE);
            mReviewContentRv.setVisibility(View.GONE);
            // 成绩单说明隐藏
            mScoreModeTv.setVisibility(View.GONE);
        }
    }
}
