/*
 * Shows a list of teacher reviews that the caller passes in through the intent; this page sends no
 * request. onCreate reads the serialized list and sets up the RecyclerView. Each onResume then
 * builds a new TeacherCommentAdapter over that same list and sets it, so the adapter is created
 * the first time and again on every return to the page.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;
import net.ralrivel.project.wisdom.function.course.homework.adapter.TeacherCommentAdapter;

/**
 * 教师已评阅页面
 */
public class TeacherCommentActivity extends SubFragmentActivity implements View.OnClickListener {

    /**
     * 存储已评阅信息
     */
    private List<HomeworkListReviewEntity> mHomeworkListReview;
    /**
     * RecyclerView ,定义成员对象
     */
    private RecyclerView mRecyclerView;
    /**
     * 老师评阅适配器
     */
    private TeacherCommentAdapter mTeacherCommentAdapter;
    /**
     * 本类对象
     */
    private TeacherCommentActivity mInstance;
    /**
     * 及格分数
     */
    private String mPassScore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_comment);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.homework_comment_list));
        //获取已评阅信息列表
        Intent intent = getIntent();
        // The extra is cast without a check. If it is absent, null is handed to the adapter in
        // initData.
        mHomeworkListReview = (List<HomeworkListReviewEntity>) intent.getSerializableExtra("homeworkListReview");
        //保存本类对象
        mInstance = this;
        //初始化布局
        initView();
    }

    /**
     * Runs after onCreate and on every return to the foreground, each time replacing the adapter
     * with a new one over the same list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //初始化数据
        initData();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        //初始化组件
        mRecyclerView = (RecyclerView) findViewById(R.id.teacher_comment_recyclerView);
        //The LayoutManager is responsible for measuring and positioning item ,thus
        // we should set it for RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        //设置RecyclerView布局方式
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * All click handling is left to SubFragmentActivity's onClick.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 初始化老师评阅页面数据
     */
    private void initData() {
        //设置RecyclerView适配器
        mTeacherCommentAdapter = new TeacherCommentAdapter(this, mHomeworkListReview);
        //设置RecyclerView 适配器
        mRecyclerView.setAdapter(mTeacherCommentAdapter);
    }

}
