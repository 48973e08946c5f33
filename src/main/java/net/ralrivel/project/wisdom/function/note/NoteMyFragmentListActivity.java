/*
 * Lists the classrooms a student has notes for, in groups, with a term filter. onCreate fires two
 * requests: the grouped classroom list for all terms and the list of terms. Both replies reach the
 * handler, which tells them apart by arg1. The term list gets a "全部" entry at index 0. Picking
 * that entry in the popup reloads every group, while any other term empties the group list and
 * requests that term's classrooms, which come back as one group. mCourseGroupList and
 * mCourseListAdapter are shared between handler branches, so the by-term branch creates them when
 * the all-terms request did not.
 */
package net.ralrivel.project.wisdom.function.note;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.NoteClassroomListEntity;
import net.ralrivel.project.wisdom.entity.NoteListGroupEntity;
import net.ralrivel.project.wisdom.entity.NoteTeamListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.note.adapter.NoteMyFragmentListAdapter;
import net.ralrivel.project.wisdom.function.note.common.NoteMyFragmentTypePopupWindow;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * <p>
 * 函数功能说明 我的笔记列表Activity
 * </p>
 */
public class NoteMyFragmentListActivity extends SubFragmentActivity implements View.OnClickListener {
    /** 我的笔记班级列表 */
    private ListView mCourseLv;
    /** 我的笔记列表时间段按钮 */
    private TextView mCourseTimeTypeTv;
    /** 我的笔记列表时间段选择 */
    private LinearLayout mCourseTimeSelectLl;
    /** 我的笔记列表时间段三角符号 */
    private ImageView mCourseTermDownIv;
    /** 我的笔记列表时间段三角符号 */
    private ImageView mCourseTermUpIv;
    /** 我的笔记列表班级的适配器 */
    private NoteMyFragmentListAdapter mCourseListAdapter;
    /** 返回Button */
    private ImageButton mBackButton;
    /** 无数据View */
    private LinearLayout mCourseNoDataLl;
    /** 我的笔记列表选择时间的弹出框 */
    private NoteMyFragmentTypePopupWindow mPopWindow;
    /** 班级分组*/
    private List<NoteListGroupEntity> mCourseGroupList;
    /** 学习的班级Id的集合 */
    private ArrayList<String> mClassRoomIdList;
    /** 学年学期集合 */
    private List<NoteTeamListEntity> mTeamList;
    /** 所选学期的班级分组 */
    private NoteListGroupEntity mCourseListGroupEntity;
    /** 传给适配器的课程标志 */
    private int mCourseTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_note_my_frag_list);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        // 得到跳转过来所传递的数据
        mClassRoomIdList = getIntent().getStringArrayListExtra("courseIdList");
        // The classroom id list from the courseIdList extra and this tag, which defaults to 0, are
        // handed unchanged to each adapter built in the handler.
        mCourseTag = getIntent().getIntExtra("courseTag", 0);

        initView();
        // Both requests are in flight together; each shows the loading dialog and each reply
        // cancels it.
        initDataClassRoomListGroup();
        initDataTeamListAll();
    }

    /**
     * 初始化 页面控件
     */
    private void initView() {
        mCourseLv = (ListView) findViewById(R.id.course_lv);
        mCourseTimeTypeTv = (TextView) findViewById(R.id.course_time_type_tv);
        mCourseTimeSelectLl = (LinearLayout) findViewById(R.id.course_time_select_ll);
        mCourseTermDownIv = (ImageView) findViewById(R.id.course_term_down_iv);
        mCourseTermUpIv = (ImageView) findViewById(R.id.course_term_up_iv);
        mCourseNoDataLl = (LinearLayout) findViewById(R.id.course_no_data_ll);

        // Tapping the term bar opens the term popup through onClick.
        mCourseTimeSelectLl.setOnClickListener(this);
        mBackButton = (ImageButton) findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);
    }

    /**
     * 初始化我的笔记列表（全部学年)数据
     */
    private void initDataClassRoomListGroup() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("studentId", userManager.getCurrentUser().getUserId());
        // The reply reaches the handler with 590131 in arg1 and msg.obj holding the list parsed
        // through this type token.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASS_ROOM_LIST_GROUP_URI, Configs.VERSION_1, paramMap, null,
                handler, 590131,
                new TypeToken<List<NoteListGroupEntity>>() {
                });
        LoadingProgressDialog.showLoadingProgressDialog(this);

    }

    /**
     * 获取学年学期列表
     */
    private void initDataTeamListAll() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("studentId", userManager.getCurrentUser().getUserId());
        // The reply reaches the handler with 590132 in arg1 and msg.obj holding the parsed term
        // list.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TERM_LIST_ALL_URI, Configs.VERSION_1, paramMap, null,
                handler, 590132,
                new TypeToken<List<NoteTeamListEntity>>() {
                });
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 按学期获取我的笔记班级列表
     */
    private void initDataClassRoomListByTerm(String termId) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("studentId", userManager.getCurrentUser().getUserId());
        paramMap.put("termId", termId);
        // The reply reaches the handler with 590130 in arg1 and msg.obj holding a classroom list
        // for the one term.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASS_ROOM_LIST_BY_TERM_URI, Configs.VERSION_1, paramMap, null,
                handler, 590130,
                new TypeToken<List<NoteClassroomListEntity>>() {
                });
        LoadingProgressDialog.showLoadingProgressDialog(this);

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.course_time_select_ll:// 时间类型选择点击事件
                selectTerm();
                break;
            case R.id.back_button:

                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 时间类型点选项
     */
    private void selectTerm() {
        // A new popup is built on each tap from the current mTeamList, so it shows whatever the
        // term request has set by then; mTeamList stays null until that request succeeds.
        mPopWindow = new NoteMyFragmentTypePopupWindow(this, mTeamList);
        mPopWindow.showPopupWindow(mCourseTimeSelectLl);
        // The up arrow shows while the popup is open, and the dismiss listener below swaps it
        // back.
        mCourseTermUpIv.setVisibility(View.VISIBLE);
        mCourseTermDownIv.setVisibility(View.GONE);
        mPopWindow.setOnChildClickListener(new NoteMyFragmentTypePopupWindow.OnChildClickListener() {
            @Override
            public void onItemClick(int position) {
                mCourseTimeTypeTv.setText(mTeamList.get(position).getName());

                // Position 0 is the "全部" entry the handler inserts, so it reloads every group. For
                // example, terms [A, B] become [全部, A, B], and position 2 requests B's termId.
                if (position == 0) {
                    initDataClassRoomListGroup();
                } else {
                    String termId = mTeamList.get(position).getTermId();
                    // Clearing in place keeps the same list object that was handed to the adapter,
                    // so the by-term reply can add to it and call notifyDataSetChanged.
                    if (mCourseGroupList != null && !mCourseGroupList.isEmpty()) {
                        mCourseGroupList.clear();
                    }

                    // A fresh group named after the chosen term waits here for the by-term reply
                    // to set its classrooms.
                    mCourseListGroupEntity = new NoteListGroupEntity();
                    mCourseListGroupEntity.setName(mTeamList.get(position).getName());
                    initDataClassRoomListByTerm(termId);
                }
            }
        });

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mCourseTermUpIv.setVisibility(View.GONE);
                mCourseTermDownIv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 下面是Handler的处理区域
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is cancelled before any branch, so failures and successes both close it.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {

                case 590132:// 学年学期的集合
                    // On failure the error text is read but not shown, and mTeamList keeps its
                    // previous value.
                    if (msg.arg2 != 0) {
                        @SuppressWarnings("unused")
                        String errorString = (String) msg.obj;
                    } else {
                        mTeamList = (List<NoteTeamListEntity>) msg.obj;
                        // The "全部" entry, which has no termId, is added only to a non-empty list,
                        // so popup positions from 1 upward line up with the server's terms.
                        if (mTeamList != null && !mTeamList.isEmpty()) {
                            NoteTeamListEntity teamListEntity = new NoteTeamListEntity();
                            teamListEntity.setName("全部");
                            mTeamList.add(0, teamListEntity);
                        }

                    }
                    break;
                case 590131:// 全部班级请求
                    if (msg.arg2 != 0) {
                        // A failed all-terms request hides the list and shows the no-data view.
                        String errorString = (String) msg.obj;
                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                    } else {
                        // The list is replaced and a new adapter is built, so any earlier by-term
                        // group is dropped.
                        mCourseGroupList = (List<NoteListGroupEntity>) msg.obj;
                        if (mCourseGroupList != null && !mCourseGroupList.isEmpty()) {
                            mCourseLv.setVisibility(View.VISIBLE);
                            mCourseNoDataLl.setVisibility(View.GONE);
                            mCourseListAdapter = new NoteMyFragmentListAdapter(NoteMyFragmentListActivity.this,
                                    mCourseGroupList, mClassRoomIdList, mCourseTag);
                            mCourseLv.setAdapter(mCourseListAdapter);
                        } else {
                            mCourseLv.setVisibility(View.GONE);
                            mCourseNoDataLl.setVisibility(View.VISIBLE);

                        }
                    }
                    break;
                case 590130:// 班级学年请求
                    if (msg.arg2 != 0) {
                        @SuppressWarnings("unused")
                        String errorString = (String) msg.obj;
                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                    } else {
                        List<NoteClassroomListEntity> mByTermList = (List<NoteClassroomListEntity>) msg.obj;
                        if (mByTermList != null && !mByTermList.isEmpty()) {
                            mCourseLv.setVisibility(View.VISIBLE);
                            mCourseNoDataLl.setVisibility(View.GONE);
                            // A by-term result becomes a single group. If the initial group
                            // request produced no list or no adapter, they are made here.
                            mCourseListGroupEntity.setClassroomList(mByTermList);
                            if (mCourseGroupList == null) {
                                mCourseGroupList = new ArrayList<NoteListGroupEntity>();
                            }
                            // selectTerm empties the list before sending the request, so this adds
                            // the term's group to an emptied list.
                            mCourseGroupList.add(mCourseListGroupEntity);
                            if (mCourseListAdapter != null) {
                                mCourseListAdapter.notifyDataSetChanged();
                            } else {
                                mCourseListAdapter = new NoteMyFragmentListAdapter(NoteMyFragmentListActivity.this,
                                        mCourseGroupList, mClassRoomIdList, mCourseTag);
                                mCourseLv.setAdapter(mCourseListAdapter);
                            }

                        } else {
                            // A term with no classrooms hides the list but leaves the emptied
                            // group list in place.
                            mCourseLv.setVisibility(View.GONE);
                            mCourseNoDataLl.setVisibility(View.VISIBLE);
                        }

                    }
                    break;

                default:
                    break;
            }
        };
    };
}
