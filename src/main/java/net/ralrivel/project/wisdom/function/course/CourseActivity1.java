/*
 * Runs a course screen whose tabs (online study tree, live classroom activities, class history,
 * course introduction) are picked from the "currentTerm" extra and the tenant's online-study
 * setting, and are loaded lazily as each tab is selected. Every data call is an asynchronous POST
 * whose reply comes back through handleMessage and is dispatched by its request code to one
 * handler method. The classroom activity list is fetched on start and re-polled by one
 * LooperThread until it has interactions. A second LooperThread then pulls incremental refreshes
 * using the index, removedCount and classroomRecordId cursor. A WebSocket built from the list
 * reply pushes question-responder commands that open dialogs, and the lifecycle callbacks pause,
 * resume or tear down the pollers and socket while reporting presence status "1", "0" or "2" to
 * the server.
 */
package net.ralrivel.project.wisdom.function.course;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.origin.pickerview.loop.date.DatePickerPopWin;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.OpenTypeUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.WrapContentLinearLayoutManager;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;
import net.ralrivel.project.corelib.widget.treeview.view.AndroidTreeView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.CourseActivityTypeEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.HandlerResultCodeEnum;
import net.ralrivel.project.wisdom.entity.ActivityNodeEntity;
import net.ralrivel.project.wisdom.entity.ClassHistoryListEntity;
import net.ralrivel.project.wisdom.entity.ClassIntroduceEntity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.CourseInfoEntity;
import net.ralrivel.project.wisdom.entity.CurrentListActionEntity;
import net.ralrivel.project.wisdom.entity.GetUserGradeEntity;
import net.ralrivel.project.wisdom.entity.HasClassRoomTeamEntity;
import net.ralrivel.project.wisdom.entity.InteractionDtoEntity;
import net.ralrivel.project.wisdom.entity.QuestionUsersEntity;
import net.ralrivel.project.wisdom.entity.TopicNodeEntity;
import net.ralrivel.project.wisdom.entity.TopicNodeResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.ClassActivityAdapter;
import net.ralrivel.project.wisdom.function.course.adapter.ClassIntroduceAdapter;
import net.ralrivel.project.wisdom.function.course.adapter.CourseClassHistoryDetailsAdapter;
import net.ralrivel.project.wisdom.function.course.thread.LooperThread;
import net.ralrivel.project.wisdom.function.course.treenode.TreeNodeActivityNodeHolder;
import net.ralrivel.project.wisdom.function.course.treenode.TreeTopicNodeHolder;
import net.ralrivel.project.wisdom.function.note.NoteAllNoteListActivity;
import net.ralrivel.project.wisdom.function.scan.CaptureScanActivity;
import net.ralrivel.project.wisdom.function.study.ExamGuideActivity;
import net.ralrivel.project.wisdom.function.test.InteractResultEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.OpenFilesUtil;
import net.ralrivel.project.wisdom.widget.CustomRatingBar;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * The three interfaces connect it to tab switches (onTabChanged), asynchronous HTTP replies
 * (handleMessage) and taps on online-study tree nodes (onClick(TreeNode, Object)). View clicks
 * reach onClick(View), which passes each click to the base class before handling it here.
 */
public class CourseActivity1 extends SubFragmentActivity implements TabIndicatorView.OnIndicateChangeListener, IActivityHandleMessage, TreeNode.TreeNodeClickListener {

    /**
     * Course cover image, looked up in initView but not filled in by any code shown here.
     */
    private ImageView mCourseImgIv;

    private ImageButton mCourseBackBtn;
    private TextView mCourseNameTv;
    private TextView mTeacherNameTv;
    /**扫码签到*/
    private ImageButton mScanBtn;
    /**
     * Hosts the tab pages. Pages are built from an insertion-ordered map in initView, so the
     * position numbers in onTabChanged follow that insertion order.
     */
    private ViewPagerIndicatorView mViewPagerIndicatorView;
    /**
     * Container for the online-study page. initOnlineStudyView adds the tree view to it, and its
     * no-data block is revealed on empty or failed replies.
     */
    private LinearLayout mOnlineStudyLlTab;
    /**
     * Created only by initOnlineStudyView after a reply that contains nodes, so it stays null
     * until the online-study tab has loaded at least one node.
     */
    private AndroidTreeView mTreeView;
    /** 云课堂活动 */
    private LinearLayout mClassActivityLlTab;

    /**
     * Built by bindAdapter directly over mCurrentListActionResult's interaction list. Changes made
     * to that list in doInteractionRefresh show up after notifyDataSetChanged. It is null until
     * the first non-empty activity list arrives.
     */
    private ClassActivityAdapter mActivityAdapter;

    /** 课程历史 */
    private LinearLayout mClassHistoryLlTab;
    /**无数据提示*/
    private LinearLayout mCourseHistoryNoDataLl;
    /**切换日期*/
    private ImageButton mDateFilterBtn;
    /**时间*/
    private TextView mCourseClassHistoryTimeTv;
    /**课程历史列表*/
    private CustomRecyclerView mClassHistoryRv;
    /**课程历史列表适配器*/
    private CourseClassHistoryDetailsAdapter mClassHistoryDetailsAdapter;
    /**选中日期*/
    private String mDate;

    /** 课程介绍 */
    private LinearLayout mCourseIntroduceLlTab;
    /**当前选中的是第几个tab*/
    int mCurrentTab = -1;
    /**无记录*/
    private LinearLayout mClassActivityNoDataLl;

    /**云课堂活动列表*/
    private RecyclerView mClassActivityRv;


    // 课程版本的id，通过它来请求树节点数据结构
    private String mCourseVersionId;
    /**
     * Root layout inflated in initView and handed to setContentView; all findViewById lookups on
     * the activity depend on it being set first.
     */
    private RelativeLayout mRootView;
    /**
     * Stored online-study reply. Once it is non-null, initOnlineStudyData sends no further tree
     * request. onRestart also requires it before refreshing a clicked activity node.
     */
    private TopicNodeResultEntity mTopicNodeResultEntity;
    /**
     * Root of the online-study tree, recreated on each successful online-study reply before topic
     * and activity nodes are attached.
     */
    private TreeNode mRootTreeNode;
    /** 课程标题*/
    private String mCourseName;
    /** 老师名称*/
    private String mTeacherName;
    /**课程id*/
    private String mCourseId;
    /**教室id*/
    private String mClassRoomId;
    /**任务id*/
    private String mTaskId;
    /** 当前课程标签（第一次进入时候使用*/
    private int mCourseTag;
    /**toolbar右侧menu栏*/
    private RelativeLayout mParentLaytou;
    /**
     * Floating evaluate icon that showMenu slides up and left out of the menu button, and that
     * hideMenu slides back and hides.
     */
    private ImageView mEvaluateIv;
    /**
     * Menu toggle button; it becomes visible once online-study data is requested or found missing,
     * and its icon switches between open and close states with the menu.
     */
    private ImageView mNoteMenuOpen;
    /**
     * Floating note icon that showMenu slides left and that opens the note list when tapped.
     */
    private ImageView mNoteMenuNote;
    /**
     * Tracks whether the floating menu is collapsed. Every branch in onClick that calls hideMenu
     * sets it back to true, so the toggle button's next tap opens the menu again.
     */
    private boolean isNoteMenuHidden = true;
    /**轮询获取云课堂活动列表*/
    private LooperThread mDataCurrentLooperThread;
    /**云课堂活动列表请求参数*/
    private Map<String, String> mDataCurrent;
    /**
     * Refresh cursor position, first taken from the full list reply and then overwritten by every
     * refresh reply; the refresh poller sends it as "index".
     */
    private int mIndex;
    /**
     * Companion cursor value sent as "removedCount" on each refresh poll, updated the same way as
     * mIndex.
     */
    private int mRemovedCount;
    /**
     * Classroom record taken from the full list reply and sent with every refresh poll.
     */
    private String mClassroomRecordId;
    /**是否已经提示过获取云课堂活动失败*/
    private boolean isFirstTip;
    /**
     * Latest full activity-list reply. Its interaction list is the adapter's backing list. Being
     * non-null enables initWebSocketClient and makes onRestart request the list again.
     */
    private CurrentListActionEntity mCurrentListActionResult;
    /**轮询刷新数据*/
    private LooperThread mInteractionLooperThread;
    /**是否正在刷新（用于防止点击冲突*/
    private boolean mIsRefreshing;
    /** 查询该课程历史的条数*/
    private List<ClassHistoryListEntity> mClassHistoryList;
    /** 筛选该课程历史的条数*/
    private List<InteractionDtoEntity> courseHistoryList;
    /**
     * Stored course-detail reply; once non-null, initIntroduceData sends no further request, so
     * the introduction loads at most once per activity instance.
     */
    private ClassIntroduceEntity mClassIntroduceEntity;
    private CourseInfoEntity mCourseInfoEntity;
    /**
     * Outer scroll view of the introduction tab, scrolled back to the top after new data is bound.
     */
    private NestedScrollView mClassIntroduceSv;

    /** 课程简介*/
    private TextView tv_course_introduce_summary;
    /** 课程简介列表*/
    private RecyclerView mClassIntroduceRv;
    /** 课程简介列表对应适配器*/
    private ClassIntroduceAdapter mClassIntroduceAdapter;
    /** 课程简介列表数据*/
    private List<ClassIntroduceEntity> mIntroduceList;
    /**点击了界面上的节点*/
    private TreeNode mCurrentTreeNode;
    /**点击了界面上的活动节点*/
    private ActivityNodeEntity mCurrentActivityNodeEntity;
    /**点击了界面上的互动*/
    private InteractionDtoEntity mCurrentInteractionEntity;
    /**是否历史数据*/
    private boolean mIsHistoryTag;
    /**小组讨论的互动id*/
    private String mInteractionId;

    /**
     * Created by initWebSocketClient after the first non-null list reply, so it is null before
     * that. onRestart and each refresh tick reconnect it when closed, and onDestroy closes it and
     * sets it to null.
     */
    private WebSocketClient mWebSocketClient;
    /**
     * Last message parsed from the socket. Its data is sent back with ",2" appended when the user
     * taps the responder button, so it must be set before that dialog is shown.
     */
    private InteractResultEntity mInteractResultEntity;

    /**
     * Responder prompt dialog, created once on first need and then reused for later prompts.
     */
    private Dialog mQuestionResponderDialog;
    private ImageView mIvQuestionResponderDialogCancel;
    private TextView mTvQuestionResponderDialogResponderBtn;

    /**
     * Responder result dialog, created once and reused. Its icon is set to success or failure just
     * before each show.
     */
    private Dialog mQuestionResponderResultDialog;
    private ImageView mIvQuestionResponderResultDialogIcon;
    private ImageView mIvQuestionResponderResultDialogCancel;

    /**
     * Decides whether the online-study tab exists. initView and onTabChanged both check it, so the
     * tab positions in onTabChanged match the pages that were actually built.
     */
    private Tenant mCurrentTenant;

    /**
     * Read-only star display of the course's overall grade, filled once by evaluatePeople from
     * intent extras.
     */
    private CustomRatingBar mEvaluatePeopleRb;
    private TextView mEvaluatePeopleNumTv;
    /**
     * Term id from the intent; it is passed to the note list and stamped onto clicked activity
     * nodes.
     */
    private String mTermId;

    /**
     * Rating dialog; createEvaluateDialog builds a new instance on every grade reply, and this
     * field always refers to the newest one.
     */
    private Dialog mCourseEvaluateDialog;
    private RatingBar mCourseEvaluateRb;
    private TextView mSureTv;
    private TextView mCourseEvaluateTitleTv;
    /**
     * Stars the user picked in the rating dialog, truncated to an int. Zero keeps the confirm
     * button disabled. The value is sent as the score, and dismissing the dialog resets it to 0.
     */
    private int mStarEvaluateCount;
    /**
     * Selects the tab set: 1 adds the classroom-activity tab and 2 leaves it out. Any other value
     * (the extra defaults to 0) builds no tabs, and onTabChanged then does nothing.
     */
    private int mCurrentTermTag;
    /**
     * Average grade shown by evaluatePeople; it defaults to 0 when the extra is absent.
     */
    private int mGradeScore;
    /**
     * Number of graders shown beside the stars; it defaults to 0 when the extra is absent.
     */
    private int mGradeNum;
    /**
     * Count of comma-separated names in realNames; for example "A,B,C" splits into 3.
     * isOpenQuestion sends it as currentCount.
     */
    private int mQuestionerCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters. initView inflates the tab layouts and reads the intent extras
        // that the later steps use.
        super.onCreate(savedInstanceState);

        initView();
        // initIntroduceView looks up views inside mCourseIntroduceLlTab, which initView has just
        // inflated. The tab selection that follows uses mCourseTag, which is also read in
        // initView.
        initIntroduceView();

        /** 默认切换tab */
        mViewPagerIndicatorView.onPageSelected(mCourseTag);

        // Depends on mGradeScore and mGradeNum, which are read from the intent in initView.
        evaluatePeople();

        // 记录访问教室
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("classroomId", mClassRoomId);
        // No handler is passed, so the reply to this visit record is never processed;
        // handleMessage has no case for this request code either.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASSROOM_VISITLOG_URI, Configs.VERSION_1, params, null, 590422, CommonEntity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests the activity list on every start. The reply goes through currentListAction,
        // which either starts the list poller or binds the list and starts the refresh poller.
        initDataCurrentAction();
    }

    @Override
    protected void onRestart() {
        // Pollers stopped in onStop are resumed here, before the socket is restored and the list
        // and node data are refreshed.
        super.onRestart();
        if (mDataCurrentLooperThread != null) {
            mDataCurrentLooperThread.doRestart();
        }
        if (mInteractionLooperThread != null) {
            mInteractionLooperThread.doRestart();
        }
        // A socket that was never created is built now, if a list reply is available; one that
        // exists but has closed is reconnected. Any reconnect failure is only printed.
        if (mWebSocketClient == null) {
            initWebSocketClient();
        } else if (mWebSocketClient.isClosed()) {
            try {
                mWebSocketClient.reconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reloads the activity list only if a list reply was received before the screen left the
        // foreground.
        if (mCurrentListActionResult != null) {
            initDataCurrentAction();
        }
        Map<String, String> params = new HashMap<String, String>();
        // mCurrentActivityNodeEntity is set with mCurrentTreeNode by the tree click handler, so a
        // node was clicked before this point. The 590421 reply refreshes that same node through
        // mCurrentTreeNode.
        if (mTopicNodeResultEntity != null && mCurrentActivityNodeEntity != null) {
            // 刷新点击过的活动节点
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            params.put("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
            params.put("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_COURSEVERSION_GETACTIVITYNODE_URI, Configs.VERSION_1, params, getActivityHandler(this), 590421, ActivityNodeEntity.class);
        }
        // Reports presence status "1" for this classroom. onStop sends "0" and onDestroy sends
        // "2"; none of these replies is handled because no handler is passed.
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("classroomId", mClassRoomId);
        params.put("status", "1");
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_PAUSEACTION, Configs.VERSION_1, params, null, 590231, CommonEntity.class);
    }

    @Override
    protected void onStop() {
        // Stops both pollers without destroying them, so onRestart can resume them, and reports
        // presence status "0" while a user is still signed in.
        super.onStop();
        if (mDataCurrentLooperThread != null) {
            mDataCurrentLooperThread.doStop();
        }
        if (mInteractionLooperThread != null) {
            mInteractionLooperThread.doStop();
        }
        if (UserManager.getInstance().getCurrentUser() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            params.put("classroomId", mClassRoomId);
            params.put("status", "0");
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_PAUSEACTION, Configs.VERSION_1, params, null, 590231, CommonEntity.class);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys both pollers and sets the fields to null, so the poll callbacks' null checks
        // skip further work. The socket is closed only if it is still open, and presence status
        // "2" is sent while a user is still signed in.
        super.onDestroy();
        if (mDataCurrentLooperThread != null) {
            mDataCurrentLooperThread.doDestory();
        }
        mDataCurrentLooperThread = null;
        if (mInteractionLooperThread != null) {
            mInteractionLooperThread.doDestory();
        }
        mInteractionLooperThread = null;
        if (mWebSocketClient != null && !mWebSocketClient.isClosed()) {
            mWebSocketClient.close();
        }
        mWebSocketClient = null;
        if (UserManager.getInstance().getCurrentUser() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            params.put("classroomId", mClassRoomId);
            params.put("status", "2");
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_PAUSEACTION, Configs.VERSION_1, params, null, 590231, CommonEntity.class);
        }
    }


    /**
     * Inflates all four tab pages, but only those put into titleViewMap become tabs. The map is a
     * LinkedHashMap, so the put order sets the tab positions; onTabChanged assumes that exact
     * order.
     */
    private void initView() {
        mRootView = (RelativeLayout)View.inflate(this, R.layout.activity_course, null);
        setContentView(true, mRootView);
        // 设置左侧、右侧按钮的可见性
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);

        setHeaderTitle(getResources().getString(R.string.course_name));
        mCourseImgIv = (ImageView) findViewById(R.id.course_img_iv);

        // 线上学习
        mOnlineStudyLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.online_study, null);
        // 云课堂活动
        mClassActivityLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.class_activity_tab, null);
        // 课程介绍
        mCourseIntroduceLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.course_introduce_tab_new, null);
        // 课程历史
        mClassHistoryLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.course_class_history_tab, null);
        /** key为tab的标签，value为tab的对应布局的View */
        Map<String, View> titleViewMap = new LinkedHashMap<String, View>();
        // The term tag must be read before the map is filled because it chooses which pages are
        // added; any value other than 1 or 2 leaves the map empty.
        mCurrentTermTag = getIntent().getIntExtra("currentTerm", 0);

        mCurrentTenant = TenantManager.getInstance().getCurrentTenant();

        // For example, term 2 on a tenant without online study gives two tabs: class history at
        // position 0 and introduction at position 1.
        if (mCurrentTermTag == 1) {
            if (mCurrentTenant.showOnLineStudy()) {
                // 线上学习
                titleViewMap.put(getString(R.string.course_online_study), mOnlineStudyLlTab);
            }
            // 云课堂活动
            titleViewMap.put(getString(R.string.course_activity), mClassActivityLlTab);
            // 课程历史
            titleViewMap.put(getString(R.string.history_course), mClassHistoryLlTab);
            // 课程介绍
            titleViewMap.put(getString(R.string.course_introduce), mCourseIntroduceLlTab);
        } else if (mCurrentTermTag == 2) {
            if (mCurrentTenant.showOnLineStudy()) {
                // 线上学习
                titleViewMap.put(getString(R.string.course_online_study), mOnlineStudyLlTab);
            }
            // 课程历史
            titleViewMap.put(getString(R.string.history_course), mClassHistoryLlTab);
            // 课程介绍
            titleViewMap.put(getString(R.string.course_introduce), mCourseIntroduceLlTab);
        }

        // setupLayout receives the finished map, so every page must be added above this point.
        mViewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.course_vp);
        mViewPagerIndicatorView.setupLayout(titleViewMap);
        mViewPagerIndicatorView.setIndicateChangeListener(this);

        // These extras are read after the tabs are built, and onCreate uses them afterwards (for
        // example, mCourseTag for the initial tab). Absent string extras stay null, and absent int
        // extras fall back to 0.
        mClassRoomId = getIntent().getStringExtra("classroomId");
        mCourseId = getIntent().getStringExtra("courseId");
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        mTeacherName = getIntent().getStringExtra("teacherName");
        mCourseName = getIntent().getStringExtra("courseName");
        // 当前活动标签（初始化为切换到课程活动对应的位置）
        mCourseTag = getIntent().getIntExtra("courseTag", 0);
        mGradeScore = getIntent().getIntExtra("gradeScore", 0);
        mGradeNum = getIntent().getIntExtra("gradeNum", 0);
        mTermId = getIntent().getStringExtra("termId");
        mCourseNameTv = (TextView) findViewById(R.id.course_name_tv);
        mCourseNameTv.setText(mCourseName);

        mTeacherNameTv = (TextView) findViewById(R.id.main_speak_teacher_name_tv);
        // The teacher-name string resource is a format string; the teacher's name fills its
        // placeholder.
        mTeacherNameTv.setText(String.format(getString(R.string.teacher_name), mTeacherName));

        mCourseBackBtn = (ImageButton) findViewById(R.id.course_back_button);
        mScanBtn = (ImageButton) findViewById(R.id.scan_button);

        mClassActivityRv = (RecyclerView) mClassActivityLlTab.findViewById(R.id.class_activity_rv);
        // Uses a wrap-content layout manager for the live activity list, whose contents are
        // replaced and prepended to while polling.
        LinearLayoutManager classActivityManager = new WrapContentLinearLayoutManager(mClassActivityRv.getContext());
        mClassActivityRv.setLayoutManager(classActivityManager);
        // Returning mIsRefreshing consumes every touch while doInteractionRefresh is merging new
        // items, so a tap cannot land on a row that is being shifted.
        mClassActivityRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });


        mClassActivityNoDataLl = (LinearLayout) mClassActivityLlTab.findViewById(R.id.class_activity_no_data_ll);

        mCourseHistoryNoDataLl = (LinearLayout) mClassHistoryLlTab.findViewById(R.id.course_history_no_data_ll);
        mDateFilterBtn = (ImageButton) mClassHistoryLlTab.findViewById(R.id.date_filter_button);
        mCourseClassHistoryTimeTv = (TextView) mClassHistoryLlTab.findViewById(R.id.course_class_history_time_tv);
        mClassHistoryRv = (CustomRecyclerView) mClassHistoryLlTab.findViewById(R.id.course_class_history_rv);

        // All three buttons go to onClick(View), which tells them apart by view id.
        mCourseBackBtn.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        mDateFilterBtn.setOnClickListener(this);

        LinearLayoutManager classHistoryManager = new LinearLayoutManager(mClassHistoryRv.getContext());
        mClassHistoryRv.setLayoutManager(classHistoryManager);


        mEvaluatePeopleRb = (CustomRatingBar) findViewById(R.id.course_evaluate_people_rb);
        mEvaluatePeopleNumTv = (TextView) findViewById(R.id.evaluate_people_num_tv);

        // The note menu views sit in the activity layout, so they can only be found after
        // setContentView in this method.
        initNoteMenu();
    }

    private void initNoteMenu() {
        // A tap anywhere on the root layout collapses the floating menu, through the
        // activity_course case in onClick.
        mParentLaytou = (RelativeLayout) findViewById(R.id.activity_course);
        mEvaluateIv = (ImageView) findViewById(R.id.iv_note_menu_evaluate);
        mNoteMenuOpen = (ImageView) findViewById(R.id.iv_note_menu_open);
        mNoteMenuNote = (ImageView) findViewById(R.id.iv_note_menu_note);

        mNoteMenuOpen.setOnClickListener(this);
        mEvaluateIv.setOnClickListener(this);
        mNoteMenuNote.setOnClickListener(this);
        mParentLaytou.setOnClickListener(this);
    }

    /**
     * 初始化线上学习视图
     *
     * @param rootTreeNode
     */
    private void initOnlineStudyView(TreeNode rootTreeNode) {
        // Default animation makes the tree view animate nodes as they expand and collapse.
        mTreeView = new AndroidTreeView(this, rootTreeNode);
        mTreeView.setDefaultAnimation(true);

        /**动画*/
        ViewGroup vg1 = (ViewGroup)mTreeView.getView();
        // Assumes the tree view's root is a ViewGroup whose first child is a ViewGroup; otherwise
        // the casts throw, and handleMessage's try block then shows the no-data view.
        ViewGroup vg2 = (ViewGroup) vg1.getChildAt(0);

        // Fades from fully transparent to opaque over 500 ms.
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);

        LayoutAnimationController lac = new LayoutAnimationController(alpha);
        lac.setOrder(0);


        // The layout animation runs when vg2's children are first laid out, so the top-level tree
        // rows fade in one after another.
        vg2.setLayoutAnimation(new LayoutAnimationController(alpha));



        // Adds a new tree view each time it is called. It is called once per successful
        // online-study reply that has nodes, and initOnlineStudyData stops requesting once a reply
        // is stored.
        mOnlineStudyLlTab.addView(vg1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 初始化课程介绍视图
     */
    private void initIntroduceView() {
        // Looks up views inside the introduction page inflated by initView, so it must run after
        // initView.
        tv_course_introduce_summary = (TextView)mCourseIntroduceLlTab.findViewById(R.id.tv_course_introduce_summary);
        mClassIntroduceSv = (NestedScrollView) mCourseIntroduceLlTab.findViewById(R.id.sv_class_introduce);
        mClassIntroduceRv = (RecyclerView) mCourseIntroduceLlTab.findViewById(R.id.class_introduce_rv);
        // Nested scrolling is turned off so the outer NestedScrollView scrolls the summary and the
        // list as one page, while the adapter-height layout manager sizes the list to its content.
        mClassIntroduceRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mClassIntroduceRv.setNestedScrollingEnabled(false);
    }

    /**
     * 初始化webSocket
     */
    private void initWebSocketClient() {
        // Needs a list reply for the host URL and classroom record, so it does nothing before the
        // first non-null reply. For host H, user U, tenant T and record R the URL is
        // H/ws/interact?userId=U&roleType=1&tenantCode=T&classroomRecordId=R.
        if (mCurrentListActionResult != null) {
            StringBuilder mSbUrl = new StringBuilder();
            mSbUrl.append(mCurrentListActionResult.getHostUrl()).append("/ws/interact?userId=");
            mSbUrl.append(UserManager.getInstance().getCurrentUser().getUserId());
            mSbUrl.append("&roleType=1");
            mSbUrl.append("&tenantCode=").append(TenantManager.getInstance().getCurrentTenantCode());
            mSbUrl.append("&classroomRecordId=").append(mCurrentListActionResult.getClassroomRecordId());
            try {
                // The callbacks run on the socket's own thread, so every dialog is created and
                // shown inside runOnUiThread.
                mWebSocketClient = new WebSocketClient(new URI(mSbUrl.toString())) {

                    // Open, close and error are ignored; a dropped connection is detected later by
                    // the isClosed checks in onRestart and on every refresh tick.
                    @Override
                    public void onOpen(ServerHandshake handshakedata) {}

                    @Override
                    public void onMessage(String message) {
                        // Parses each text frame as an InteractResultEntity and acts only when
                        // code is "0". Command "1" opens the responder prompt. Command "2" shows a
                        // result: data "-1" gives the failure icon and "0" the success icon, while
                        // "-2" or any other data shows nothing.
                        if (!StringUtil.isEmpty(message)) {
                            mInteractResultEntity = GsonUtils.fromJson(message, new TypeToken<InteractResultEntity>() {});
                            if ("0".equals(mInteractResultEntity.getCode())) {
                                if ("1".equals(mInteractResultEntity.getCommand())) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            createQuestionResponderDialog();
                                            mQuestionResponderDialog.show();
                                        }
                                    });
                                } else if ("2".equals(mInteractResultEntity.getCommand())) {
                                    if (!"-2".equals(mInteractResultEntity.getData())) {
                                        if ("-1".equals(mInteractResultEntity.getData())) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    createQuestionResponderResultDialog();
                                                    mIvQuestionResponderResultDialogIcon.setImageResource(R.mipmap.online_study_responder_fail);
                                                    mQuestionResponderResultDialog.show();
                                                }
                                            });
                                        } else if ("0".equals(mInteractResultEntity.getData())) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    createQuestionResponderResultDialog();
                                                    mIvQuestionResponderResultDialogIcon.setImageResource(R.mipmap.online_study_responder_sucess);
                                                    mQuestionResponderResultDialog.show();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {}

                    @Override
                    public void onError(Exception ex) {}
                };

                try {
                    // connect starts the handshake on the client's own thread and returns at once;
                    // failures are only printed, and the later isClosed checks drive the
                    // reconnect.
                    mWebSocketClient.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建应答问题dialog
     */
    private void createQuestionResponderDialog() {
        // Builds the dialog and binds its views on first call only; later calls leave the existing
        // dialog and listeners untouched.
        if (mQuestionResponderDialog == null) {
            mQuestionResponderDialog = new Dialog(this, R.style.Evaluate_Dialog);
            mQuestionResponderDialog.setContentView(R.layout.online_study_responder_dialog);

            mIvQuestionResponderDialogCancel = (ImageView) mQuestionResponderDialog.findViewById(R.id.iv_dialog_question_responder_cancel);
            mTvQuestionResponderDialogResponderBtn = (TextView) mQuestionResponderDialog.findViewById(R.id.tv_dialog_question_responder_btn);

            mIvQuestionResponderDialogCancel.setOnClickListener(this);
            mTvQuestionResponderDialogResponderBtn.setOnClickListener(this);
        }
    }

    /**
     * 创建应答问题结果dialog
     */
    private void createQuestionResponderResultDialog() {
        // Created once; callers set the icon for each outcome before showing it, because the same
        // dialog serves both success and failure.
        if (mQuestionResponderResultDialog == null) {
            mQuestionResponderResultDialog = new Dialog(this, R.style.Evaluate_Dialog);
            mQuestionResponderResultDialog.setContentView(R.layout.online_study_responder_result_dialog);

            mIvQuestionResponderResultDialogIcon = (ImageView) mQuestionResponderResultDialog.findViewById(R.id.iv_dialog_question_responder_result_icon);
            mIvQuestionResponderResultDialogCancel = (ImageView) mQuestionResponderResultDialog.findViewById(R.id.iv_dialog_question_responder_result_cancel);

            mIvQuestionResponderResultDialogCancel.setOnClickListener(this);
        }
    }


    /**
     * 获取线上学习数据
     */
    private void initOnlineStudyData() {
        // Requests the tree only while nothing is stored yet, so revisiting the tab after a
        // successful load sends nothing. A missing course version id reveals the no-data block
        // instead of sending a request.
        if (mTopicNodeResultEntity == null) {
            if (StringUtil.isEmpty(mCourseVersionId)) {
                View view = mOnlineStudyLlTab.findViewById(R.id.online_study_no_data_ll);
                view.setVisibility(View.VISIBLE);
            } else {
                // Shows the menu toggle as soon as a course version id exists, before the reply
                // arrives.
                mNoteMenuOpen.setVisibility(View.VISIBLE);
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                params.put("courseVersionId", mCourseVersionId);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_COURSEVERSION_INDEX, Configs.VERSION_1, params, getActivityHandler(this), 590165, TopicNodeResultEntity.class);
            }
        }
    }

    /**
     * 查询课程历史
     */
    private void initDataHistoryAction() {
        // mDate must already be set, by onTabChanged (today) or by dateFilter (the picked date).
        // The userId is left out when no user is signed in.
        Map<String, String> params = new HashMap<String, String>();
        params.put("classroomId", mClassRoomId);
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            params.put("userId", user.getUserId());
        }
        params.put("date", mDate);

        // Shows the loading dialog; handleMessage cancels it when any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_HISTORY_LISTHISTORYACTION_URI,
                Configs.VERSION_1, params, getActivityHandler(this), 590153, new TypeToken<List<ClassHistoryListEntity>>() {});
    }

    /**
     * 查询课程简介数据
     */
    private void initIntroduceData() {
        // Sends at most one request while the stored detail is null; the reply is handled by
        // courseDetailHandle.
        if (mClassIntroduceEntity == null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("courseId", mCourseId);
            LoadingProgressDialog.showLoadingProgressDialog(this);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.COURSE_DETAIL_URI,
                    Configs.VERSION_1, params, getActivityHandler(this), 590133, ClassIntroduceEntity.class);
        }
    }

    /**
     * 测验权限
     * @param entity
     */
    private void initDataCanTest(InteractionDtoEntity entity) {
        // The reply goes to currentCanTestHandle, which reads these two params back from the
        // reply's data bundle and the remaining fields from mCurrentInteractionEntity.
        Map<String, String> params = new HashMap<String, String>();
        params.put("interactionId", entity.getInteractionId());
        params.put("taskId", entity.getTaskId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_CANTEST_URI,
                Configs.VERSION_1, params, getActivityHandler(this), 590149, CommitEntity.class);
    }

    /**
     * 获取云课堂活动列表
     */
    private void initDataCurrentAction() {
        // A new map is stored in mDataCurrent each call because the list poller's callback resends
        // exactly this map on every tick.
        mDataCurrent = new HashMap<String, String>();
        mDataCurrent.put("classroomId", mClassRoomId);
        mDataCurrent.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LIST_ACTION_URL,
                Configs.VERSION_1, mDataCurrent, getActivityHandler(this), 590134, CurrentListActionEntity.class);
    }

    /**
     * 查询当前活动课堂是否有小组成员
     * @param entity
     */
    private void initDataHasClassRoomTeam(InteractionDtoEntity entity) {
        // planId is put only when a user is signed in. hasClassRoomTeamHandle reads it back from
        // the reply's params to pass on as teamPlanId.
        Map<String, String> params = new HashMap<String, String>();
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            params.put("planId", entity.getTeamPlanId());
            params.put("userId", user.getUserId());
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_HASCLASSROOMTEAM_URI,
                Configs.VERSION_1, params, getActivityHandler(this), 590169, HasClassRoomTeamEntity.class);
    }

    /**
     * Submits the chosen star count as the score, for example 4 stars sends "4"; userGradeHandle
     * closes the dialog on success.
     */
    private void initDataUserGrade() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("courseVersionId", mCourseVersionId);
        params.put("score", String.valueOf(mStarEvaluateCount));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.GRADE_USERGRADE_URI, Configs.VERSION_1, params, getActivityHandler(this), 590390, CommitEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * The reply goes to getUserGradeHandle, which builds and shows the rating dialog in either
     * read-only or editable mode.
     */
    private void initDataGetUserGrade() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("courseVersionId", mCourseVersionId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.GRADE_GETUSERGRADE_URI, Configs.VERSION_1, params, getActivityHandler(this), 590389, GetUserGradeEntity.class);
    }

    /**
     * A non-zero arg2 means failure, and obj then holds an error text that is shown before
     * revealing the no-data block. On success the tree is rebuilt: top-level topics (with their
     * nested content) first, then top-level activities, all at level 1.
     */
    private void onlineStudyHandle(Message msg) {
        // 根据错误代码，判断服务返回结果
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
            View view = mOnlineStudyLlTab.findViewById(R.id.online_study_no_data_ll);
            view.setVisibility(View.VISIBLE);
        } else {

            mTopicNodeResultEntity = (TopicNodeResultEntity) msg.obj;
            mRootTreeNode = TreeNode.root();

            // Treats the reply as having data only when it is non-null and at least one of its two
            // lists is non-empty; otherwise the else branch shows the no-data block.
            if (mTopicNodeResultEntity != null && ((mTopicNodeResultEntity.getTopicNodes() != null &&
                    mTopicNodeResultEntity.getTopicNodes().size() != 0) || (mTopicNodeResultEntity.getActivityNodes() != null &&
                    mTopicNodeResultEntity.getActivityNodes().size() != 0))) {
                mNoteMenuOpen.setVisibility(View.VISIBLE);

                // 如果主题树节点存在
                if (mTopicNodeResultEntity.getTopicNodes() != null && mTopicNodeResultEntity.getTopicNodes().size() > 0) {
                    List<TopicNodeEntity> list = mTopicNodeResultEntity.getTopicNodes();
                    for (TopicNodeEntity topicNodeEntity : list) {
                        // The level set here is the base that parseTopicData adds one to for each
                        // deeper layer.
                        topicNodeEntity.setLevel(1);
                        TreeTopicNodeHolder holder = new TreeTopicNodeHolder(this);
                        TreeNode node = new TreeNode(topicNodeEntity).setViewHolder(holder);
                        // Each entity keeps its own TreeNode so parseTopicData can attach children
                        // to it. It must be set before the recursive call.
                        topicNodeEntity.setTreeNode(node);
                        mRootTreeNode.addChild(node);

                        parseTopicData(topicNodeEntity);
                    }
                }

                // 如果活动树节点存在
                if (mTopicNodeResultEntity.getActivityNodes() != null && mTopicNodeResultEntity.getActivityNodes().size() > 0) {
                    List<ActivityNodeEntity> list = mTopicNodeResultEntity.getActivityNodes();
                    for (ActivityNodeEntity activityNodeEntity : list) {
                        activityNodeEntity.setLevel(1);
                        // Only activity nodes get the click listener. Topic nodes never reach
                        // onClick(TreeNode, Object), and that method's cast to ActivityNodeEntity
                        // depends on this.
                        TreeNode node = new TreeNode(activityNodeEntity).setViewHolder(new TreeNodeActivityNodeHolder(this, mCurrentTermTag));
                        activityNodeEntity.setTreeNode(node);
                        mRootTreeNode.addChild(node);

                        node.setClickListener(this);
                    }
                }

                // Builds and attaches the tree view only when nodes exist.
                initOnlineStudyView(mRootTreeNode);
            } else {
                View view = mOnlineStudyLlTab.findViewById(R.id.online_study_no_data_ll);
                view.setVisibility(View.VISIBLE);
                // With no course version id, the menu toggle is still shown so notes and rating
                // stay reachable when the tree is empty.
                if (StringUtil.isEmpty(mCourseVersionId)) {
                    mNoteMenuOpen.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces the value of the node last tapped and redraws its holder. It relies on
     * mCurrentTreeNode, which onClick(TreeNode, Object) sets before onRestart can send this
     * request. Failed replies leave the node as it was.
     */
    private void refreshActivityNode(Message msg) {
        /** 根据错误代码，判断服务返回结果 */
        if (msg.arg2 == 0) {
            ActivityNodeEntity entity = (ActivityNodeEntity) msg.obj;
            if (entity != null) {
                TreeNodeActivityNodeHolder holder = (TreeNodeActivityNodeHolder) mCurrentTreeNode.getViewHolder();
                mCurrentTreeNode.setValue(entity);
                holder.refreshActivity(entity);
            }
        }
    }

    /**
     * Walks the topic tree depth-first. Each topic's activities are attached before its child
     * topics, so they show above the subtopics. Levels grow by one per layer: a level-1 topic's
     * activity is level 2, and a subtopic's activity is level 3.
     */
    private void parseTopicData(TopicNodeEntity parentEntity) {
        // 添加主题节点中的活动节点
        if (parentEntity.getActivities() != null && parentEntity.getActivities().size() > 0) {
            for (ActivityNodeEntity activityNodeEntity : parentEntity.getActivities()) {
                activityNodeEntity.setLevel(parentEntity.getLevel() + 1);
                TreeNode node = new TreeNode(activityNodeEntity).setViewHolder(new TreeNodeActivityNodeHolder(this, mCurrentTermTag));
                activityNodeEntity.setTreeNode(node);
                parentEntity.getTreeNode().addChild(node);

                node.setClickListener(this);
            }
        }

        // 添加当前节点下的子主题节点
        if (parentEntity.getChildren() != null && parentEntity.getChildren().size() > 0) {
            // Each child topic gets its TreeNode before recursing, because the recursive call
            // attaches the child's own items to getTreeNode().
            for (TopicNodeEntity topicNodeEntity : parentEntity.getChildren()) {
                topicNodeEntity.setLevel(parentEntity.getLevel() + 1);
                TreeTopicNodeHolder holder = new TreeTopicNodeHolder(this);
                TreeNode node = new TreeNode(topicNodeEntity).setViewHolder(holder);
                topicNodeEntity.setTreeNode(node);
                parentEntity.getTreeNode().addChild(node);

                // 递归解析
                parseTopicData(topicNodeEntity);
            }
        }
    }

    /**
     * Returns null until a reply with tree nodes has been shown.
     */
    public AndroidTreeView getTreeView() {
        return mTreeView;
    }

    /**
     * Returns null until the first successful online-study reply; after that it returns the root
     * of the latest tree, even if the tree is empty.
     */
    public TreeNode getRootTreeNode() {
        return mRootTreeNode;
    }

    /**
     * 查询当前活动(小组讨论 )课堂是否有小组成员
     *
     * @param msg
     */
    private void hasClassRoomTeamHandle(Message msg) {
        // 根据错误代码，判断服务返回结果
        if (msg.arg2 != 0) {
            // Failures are read but not shown; no toast and no navigation happen.
            String obj = (String) msg.obj;
        } else {
            HasClassRoomTeamEntity entity = (HasClassRoomTeamEntity) msg.obj;
            if (entity != null) {
                // The request's params come back in the reply's data bundle under "params"; planId
                // is taken from there rather than from a field.
                HashMap<String, String> params = (HashMap<String, String>) msg.getData().get("params");
                // With a team, the user goes to the discussion itself. Without one, history
                // entries only show a toast, while a current entry opens the team list so the user
                // can pick a team.
                if (entity.isHasTeam()) {
                    //进入小组讨论
                    Intent intent = new Intent(this, GroupDiscussionActivity.class);
                    //将信息传递下去
                    intent.putExtra("interactionId", mInteractionId);
                    intent.putExtra("teamPlanId", params.get("planId"));
                    intent.putExtra("teamId", entity.getTeamId());
                    intent.putExtra("taskId", mTaskId);
                    intent.putExtra("classroomId", mClassRoomId);
                    intent.putExtra("isHistoryTag", mIsHistoryTag);
                    startActivity(intent);
                } else {
                    //历史记录 默认不加任何小组
                    if (mIsHistoryTag) {
                        Toast.makeText(this, getString(R.string.no_join_group_discussion), Toast.LENGTH_SHORT).show();
                    } else {
                        //选择小组
                        Intent intent = new Intent(this, GroupDiscussionListActivity.class);
                        //将信息传递下去
                        intent.putExtra("interactionId", mInteractionId);
                        intent.putExtra("taskId", mTaskId);
                        intent.putExtra("classroomId", mClassRoomId);
                        intent.putExtra("teamList", (Serializable) entity.getTeamList());
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * what 0 is success and opens the success page with request code 1. onActivityResult receives
     * that code, but its case 1 takes no action.
     */
    private void scanHandle(Message msg) {
        // 根据错误代码，判断服务返回结果
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
        } else {
            //签到成功
            if (msg.what == 0) {
                Intent intent = new Intent(this, SignInSuccessActivity.class);
                startActivityForResult(intent, 1);
            }
        }
    }


    /**
     * Flattens every entry's interaction list into one list, keeping nine activity types. For
     * example, entries holding [GVideo, an unlisted type] and [Signin] give two rows. An empty
     * result, a failure or an entry without interactions contributes nothing and can end in the
     * no-data block.
     */
    private void courseHistoryHandle(Message msg) {
        // 根据错误代码，判断服务返回结果
        if (msg.arg2 != 0) {
            String obj = (String) msg.obj;
            mCourseHistoryNoDataLl.setVisibility(View.VISIBLE);
            mClassHistoryRv.setVisibility(View.GONE);
        } else {
            mClassHistoryList = (List<ClassHistoryListEntity>) msg.obj;
            if (mClassHistoryList != null && !mClassHistoryList.isEmpty()) {
                //过滤交互类型
                courseHistoryList = new ArrayList<InteractionDtoEntity>();
                for (ClassHistoryListEntity entity : mClassHistoryList) {
                    if (entity.getInteractionList() != null && !entity.getInteractionList().isEmpty()) {
                        for (int i = 0; i < entity.getInteractionList().size(); i++) {
                            InteractionDtoEntity dotEntity = entity.getInteractionList().get(i);
                            if (dotEntity.getActivityType() == CourseActivityTypeEnum.GVideo.getValue() ||
                                    dotEntity.getActivityType() == CourseActivityTypeEnum.Etext.getValue() ||
                                    dotEntity.getActivityType() == CourseActivityTypeEnum.Webpage.getValue() ||
                                    dotEntity.getActivityType() == CourseActivityTypeEnum.Exam3.getValue() ||
                                    dotEntity.getActivityType() == CourseActivityTypeEnum.Discuss.getValue() ||
                                    dotEntity.getActivityType() == CourseActivityTypeEnum.Question.getValue() ||
                                    dotEntity.getActivityType() == CourseActivityTypeEnum.Signin.getValue() ||
                                    dotEntity.getActivityType() == CourseActivityTypeEnum.GroupDiscuss.getValue() ||
                                    dotEntity.getActivityType() == CourseActivityTypeEnum.TEST.getValue()) {
                                courseHistoryList.add(dotEntity);
                            }
                        }
                    }
                }

                if (courseHistoryList != null && !courseHistoryList.isEmpty()) {
                    mCourseHistoryNoDataLl.setVisibility(View.GONE);
                    mClassHistoryRv.setVisibility(View.VISIBLE);
                    // A new adapter is built for each reply so a different date fully replaces the
                    // rows; taps open the item in history mode.
                    mClassHistoryDetailsAdapter = new CourseClassHistoryDetailsAdapter(this, courseHistoryList);
                    mClassHistoryRv.setAdapter(mClassHistoryDetailsAdapter);
                    
                    mClassHistoryDetailsAdapter.setOnItemClickListener(new CourseClassHistoryDetailsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(InteractionDtoEntity entity) {
                            //跳转页面
                            toActivity(entity, true);
                        }
                    });
                } else {
                    mCourseHistoryNoDataLl.setVisibility(View.VISIBLE);
                    mClassHistoryRv.setVisibility(View.GONE);
                }
            } else {
                mCourseHistoryNoDataLl.setVisibility(View.VISIBLE);
                mClassHistoryRv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 查询课程简介数据返回方法
     *
     * @param msg
     */
    private void courseDetailHandle(Message msg) {
        // 根据错误代码，判断服务返回结果
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            // On failure, obj holds an error text that is shown as a toast. On success, the entity
            // is stored, which stops further requests from initIntroduceData.
            mClassIntroduceEntity = (ClassIntroduceEntity) msg.obj;
            if (mClassIntroduceEntity != null) {
                //展示数据
                if (mIntroduceList == null) {
                    mIntroduceList = new ArrayList<ClassIntroduceEntity>();
                    mIntroduceList.add(mClassIntroduceEntity);
                }


                tv_course_introduce_summary.setText(mClassIntroduceEntity.getDescription());

                mClassIntroduceAdapter = new ClassIntroduceAdapter(this, mIntroduceList);
                mClassIntroduceRv.setAdapter(mClassIntroduceAdapter);


                //滚动到顶部
                mClassIntroduceSv.post(new Runnable() {
                    @Override
                    public void run() {
                        mClassIntroduceSv.fullScroll(View.FOCUS_UP);
                    }
                });
            }
        }
    }


    /**
     * The failure toast and no-data view appear once per activity instance, guarded by isFirstTip.
     * After a failure the list poller is resumed, or started if not running. Each tick pauses it
     * before resending mDataCurrent, and this method resumes it when the next failed or empty
     * reply arrives, so at most one list request is pending.
     */
    private void currentListAction(Message msg) {
        // 根据错误代码，判断服务返回结果
        if (msg.arg2 != 0) {
            if (!isFirstTip) {
                String m = (String) msg.obj;
                Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
                mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                mClassActivityRv.setVisibility(View.GONE);
                isFirstTip = true;
            }
            if (mDataCurrentLooperThread != null && mDataCurrentLooperThread.isAlive()) {
                mDataCurrentLooperThread.doResume();
            } else {
                mDataCurrentLooperThread = new LooperThread(3, 5000, new LooperThread.Callback() {
                    @Override
                    public void onLooperCallback(int requestCode) {
                        if (mDataCurrentLooperThread != null) {
                            mDataCurrentLooperThread.doPause();
                        }
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LIST_ACTION_URL, Configs.VERSION_1, mDataCurrent, getActivityHandler(CourseActivity1.this), 590134, CurrentListActionEntity.class);
                    }
                });
                mDataCurrentLooperThread.doStart();
            }
        } else {
            // Success requires that the what code parses to an enum whose detail code equals
            // DETAIL_SUCCESS; any other parsed code shows the no-data block.
            HandlerResultCodeEnum result = HandlerResultCodeEnum.parse(String.valueOf(msg.what));
            if (result != null) {
                if (result.getDetailCode().equals(HandlerResultCodeEnum.DETAIL_SUCCESS.getDetailCode())) {//有数据的话
                    mCurrentListActionResult = (CurrentListActionEntity) msg.obj;
                    if (mCurrentListActionResult == null) {//没数据的话
                        mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                        mClassActivityRv.setVisibility(View.GONE);
                    } else {
                        // The socket is created here when first needed or when it has closed,
                        // because its URL depends on this reply.
                        if (mWebSocketClient == null || mWebSocketClient.isClosed()) {
                            initWebSocketClient();
                        }
                        mClassroomRecordId = mCurrentListActionResult.getClassroomRecordId();
                        mIndex = mCurrentListActionResult.getIndex();
                        mRemovedCount = mCurrentListActionResult.getRemovedCount();
                        // A non-empty list ends list polling (the poller is destroyed and set to
                        // null) and switches to refresh polling. The adapter binds to this reply's
                        // own list, which doInteractionRefresh later changes.
                        if (mCurrentListActionResult.getInteractionList() != null && !mCurrentListActionResult.getInteractionList().isEmpty()) {//有数据的集合的话


                            if (mDataCurrentLooperThread != null) {
                                mDataCurrentLooperThread.doDestory();
                                mDataCurrentLooperThread = null;
                            }

                            mClassActivityNoDataLl.setVisibility(View.GONE);
                            mClassActivityRv.setVisibility(View.VISIBLE);
                            bindAdapter();

                            //轮询刷新数据
                            final Map<String, String> interactionLooperParams = new HashMap<String, String>();
                            // Starts a new refresh poller only when none is running, so repeated
                            // list replies do not start two pollers.
                            if (mInteractionLooperThread == null || !mInteractionLooperThread.isAlive()) {
                                mInteractionLooperThread = new LooperThread(1, 5000, new LooperThread.Callback() {
                                    @Override
                                    public void onLooperCallback(int requestCode) {
                                        // Pausing before the request means no further tick fires
                                        // until doInteractionRefresh resumes the thread once the
                                        // reply has been handled.
                                        if (mInteractionLooperThread != null) {
                                            mInteractionLooperThread.doPause();
                                        }
                                        interactionLooperParams.clear();
                                        interactionLooperParams.put("classroomRecordId", mClassroomRecordId);
                                        interactionLooperParams.put("index", String.valueOf(mIndex));
                                        interactionLooperParams.put("removedCount", String.valueOf(mRemovedCount));
                                        interactionLooperParams.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                                        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REFRESH_ACTION_URL, Configs.VERSION_1, interactionLooperParams, getActivityHandler(CourseActivity1.this), 590135, CurrentListActionEntity.class);

                                        // Each tick also restores the socket: it is created if
                                        // missing and reconnected if closed, and failures are only
                                        // printed.
                                        if (mWebSocketClient == null) {
                                            initWebSocketClient();
                                        } else if (mWebSocketClient.isClosed()) {
                                            try {
                                                mWebSocketClient.reconnect();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                mInteractionLooperThread.doStart();
                            }
                        } else {

                            // An empty list keeps the list poller going, resuming the paused
                            // thread or starting one, until a reply with interactions arrives.
                            if (mDataCurrentLooperThread != null && mDataCurrentLooperThread.isAlive()) {
                                mDataCurrentLooperThread.doResume();
                            } else {
                                mDataCurrentLooperThread = new LooperThread(3, 5000, new LooperThread.Callback() {
                                    @Override
                                    public void onLooperCallback(int requestCode) {
                                        if (mDataCurrentLooperThread != null) {
                                            mDataCurrentLooperThread.doPause();
                                        }
                                        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LIST_ACTION_URL, Configs.VERSION_1, mDataCurrent, getActivityHandler(CourseActivity1.this), 590134, CurrentListActionEntity.class);
                                    }
                                });
                                mDataCurrentLooperThread.doStart();
                            }


                            //没有数据
                            mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                            mClassActivityRv.setVisibility(View.GONE);
                        }

                    }
                } else {
                    mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                    mClassActivityRv.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * what 0 means the test may be taken. interactionId and taskId come from the request params,
     * and the other extras from mCurrentInteractionEntity, which bindAdapter's click listener sets
     * before toActivity leads here. Any other what code shows its enum label when it parses.
     */
    private void currentCanTestHandle(Message msg) {
        // 根据错误代码，判断服务返回结果
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            //提示是否可以答题
            if (msg.what == 0) {
                HashMap<String, String> params = (HashMap<String, String>) msg.getData().get("params");
                Intent intent = new Intent(this, ExamGuideActivity.class);
                intent.putExtra("studyType", CourseActivityTypeEnum.TEST.getValue());

                intent.putExtra("interactionId", params.get("interactionId"));
                intent.putExtra("taskId", params.get("taskId"));
                intent.putExtra("status", mCurrentInteractionEntity.getStatus());
                intent.putExtra("examScore", mCurrentInteractionEntity.getExamScore());
                intent.putExtra("questionCount", mCurrentInteractionEntity.getQuestionCount());
                intent.putExtra("paperId", mCurrentInteractionEntity.getTargetId());
                // Reads the classroom id from the launching intent rather than from mClassRoomId;
                // both come from the same "classroomId" extra.
                intent.putExtra("classroomId", getIntent().getStringExtra("classroomId"));
                startActivity(intent);
            } else {
                HandlerResultCodeEnum resultCodeEnum = HandlerResultCodeEnum.parse(String.valueOf(msg.what));
                if (resultCodeEnum != null) {
                    Toast.makeText(this, resultCodeEnum.getLabel(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 刷新课堂活动返回数据处理
     *
     * @param msg
     */
    private void doInteractionRefresh(Message msg) {
        /** 根据错误代码，判断服务返回结果 */
        if (msg.arg2 == 0) {
            CurrentListActionEntity result = (CurrentListActionEntity) msg.obj;
            if (result != null) {
                mIndex = result.getIndex();
                mRemovedCount = result.getRemovedCount();
            }

            // mCurrentListActionResult is non-null here because the refresh poller is only started
            // after a non-null list reply.
            if (result != null && mCurrentListActionResult.getInteractionList() != null) {
                //对数据进行处理
                try {
                    mIsRefreshing = true;
                    if (result.getRefreshed() == BooleanEnum.True.getValue()) {
                        mCurrentListActionResult.getInteractionList().clear();
                    }
                    if (mCurrentListActionResult.getInteractionList().isEmpty() && result.getInteractionList() != null && !result.getInteractionList().isEmpty()) {
                        mClassActivityNoDataLl.setVisibility(View.GONE);
                        mClassActivityRv.setVisibility(View.VISIBLE);
                    } else if (mCurrentListActionResult.getInteractionList().isEmpty() && (result.getInteractionList() == null || result.getInteractionList().isEmpty())) {
                        mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                        mClassActivityRv.setVisibility(View.GONE);
                    }
                    if (result.getInteractionList() != null && !result.getInteractionList().isEmpty()) {
                        mCurrentListActionResult.getInteractionList().addAll(0, result.getInteractionList());
                        mActivityAdapter.notifyDataSetChanged();
                    }

                    // Checks the top item after each merge, so an open question is polled once per
                    // refresh tick.
                    isOpenQuestion();

                    mIsRefreshing = false;
                } catch (Exception e) {

                }
            }
        }
        // The poll tick paused this thread before it sent the request. Resuming here, only after
        // the reply has been handled, whether merged or failed, keeps at most one refresh request
        // in flight.
        if (mInteractionLooperThread != null) {
            mInteractionLooperThread.doResume();
        }
    }

    /**
     * handleMessage passes null on failure, which is ignored. On success, the reply's
     * comma-separated names are stored on the interaction whose id matches, and the rows are
     * redrawn. Only the first match is updated, and empty names leave everything unchanged.
     */
    private void questionListHandle(QuestionUsersEntity result) {
        try {
            if (mCurrentListActionResult.getInteractionList() != null && !mCurrentListActionResult.getInteractionList().isEmpty() && result != null && !StringUtil.isEmpty(result.getRealNames())) {
                // "A,B" splits into 2 names; this count is stored for the next question request.
                mQuestionerCount = result.getRealNames().split(",").length;
                for (InteractionDtoEntity entity : mCurrentListActionResult.getInteractionList()) {
                    if (entity.getInteractionId().equals(result.getInteractionId())) {
                        entity.setRealNames(result.getRealNames());
                        mActivityAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断问答是否进行中
     */
    private void isOpenQuestion() {
        // Only the newest interaction, at index 0 because refreshes prepend, is checked. A visible
        // Question item triggers a request for its current responders, sending the number of names
        // already known, for example 2 for "A,B".
        if (mCurrentListActionResult.getInteractionList().isEmpty()) {
            return;
        }
        //显示问答点名
        InteractionDtoEntity result = mCurrentListActionResult.getInteractionList().get(0);
        int activityType = result.getActivityType();
        int visible = result.getVisible();
        if (activityType == CourseActivityTypeEnum.Question.getValue() && visible == BooleanEnum.True.getValue()) {

            int currentCount = 0;
            String realNames = result.getRealNames();
            if (StringUtil.isNotEmpty(realNames)) {
                currentCount = realNames.split(",").length;
            }
            String interactionId = result.getInteractionId();

            mQuestionerCount = currentCount;

            Map<String, String> questionParams = new HashMap<String, String>();
            questionParams.clear();
            questionParams.put("interactionId", interactionId);
            questionParams.put("currentCount", String.valueOf(mQuestionerCount));
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REFRESH_QUESTION_URL, Configs.VERSION_1, questionParams, getActivityHandler(this), 590137, QuestionUsersEntity.class);

        }
    }

    /**
     * 绑定适配器
     */
    private void bindAdapter() {
        // The adapter wraps the reply's own interaction list rather than a copy, so the merges in
        // doInteractionRefresh and questionListHandle reach it through notifyDataSetChanged.
        mActivityAdapter = new ClassActivityAdapter(this, mCurrentListActionResult.getInteractionList());
        mClassActivityRv.setAdapter(mActivityAdapter);

        mActivityAdapter.setOnItemClickListener(new ClassActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InteractionDtoEntity entity) {
                // The tapped entity is remembered because the asynchronous test-permission reply
                // handled by currentCanTestHandle reads its remaining fields from this field.
                mCurrentInteractionEntity = entity;
                toActivity(entity, false);
            }
        });
    }

    /**
     * Dispatches on activity type. History items (isHistoryTag true) skip the live permission
     * check for tests and carry the flag into the discussion screens. Types not listed here, such
     * as Question, do nothing on tap.
     */
    private void toActivity(InteractionDtoEntity entity, boolean isHistoryTag) {
        //1.判断是什么类型的活动
        int activityType = entity.getActivityType();
        if (activityType == CourseActivityTypeEnum.Signin.getValue()) {//开始扫描
            //开始跳转扫码界面
            Intent intent = new Intent(this, CaptureScanActivity.class);
            // Request code 2 makes the scanned text arrive in onActivityResult, which submits it
            // as a sign-in.
            startActivityForResult(intent, 2);
        } else if (activityType == CourseActivityTypeEnum.GVideo.getValue()) {//直播 或 直播视频
            //跳转页面
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("url", entity.getUrl());
            intent.putExtra("targetId", entity.getTargetId());
            intent.putExtra("taskName", entity.getTaskName());
            startActivity(intent);
        } else if (activityType == CourseActivityTypeEnum.Etext.getValue()) {//电子文档
            int resourceType = entity.getResourceType();

            // Resource types outside the eight listed document types open the preview screen with
            // only the task name; the listed types are downloaded and opened by OpenFilesUtil
            // behind a loading dialog.
            if (resourceType != FileTypeEnum.Doc.getValue() && resourceType != FileTypeEnum.Docx.getValue() &&
                    resourceType != FileTypeEnum.Ppt.getValue() && resourceType != FileTypeEnum.Pptx.getValue() &&
                    resourceType != FileTypeEnum.Xls.getValue() && resourceType != FileTypeEnum.Xlsx.getValue() &&
                    resourceType != FileTypeEnum.Txt.getValue() && resourceType != FileTypeEnum.Pdf.getValue()) {
                Intent intent = new Intent(this, DocumentPreviewActivity.class);
                intent.putExtra("taskName", entity.getTaskName());
                startActivity(intent);
            } else {
                LoadingProgressDialog.showLoadingProgressDialog(this, "文件加载中，请稍后...");
                OpenFilesUtil.openFile(this, Configs.DATABASE_LOCAL_FILES_SAVE_PATH, entity.getUrl(), entity.getTaskName(), entity.getResourceType());
            }
        } else if (activityType == CourseActivityTypeEnum.Webpage.getValue()) {//网页
            // If opening the web page throws, the preview screen is shown instead, with no extras.
            try {
                OpenTypeUtils.openWebpage(this, entity.getUrl());
            } catch (Exception e) {
                Intent intent = new Intent(this, DocumentPreviewActivity.class);
                startActivity(intent);
            }

        } else if (activityType == CourseActivityTypeEnum.TEST.getValue()) {//测验(调用考试接口)
            //获取权限
            if (isHistoryTag) {//历史
                Intent intent = new Intent(this, ExamGuideActivity.class);
                intent.putExtra("studyType", CourseActivityTypeEnum.TEST.getValue());
                intent.putExtra("interactionId", entity.getInteractionId());
                intent.putExtra("taskId", entity.getTaskId());
                intent.putExtra("status", entity.getStatus());
                intent.putExtra("examScore", entity.getExamScore());
                intent.putExtra("questionCount", entity.getQuestionCount());
                intent.putExtra("paperId", entity.getTargetId());
                intent.putExtra("isHistoryTag", isHistoryTag);
                startActivity(intent);
            } else {//当前
                initDataCanTest(entity);
            }
        } else if (activityType == CourseActivityTypeEnum.Discuss.getValue()) {//讨论
            //跳转讨论页面
            Intent intent = new Intent(this, DiscussionActivity1.class);
            intent.putExtra("interactionId", entity.getInteractionId());
            intent.putExtra("taskId", entity.getTaskId());
            intent.putExtra("taskName", entity.getTaskName());
            intent.putExtra("classroomId", mClassRoomId);
            intent.putExtra("isHistoryTag", isHistoryTag);
            startActivity(intent);
        } else if (activityType == CourseActivityTypeEnum.GroupDiscuss.getValue()) {
            //小组讨论
            mInteractionId = entity.getInteractionId();
            mTaskId = entity.getTaskId();
            mIsHistoryTag = isHistoryTag;
            initDataHasClassRoomTeam(entity);

        }
    }

    /**
     * Creates and shows a new rating dialog for each reply. An already-graded course shows its
     * stored score read-only and hides the confirm button. Otherwise the bar is editable, and the
     * confirm button starts disabled until a non-zero rating is picked.
     */
    private void getUserGradeHandle(Message msg) {
        // 根据错误代码，判断服务返回结果
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
        } else {
            GetUserGradeEntity entity = (GetUserGradeEntity) msg.obj;
            if (entity != null) {
                createEvaluateDialog();
                int graded = entity.getGraded();
                if (graded == BooleanEnum.True.getValue()) {//评价过直接显示只读的评分，隐藏评价按钮
                    mCourseEvaluateRb.setRating(entity.getScore());
                    mCourseEvaluateRb.setIsIndicator(true);
                    mSureTv.setVisibility(View.GONE);
                    mCourseEvaluateTitleTv.setText(getString(R.string.already_evaluate));
                } else {
                    mCourseEvaluateRb.setIsIndicator(false);
                    mSureTv.setVisibility(View.VISIBLE);
                    getEvaluateButtonStyle();
                    mCourseEvaluateTitleTv.setText(getString(R.string.please_evaluate_course));
                    mCourseEvaluateRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            // The rating is truncated, so 3.5 stars counts as 3; the button style
                            // is recomputed after each change.
                            mStarEvaluateCount = (int) rating;
                            getEvaluateButtonStyle();
                        }
                    });
                }
            }
        }
    }

    /**
     * On success the dialog is dismissed, and its dismiss listener resets the star count to 0. On
     * failure, obj holds an error text that is shown and the dialog stays open.
     */
    private void userGradeHandle(Message msg) {
        // 根据错误代码，判断服务返回结果
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            mCourseEvaluateDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_course:
                // Each branch that collapses the menu also sets isNoteMenuHidden to true, keeping
                // the toggle in step with what is on screen.
                hideMenu();
                isNoteMenuHidden = true;
                break;
            case R.id.course_back_button:
                finish();
                break;
            case R.id.scan_button:
                //获取扫码界面
                Intent intent = new Intent(this, CaptureScanActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.iv_note_menu_note:
                Intent goNote = new Intent(this, NoteAllNoteListActivity.class);
                goNote.putExtra("classRoomId", mClassRoomId);
                goNote.putExtra("courseId", mCourseId);
                goNote.putExtra("courseVersionId", mCourseVersionId);
                goNote.putExtra("termId", mTermId);
                startActivity(goNote);
                hideMenu();
                isNoteMenuHidden = true;
                break;
            case R.id.iv_note_menu_evaluate:
                initDataGetUserGrade();
                hideMenu();
                isNoteMenuHidden = true;
                break;
            case R.id.iv_note_menu_open:
                if (isNoteMenuHidden) {
                    showMenu();
                    isNoteMenuHidden = false;
                } else {
                    hideMenu();
                    isNoteMenuHidden = true;
                }
                break;
            case R.id.date_filter_button:
                dateFilter();
                break;
            case R.id.sure_tv:
                // Reachable only when getEvaluateButtonStyle has made the button clickable, which
                // requires a non-zero star count.
                initDataUserGrade();
                break;
            case R.id.course_evaluate_close_iv:
                mCourseEvaluateDialog.dismiss();
                break;
            case R.id.iv_dialog_question_responder_cancel:
                mQuestionResponderDialog.dismiss();
                break;
            case R.id.tv_dialog_question_responder_btn:
                // Echoes the data of the last socket message with ",2" appended; for data "x" it
                // sends "x,2". Nothing is sent while the socket is closed, but the dialog closes
                // either way.
                if (mWebSocketClient != null && !mWebSocketClient.isClosed()) {
                    mWebSocketClient.send(mInteractResultEntity.getData() + ",2");
                }
                mQuestionResponderDialog.dismiss();
                break;
            case R.id.iv_dialog_question_responder_result_cancel:
                mQuestionResponderResultDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Over 500 ms the note icon slides 230 pixels left, and the evaluate icon slides 230 up and 70
     * left. Both are made visible first so the slide can be seen. The toggle icon switches to its
     * close image at once.
     */
    private void showMenu() {
        mNoteMenuNote.setVisibility(View.VISIBLE);
        mEvaluateIv.setVisibility(View.VISIBLE);

        ValueAnimator animator = ValueAnimator.ofFloat(0, -230);
        animator.setTarget(mNoteMenuNote);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float mValue = (Float) animation.getAnimatedValue();
                mNoteMenuNote.setTranslationX(mValue);
            }
        });

        animator.start();

        /*评价*/

        ValueAnimator animator11 = ValueAnimator.ofFloat(0, -230);
        animator11.setTarget(mEvaluateIv);
        animator11.setDuration(500);
        animator11.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float mValue = (Float) animation.getAnimatedValue();
                mEvaluateIv.setTranslationY(mValue);
            }
        });

        ValueAnimator animator21 = ValueAnimator.ofFloat(0, -70);
        animator21.setTarget(mEvaluateIv);
        animator21.setDuration(500);
        animator21.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float mValue = (Float) valueAnimator.getAnimatedValue();
                mEvaluateIv.setTranslationX(mValue);
            }
        });

        animator21.start();
        animator11.start();

        mNoteMenuOpen.setImageResource(R.mipmap.study_note_menu_close);


    }

    /**
     * Runs the three slides of showMenu in reverse. Only when the horizontal slide of the evaluate
     * icon ends are both icons hidden and the toggle image reset. Calling it while the menu is
     * already closed replays the slide from the open positions.
     */
    private void hideMenu() {
        ValueAnimator animator = ValueAnimator.ofFloat(-230, 0);
        animator.setTarget(mNoteMenuNote);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float mValue = (Float) animation.getAnimatedValue();
                mNoteMenuNote.setTranslationX(mValue);
            }
        });

        /*评价*/

        ValueAnimator animator11 = ValueAnimator.ofFloat(-230, 0);
        animator11.setTarget(mEvaluateIv);
        animator11.setDuration(500);
        animator11.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float mValue = (Float) animation.getAnimatedValue();
                mEvaluateIv.setTranslationY(mValue);
            }
        });

        ValueAnimator animator21 = ValueAnimator.ofFloat(-70, 0);
        animator21.setTarget(mEvaluateIv);
        animator21.setDuration(500);
        animator21.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float mValue = (Float) animation.getAnimatedValue();
                mEvaluateIv.setTranslationX(mValue);
            }
        });

        animator21.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mNoteMenuNote.setVisibility(View.GONE);
                mEvaluateIv.setVisibility(View.GONE);
                mNoteMenuOpen.setImageResource(R.mipmap.study_note_menu_open);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animator.start();
        animator11.start();
        animator21.start();
    }


    /**
     * 切换tab请求数据接口
     *
     * @param position
     */
    @Override
    public void onTabChanged(int position) {
        if (mCurrentTab != position) {
            mCurrentTab = position;

            if (mCurrentTermTag == 1) {
                if (mCurrentTenant.showOnLineStudy()) {
                    if (position == 0) {
                        // 线上学习
                        initOnlineStudyData();
                    } else if (position == 1) {
                        // 云课堂活动
                    } else if (position == 2) {
                        // 课程历史
                        mDate = DateUtils.getStringDateShort();
                        // Selecting history resets the date to today and reloads, discarding any
                        // date picked earlier.
                        mCourseClassHistoryTimeTv.setText(mDate);
                        initDataHistoryAction();
                    } else if (position == 3) {
                        // 课程简介
                        initIntroduceData();
                    }
                } else {
                    if (position == 0) {
                        // 云课堂活动
                    } else if (position == 1) {
                        // 课程历史
                        mDate = DateUtils.getStringDateShort();
                        mCourseClassHistoryTimeTv.setText(mDate);
                        initDataHistoryAction();
                    } else if (position == 2) {
                        // 课程简介
                        initIntroduceData();
                    }
                }
            } else if (mCurrentTermTag == 2) {
                if (mCurrentTenant.showOnLineStudy()) {
                    if (position == 0) {
                        // 线上学习
                        initOnlineStudyData();
                    } else if (position == 1) {
                        // 课程历史
                        mDate = DateUtils.getStringDateShort();
                        mCourseClassHistoryTimeTv.setText(mDate);
                        initDataHistoryAction();
                    } else if (position == 2) {
                        // 课程简介
                        initIntroduceData();
                    }
                } else {
                    if (position == 0) {
                        // 课程历史
                        mDate = DateUtils.getStringDateShort();
                        mCourseClassHistoryTimeTv.setText(mDate);
                        initDataHistoryAction();
                    } else if (position == 1) {
                        // 课程简介
                        initIntroduceData();
                    }
                }
            }
        }
    }

    /**
     * The picker opens on today's date, formatted with the default date format, within years 1900
     * to 2200. The picked description becomes both the label and the date sent in the history
     * query.
     */
    private void dateFilter() {
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                /** 设置屏幕上的日期描述 */
                mCourseClassHistoryTimeTv.setText(dateDesc);
                mDate = dateDesc;
                // 查询选中日期的课程历史
                initDataHistoryAction();
            }
        }).textConfirm("确定").textCancel("取消").btnTextSize(16).viewTextSize(25).colorCancel(Color.parseColor("#999999")).colorConfirm(Color.parseColor("#009900")).minYear(1900).maxYear(2200).dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date())).build();
        pickerPopWin.showPopWin(this);
    }


    /**
     * Prepends an error image to the toast's own view, assuming that view is a LinearLayout, and
     * centers the toast on screen.
     */
    private void showErrorTip() {
        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.scan_one_more_time), Toast.LENGTH_LONG);

        toast.setGravity(Gravity.CENTER, 0 , 0);

        //显示的图片
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView imageCodeProject = new ImageView(getApplicationContext());
        imageCodeProject.setImageResource(R.mipmap.error_tip);
        toastView.addView(imageCodeProject, 0);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled scan or sign-in changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://签到结果
                    /** 接收界面返回的数据 **/
                    int resultcode = data.getIntExtra("signIn", 0);
                    if (resultcode == 1) {
                    }
                    break;
                case 2://接收返回回来的扫码内容
                    // The scanned text is sent as both barcode and code, with isScan "1". The
                    // reply goes to scanHandle, and an empty scan only shows a failure toast.
                    String returnResult = data.getStringExtra("returnResult");
                    if (StringUtil.isNotEmpty(returnResult)) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("barcode",returnResult);
                    params.put("isScan", "1");
                    params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                    params.put("code",returnResult);
                    params.put("classroomId", mClassRoomId);
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SIGNROLLCALL, Configs.VERSION_1, params, getActivityHandler(this), 590145, CommonEntity.class);
                    } else {
                        Toast.makeText(this, getString(R.string.scan_signed_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The star size and drawables must be configured before createStarView builds the stars, and
     * setStar fills them with the grade score from the intent.
     */
    private void evaluatePeople() {
        mEvaluatePeopleRb.setStarImageSize(50);
        mEvaluatePeopleRb.setStarPadding(15);
        mEvaluatePeopleRb.setStarEmptyDrawable(getResources().getDrawable(R.mipmap.evaluate_normal));
        mEvaluatePeopleRb.setStarFillDrawable(getResources().getDrawable(R.mipmap.evaluate_selected));
        mEvaluatePeopleRb.setClickable(false);
        mEvaluatePeopleRb.createStarView();
        mEvaluatePeopleRb.setStar(mGradeScore);
        mEvaluatePeopleNumTv.setText(String.valueOf(mGradeNum));
    }

    /**
     * A new dialog is inflated and shown on every call. The dismiss listener resets the star count
     * so the next dialog starts with the confirm button disabled.
     */
    private void createEvaluateDialog() {
        mCourseEvaluateDialog = new Dialog(this, R.style.Evaluate_Dialog);
        /*设置布局*/
        View layout = getLayoutInflater().inflate(R.layout.evaluate_dialog_item, null);

        mCourseEvaluateDialog.setContentView(layout);
        //设置位置
        mCourseEvaluateDialog.getWindow().setGravity(Gravity.CENTER);

        mCourseEvaluateRb = (RatingBar) layout.findViewById(R.id.course_evaluate_rb);
        mSureTv = (TextView) layout.findViewById(R.id.sure_tv);
        mSureTv.setOnClickListener(this);
        ImageView closeIv = (ImageView) layout.findViewById(R.id.course_evaluate_close_iv);
        closeIv.setOnClickListener(this);
        mCourseEvaluateTitleTv = (TextView) layout.findViewById(R.id.course_evaluate_title_tv);
        mCourseEvaluateDialog.show();
        mCourseEvaluateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mStarEvaluateCount = 0;
            }
        });
    }

    /**
     * Zero stars make the confirm button unclickable and gray; any positive count makes it
     * clickable and blue.
     */
    private void getEvaluateButtonStyle() {
        if (mStarEvaluateCount == 0) {
            mSureTv.setClickable(false);
            mSureTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.evaluate_sure_button_gray_bg));
            mSureTv.setTextColor(getResources().getColor(R.color.gray_9C9C9C));
        } else {
            mSureTv.setClickable(true);
            mSureTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.evaluate_sure_button_bg));
            mSureTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        }
    }

    /**
     * 处理返回主线程数据
     *
     * @param msg
     * @param activity
     */
    @Override
    public void handleMessage(Message msg, Activity activity) {

        // The loading dialog is cancelled for every reply, including replies to polling requests
        // that never opened one.
        LoadingProgressDialog.cancelLoadingDialog();
        // Every response to a request sent with this handler is routed by msg.arg1, the request
        // code passed to sendAsyncPostRequest. In each handler a non-zero msg.arg2 marks a failed
        // call, and msg.obj then holds a String message instead of the entity.
        switch (msg.arg1) {
            case 590133:
                //查询课程简介
                courseDetailHandle(msg);
                break;
            case 590134:
                //查询云课堂首次进入数据
                currentListAction(msg);
                break;
            case 590135:
                //刷新云课堂活动
                doInteractionRefresh(msg);
                break;
            case 590137://云课堂问答点名数据
                // On failure obj holds an error string rather than the entity, so null is passed
                // and questionListHandle ignores the reply.
                questionListHandle(msg.arg2 == 0 ? (QuestionUsersEntity) msg.obj : null);
                break;
            case 590145://扫码签到
                scanHandle(msg);
                break;
            case 590149:
                //答题
                currentCanTestHandle(msg);
                break;
            case 590153:
                //课程历史
                courseHistoryHandle(msg);
                break;
            case 590165:
                //查询线上学习
                try {
                    onlineStudyHandle(msg);
                } catch (Exception e) {
                    View view = mOnlineStudyLlTab.findViewById(R.id.online_study_no_data_ll);
                    view.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
                break;
            case 590169:
                //小组讨论是否有小组
                hasClassRoomTeamHandle(msg);
                break;
            case 590389:
                getUserGradeHandle(msg);
                break;
            case 590390:
                userGradeHandle(msg);
                break;
            case 590421:
                refreshActivityNode(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(TreeNode node, Object value) {
        // Both fields are kept for onRestart, which re-fetches this node, and for
        // refreshActivityNode, which redraws it. The cast holds because only activity nodes get
        // this listener; the ids are filled in before the holder handles the click.
        mCurrentTreeNode = node;
        mCurrentActivityNodeEntity = (ActivityNodeEntity) value;
        TreeNodeActivityNodeHolder holder = (TreeNodeActivityNodeHolder) node.getViewHolder();
        mCurrentActivityNodeEntity.setClassRoomId(mClassRoomId);
        mCurrentActivityNodeEntity.setTermId(mTermId);
        mCurrentActivityNodeEntity.setCourseId(mCourseId);
        holder.clickTreeNode(node, mCurrentActivityNodeEntity);
    }
}
