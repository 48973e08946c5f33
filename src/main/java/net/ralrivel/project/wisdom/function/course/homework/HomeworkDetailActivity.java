/*
 * Shows one homework's detail screen: its name and HTML description, the student's current answer
 * and attachments, the teacher review, a peer-review summary, and whether writing or rewriting is
 * allowed. onCreate reads ids and counters from the launching Intent and sends two async POST
 * requests. The review-list request is sent only after the start-study response arrives, because
 * it needs the homework id from that response. Every response returns through handleMessage, which
 * routes it by msg.arg1 to one handler; handlers read mSubmitted, mReviewed and mPeerAssessment as
 * the start-study handler left them. The write and edit buttons open the writing screen for a
 * result, and a matching result closes this page, while onRestart re-requests the study state.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.HomeworkCurrentVersionEntity;
import net.ralrivel.project.wisdom.entity.HomeworkDetailEntity;
import net.ralrivel.project.wisdom.entity.HomeworkGetCourseEntity;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;
import net.ralrivel.project.wisdom.entity.HomeworkStartStudyEntity;
import net.ralrivel.project.wisdom.entity.JsonDataEntity;
import net.ralrivel.project.wisdom.entity.TeacherGradeTexts;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.MyAnswerAttachmentAdapter;
import net.ralrivel.project.wisdom.function.note.NoteAllNoteListActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 作业详情页
 *
 */
public class HomeworkDetailActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {
    /**
     * Last start-study response, or null until one arrives; the score and comment click cases
     * check for null before reading it, so they can still open their screens without extras.
     */
    private HomeworkStartStudyEntity mHomeworkStartStudyEntity;
    //课程数据
    private HomeworkDetailEntity mResult;
    /**
     * Both ids come from the launching Intent, go into the requests, and are forwarded to the
     * writing screen.
     */
    private String mCourseVersionId;
    private String mCourseActivityId;
    /**
     * Set only in startStudyHandle, so the review request and the write intent carry null until
     * the start-study response has been handled.
     */
    private String mHomeworkId;
    /**
     * Compared only against NO_WRITE and ALREADY_SUBMIT; for DRAFT, startStudyHandle leaves the
     * answer and write sections as they were.
     */
    private int mSubmitted;
    /** 0 上次评阅是否通过,0/1 */
    private int mReviewed;
    /** 作业完成学习次数*/
    private int mSubmittedNum;
    /** 可提交的次数。0，无限制*/
    private int mSubmitTimesLimit;
    /** //0未开始  1已结束 2进行中*/
    private int mStudying;
    /** 作业写作方式*/
    private int mWriteType;
    /** 标识缺学习状态*/
    private int mCurrentTermTag;
    /** 未作答*/
    public static final int NO_WRITE = 1;
    /** 草稿*/
    public static final int DRAFT = 2;
    /**已提交*/
    public static final int ALREADY_SUBMIT = 3;
    /** 是否开启互评 0=否,1=是*/
    private int mPeerAssessment;


    /**
     * Holds this activity so the anonymous listeners can use it as the Context for intents.
     */
    private HomeworkDetailActivity mInstance;
    private RelativeLayout mTeacherCommentRlay;
    private Button mBtnWrite;
    private TextView mHomeworkDetailName;
    private WebView mHomeworkDetailWv;//作业介绍
    private RelativeLayout mMyAnswerRlay;
    private Button mEditBtn;
    private TextView mTeacherCommentContent;
    private TextView mTeacherCommentScore;
    private TextView mHomeworkDetailMyAnswerTv;
    private GridViewForScrollView mGridView;
    private LinearLayout mWriteLl;
    private TextView mHomeworkDetailMyAnswerAttachNum;
    private LinearLayout mHomeworkDetailMyAnswerLl;
    private TextView mHomeworkDetailAttachmentNum;
    private View mVerticalView;
    private ScrollView mHomeworkScrollView;
    private View mWebviewHorizontalView;
    private RelativeLayout mPeerReviewRl;
    private TextView mMyScoreTv;
    private TextView mNoReviewTv;
    private LinearLayout mMyScoreLl;
    private LinearLayout mNoReviewLl;
    /**
     * Answer text of the current version, forwarded to the writing screen so it can prefill the
     * answer.
     */
    private String mContent;
    /**
     * Attachments of the current version; null when the response has none, and passed as-is to the
     * grid adapter and the writing screen.
     */
    private List<UploadFileEntity> mUploadFileList;
    /**返回的老师评价数据*/
    private List<TeacherGradeTexts> TeacherGradeTextsList;
    private static final String one="1";

    /**
     * Review list from listReviewHandle, passed whole to the teacher comment screen.
     */
    private List<HomeworkListReviewEntity> mHomeworkListReview;
    private String mHasContent;
    private String mHasAttach;
    private String mPassScore;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before the requests are sent, because every response handler writes
        // into the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE,View.VISIBLE,View.VISIBLE,View.GONE);
        setHeaderTitle(getString(R.string.homework_title));
        mInstance = this;
        // Missing int extras default to 0; for example, a missing "studying" extra fails the
        // studying==2 test, so the write section is hidden.
        Intent mHomeworkDetailIntent = getIntent();
        mCourseVersionId = mHomeworkDetailIntent.getStringExtra("courseVersionId");
        mCourseActivityId = mHomeworkDetailIntent.getStringExtra("courseActivityId");
        mSubmittedNum =mHomeworkDetailIntent.getIntExtra("submittedNum",0);
        mSubmitTimesLimit =mHomeworkDetailIntent.getIntExtra("submitTimesLimit",0);
        mStudying =mHomeworkDetailIntent.getIntExtra("studying",0);
        mCurrentTermTag =mHomeworkDetailIntent.getIntExtra("currentTermTag",0);
        goNoteList();
        initView();
        initDataGetCourse();
        initDataStartStudy();
    }

    /**
     * The note screen gets its extras straight from this activity's Intent, including termId,
     * courseId and courseTopicCode, which are not kept in fields; "classroomId" is read and
     * forwarded under the key "classRoomId".
     */
    private void goNoteList() {
        getRightImageBtn().setImageResource(R.mipmap.bg_note_new_note);
        getRightImageBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goNote = new Intent(mInstance, NoteAllNoteListActivity.class);
                goNote.putExtra("courseActivityId", mInstance.getIntent().getStringExtra("courseActivityId"));
                goNote.putExtra("courseVersionId", mInstance.getIntent().getStringExtra("courseVersionId"));
                goNote.putExtra("classRoomId", mInstance.getIntent().getStringExtra("classroomId"));
                goNote.putExtra("termId", mInstance.getIntent().getStringExtra("termId"));
                goNote.putExtra("courseId", mInstance.getIntent().getStringExtra("courseId"));
                goNote.putExtra("courseTopicCode", mInstance.getIntent().getStringExtra("courseTopicCode"));
                mInstance.startActivity(goNote);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returning from another screen re-fetches the study state, which in turn re-fetches the
     * review list, so submission and review panels are redrawn; unlike the first load, no loading
     * dialog is shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initDataStartStudy();
    }

    /**
     * The teacher comment layout gets its click listener in listReviewHandle, and only when
     * reviews exist, so its onClick case cannot fire before then.
     */
    private void initView() {
        mBtnWrite = (Button) findViewById(R.id.homework_detail_write_btn);
        mBtnWrite.setOnClickListener(this);
        mTeacherCommentRlay = (RelativeLayout) findViewById(R.id.homework_detail_teacher_comment_rlay);
        mHomeworkDetailName = (TextView) findViewById(R.id.homework_detail_name);
        mHomeworkDetailWv = (WebView) findViewById(R.id.homework_detail_wv);
        mHomeworkDetailWv.setBackgroundColor(getResources().getColor(R.color.gray_E9EEF4));
        mMyAnswerRlay = (RelativeLayout) findViewById(R.id.homework_detail_my_answer_rlay);
        mEditBtn = (Button) findViewById(R.id.edit_btn);
        mEditBtn.setOnClickListener(this);
        mTeacherCommentContent = (TextView) findViewById(R.id.homework_detail_teacher_comment_content);
        mTeacherCommentScore = (TextView) findViewById(R.id.homework_detail_teacher_comment_score);
        mHomeworkDetailMyAnswerTv = (TextView) findViewById(R.id.homework_detail_my_answer_tv);
        mGridView = (GridViewForScrollView) findViewById(R.id.homework_detail_my_answer_attachment_gv);
        mWriteLl = (LinearLayout) findViewById(R.id.homework_detail_write_llay);
        //我的答案
        mHomeworkDetailMyAnswerAttachNum = (TextView) findViewById(R.id.homework_detail_my_answer_attachment_num);
        mHomeworkDetailMyAnswerAttachNum.setOnClickListener(this);
        mVerticalView = findViewById(R.id.vertical_view);
        mHomeworkScrollView = (ScrollView) findViewById(R.id.homework_scrollView);
        mHomeworkDetailMyAnswerLl = (LinearLayout) findViewById(R.id.homework_detail_my_answer_ll);
        mPeerReviewRl = (RelativeLayout) findViewById(R.id.peer_review_rl);
        mMyScoreLl = (LinearLayout) findViewById(R.id.my_score_ll);
        mMyScoreTv = (TextView) findViewById(R.id.my_score_tv);
        mNoReviewLl = (LinearLayout) findViewById(R.id.no_review_ll);
        mNoReviewTv = (TextView) findViewById(R.id.no_review_tv);
        mMyScoreLl.setOnClickListener(this);
        mNoReviewLl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //去写作业
            case R.id.homework_detail_write_btn:
            // Write and edit fall through to the same intent; request code 1001 is what
            // onActivityResult checks before closing this page.
            case R.id.edit_btn:
                Intent toHomeWorkWrite=new Intent(HomeworkDetailActivity.this, HomeworkWriteActivity.class);
                toHomeWorkWrite.putExtra("courseVersionId",mCourseVersionId);
                toHomeWorkWrite.putExtra("courseActivityId",mCourseActivityId);
                toHomeWorkWrite.putExtra("homeworkId",mHomeworkId);
                toHomeWorkWrite.putExtra("writeType",mWriteType);
                toHomeWorkWrite.putExtra("content",mContent);
                // The list is sent as a Serializable extra and may be null if no current version
                // has been loaded.
                toHomeWorkWrite.putExtra("uploadFileList", (Serializable)mUploadFileList);
                startActivityForResult(toHomeWorkWrite,1001);

                break;
            //我的附件
            case R.id.homework_detail_my_answer_attachment_num:
                // Posting to the scroll view delays the work until after pending layout, so the
                // grid's screen position and the scroll view's height are measured values.
                mHomeworkScrollView.post(new Runnable() {
                    @Override
                    public void run() {

                        int[] locat = new int[2];
                        // 获取子的Gridview绘制在窗口的位移
                        mGridView.getLocationOnScreen(locat);
                        // 减去scrollview的高度得到滚动位置
                        int scrollY =  locat[1] - mHomeworkScrollView.getMeasuredHeight();
                        // Worked case: a grid top at screen y 600 in an 800-pixel-high scroll view
                        // gives -200, clamped to 0, so the view scrolls to the top.
                        if (scrollY < 0) {
                            scrollY = 0;
                        }
                        mHomeworkScrollView.smoothScrollTo(0, scrollY);
                    }
                });
                break;

            //我的成绩
            case R.id.my_score_ll:
                Intent toMyScore=new Intent(HomeworkDetailActivity.this, MyScoreActivity.class);
                // If study data has not arrived, MyScoreActivity still opens, only without the
                // ids.
                if (mHomeworkStartStudyEntity!=null){
                    toMyScore.putExtra("courseActivityId", mHomeworkStartStudyEntity.getCourseActivityId());
                    toMyScore.putExtra("homeworkId", mHomeworkStartStudyEntity.getCurrentVersion().getHomeworkId());
                }
                startActivity(toMyScore);
                break;
            //等待点评
            case R.id.no_review_ll:
                Intent toMyComment=new Intent(HomeworkDetailActivity.this,MyCommentActivity.class);
                if (mHomeworkStartStudyEntity!=null){
                    toMyComment.putExtra("courseActivityId", mHomeworkStartStudyEntity.getCourseActivityId());
                    // Forwards how many reviews this student has done, the same count shown in
                    // mNoReviewTv.
                    toMyComment.putExtra("myReviewedNum", mHomeworkStartStudyEntity.getMyReviewdNum());
                }
                startActivity(toMyComment);
                break;
            // 老师评阅
            case R.id.homework_detail_teacher_comment_rlay:
                Intent toTeacherReview=new Intent(HomeworkDetailActivity.this,TeacherCommentActivity.class);
                toTeacherReview.putExtra("homeworkListReview",(Serializable) mHomeworkListReview);
                startActivity(toTeacherReview);
                break;
        }
    }

    /**
     * 作业的详情
     * 1、作业名称
     * 2、作业简介
     * */
    private void initDataGetCourse() {
        // The response carries tag 590338, which handleMessage routes to getCourseActivityHandle;
        // the loading dialog is cancelled by whichever response arrives first.
        Map<String, String> params = null;
        params = new HashMap<String, String>();
        params.put("courseActivityId", mCourseActivityId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_GETCOURSEACTIVITY_URI,
                Configs.VERSION_1, params, getActivityHandler(this),
                590338, HomeworkGetCourseEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 开始学习：获取提交状态、我的作答及附件
     * */
    private void initDataStartStudy() {
        // The user id comes from the current logged-in user; the response tag 590339 routes to
        // startStudyHandle.
        Map<String, String> params = null;
        params = new HashMap<String, String>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("courseVersionId", mCourseVersionId);
        params.put("courseActivityId", mCourseActivityId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_STARTSTUDY_URI,
                Configs.VERSION_1, params, getActivityHandler(this),
                590339, HomeworkStartStudyEntity.class);
    }

    /**
     * 获取作业的评阅列表
     * */
    private void initDataListReview(){
        // The TypeToken makes the response arrive as a List of review entities under tag 590342;
        // called from startStudyHandle after mHomeworkId has been set.
        Map<String,String> params = null;
        params = new HashMap<>();
        params.put("homeworkId", mHomeworkId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_LISTREVIEW_URI,
                Configs.VERSION_1, params, getActivityHandler(this),
                590342, new TypeToken<List<HomeworkListReviewEntity>>() {
                });
    }

    private void getCourseActivityHandle(Message msg) {
        // A nonzero arg2 marks a failed request, and msg.obj then holds the error text shown in a
        // toast.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                HomeworkGetCourseEntity entity = (HomeworkGetCourseEntity) msg.obj;
                if (entity != null) {
                    // jsonData is a JSON string inside the entity; only writeType is taken from
                    // it, for forwarding to the writing screen. A parse failure is caught below
                    // and leaves the name and description unset.
                    JsonDataEntity jsonDataEntity=GsonUtils.fromJson(entity.getJsonData(),JsonDataEntity.class);
                    mWriteType=jsonDataEntity.getWriteType();
                    mHomeworkDetailName.setText(String.format(mInstance.getResources().getString(R.string.homework_name),entity.getName()));
                    // The remark is HTML loaded as it is, in UTF-8, so "#" and "%" in it stay text.
                    mHomeworkDetailWv.loadDataWithBaseURL(null, entity.getRemark(), "text/html", "UTF-8", null);
                    // 获取WebView的设置
                    WebSettings webSettings = mHomeworkDetailWv.getSettings();
                    // SINGLE_COLUMN fits the description's content to the view width.
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    // JavaScript must be on for the javascript: URL run in onPageFinished.
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setJavaScriptEnabled(true);
                    // The client's onPageFinished runs a script that caps every img at 100% width
                    // with auto height, so large images in the description do not overflow
                    // sideways.
                    mHomeworkDetailWv.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String href) {
                            super.onPageFinished(view, href);
                            // 限制图片宽度不超过页面宽度
                            mHomeworkDetailWv.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same error convention as getCourseActivityHandle: nonzero arg2 means msg.obj is a message
     * string.
     */
    private void startStudyHandle(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                mHomeworkStartStudyEntity= (HomeworkStartStudyEntity) msg.obj;
                if (mHomeworkStartStudyEntity != null) {
                    // mHomeworkId must be stored before initDataListReview below, which sends it.
                    mHomeworkId = mHomeworkStartStudyEntity.getId();
                    mSubmitted = mHomeworkStartStudyEntity.getSubmitted();
                    mReviewed = mHomeworkStartStudyEntity.getReviewed();
                    mPeerAssessment = mHomeworkStartStudyEntity.getPeerAssessment();

                    // The score shows only when all three hold; for example 3 student reviews,
                    // teacher reviewed, but 2 of my own reviews gives "——".
                    if (mHomeworkStartStudyEntity.getStudentReviewdNum() >= 3 && mHomeworkStartStudyEntity.getTeacherReviewed() == BooleanEnum.True.getValue() && mHomeworkStartStudyEntity.getMyReviewdNum() >= 3) {
                        mMyScoreTv.setText(String.format(getString(R.string.homework_score),mHomeworkStartStudyEntity.getScore()));
                    } else {
                        mMyScoreTv.setText("——");
                    }
                    mNoReviewTv.setText(String.format(getString(R.string.homework_comment_count),mHomeworkStartStudyEntity.getMyReviewdNum()));

                    /**必须为学习中，并且已经是进行时**/
                    if(mStudying==2&&mCurrentTermTag==1){
                        // Not yet written: hide the answer, show the write section.
                        if(mSubmitted==NO_WRITE){
                            mHomeworkDetailMyAnswerLl.setVisibility(View.GONE);
                            mWriteLl.setVisibility(View.VISIBLE);
                            mBtnWrite.setClickable(true);
                        }else if(mSubmitted==ALREADY_SUBMIT){
                            mHomeworkDetailMyAnswerLl.setVisibility(View.VISIBLE);
                            mWriteLl.setVisibility(View.GONE);
                            mBtnWrite.setEnabled(false);
                        }
                    }else{
                        mWriteLl.setVisibility(View.GONE);
                        mBtnWrite.setEnabled(false);
                        mEditBtn.setVisibility(View.INVISIBLE);
                        mEditBtn.setClickable(false);

                    }
                    // Requested on every start-study response; its handler may override the edit
                    // button state set above.
                    initDataListReview();

                    /**
                     * 当前活动
                     */
                    HomeworkCurrentVersionEntity currentVersionEntity = mHomeworkStartStudyEntity.getCurrentVersion();
                    // When the current version is null, mContent and mUploadFileList keep whatever
                    // they held before.
                    if (currentVersionEntity != null) {
                        // 内容
                        mContent = currentVersionEntity.getContent();
                        // 我的作答
                        mHomeworkDetailMyAnswerTv.setText(currentVersionEntity.getContent());
                        //我的附件
                        mUploadFileList = currentVersionEntity.getUploadFiles();
                        // The count text is also a click target that scrolls the page to the
                        // attachment grid.
                        if (mUploadFileList != null && !mUploadFileList.isEmpty()) {
                            mHomeworkDetailMyAnswerAttachNum.setText(String.valueOf(currentVersionEntity.getUploadFiles().size()));
                        } else {
                            mHomeworkDetailMyAnswerAttachNum.setText("0");
                        }

                        MyAnswerAttachmentAdapter adapter = new MyAnswerAttachmentAdapter(this, mUploadFileList);
                        mGridView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new MyAnswerAttachmentAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(UploadFileEntity entity) {
                                String attachName = entity.getName();
                                // The extension is the text after the last dot, as in "report.PDF"
                                // giving "PDF"; a name with no dot yields the whole name.
                                String attachType = attachName.substring(attachName.lastIndexOf(".") + 1);
                                // The tapped entity's file type is set from its extension before
                                // it is passed to a preview screen.
                                entity.setFileType(FileTypeEnum.parseFromLabel(attachType).getValue());
                                Intent intent = null;
                                // jpg, jpeg and png, in any letter case, open the image previewer;
                                // every other type opens the file previewer.
                                if (attachType.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel())
                                        || attachType.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel())
                                        || attachType.equalsIgnoreCase(FileTypeEnum.Png.getLabel())) {
                                    // Builds the image list in attachment order and sets each url
                                    // from its fileUrl, so the previewer can page through all
                                    // images.
                                    ArrayList<UploadFileEntity> imgAttachList = new ArrayList<UploadFileEntity>();
                                    for (UploadFileEntity attachment : mUploadFileList) {
                                        String name = attachment.getName();
                                        String type = name.substring(name.lastIndexOf(".") + 1);
                                        if (type.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel())
                                                || type.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel())
                                                || type.equalsIgnoreCase(FileTypeEnum.Png.getLabel())) {
                                            attachment.setUrl(attachment.getFileUrl());
                                            imgAttachList.add(attachment);
                                        }
                                    }
                                    intent = new Intent(mInstance, HomeworkPreviewImageActivity.class);
                                    intent.putExtra("imgAttachList", imgAttachList);
                                    if (imgAttachList != null && !imgAttachList.isEmpty()) {
                                        // attachIndex is where the tapped image sits in the
                                        // image-only list; with a.png, b.pdf and c.jpg, tapping
                                        // c.jpg gives list [a.png, c.jpg] and index 1.
                                        intent.putExtra("attachIndex", imgAttachList.indexOf(entity));
                                    }
                                } else {
                                    // A non-image gets its url from fileUrl and is previewed
                                    // alone.
                                    entity.setUrl(entity.getFileUrl());
                                    intent = new Intent(mInstance, HomeworkPreviewFileActivity.class);
                                    intent.putExtra("attach", entity);
                                }
                                startActivity(intent);
                            }
                        });
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs after startStudyHandle has set mSubmitted, mReviewed and mPeerAssessment, which every
     * branch below reads.
     */
    private void listReviewHandle(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                 mHomeworkListReview = (List<HomeworkListReviewEntity>) msg.obj;
                //老师评阅
                if (mHomeworkListReview != null && !mHomeworkListReview.isEmpty()) {
                    mTeacherCommentRlay.setVisibility(View.VISIBLE);
                    // The click listener is attached here, so the panel is tappable only once
                    // reviews exist.
                    mTeacherCommentRlay.setOnClickListener(this);
                    mTeacherCommentScore.setText(String.format(getString(R.string.study_course_score), mHomeworkListReview.get(0).getScore()));
                    mTeacherCommentContent.setText(mHomeworkListReview.get(0).getRemark());
                }else{
                    mTeacherCommentRlay.setVisibility(View.GONE);
                }

                //互评
                if (mPeerAssessment == BooleanEnum.True.getValue() && mSubmitted == ALREADY_SUBMIT) {
                    mPeerReviewRl.setVisibility(View.VISIBLE);
                    mTeacherCommentRlay.setVisibility(View.GONE);
                    mWriteLl.setVisibility(View.GONE);
                    //mReviewed为0，为未通过，按钮显示为重写
                    if (mReviewed == BooleanEnum.True.getValue()) {
                        mEditBtn.setVisibility(View.INVISIBLE);
                        mEditBtn.setClickable(false);
                    } else {
                        mEditBtn.setVisibility(View.VISIBLE);
                        mEditBtn.setClickable(true);
                    }
                }else{
                    mPeerReviewRl.setVisibility(View.GONE);
                    //是否通过 mReviewed 0为false，1为true
                    if(mReviewed==BooleanEnum.True.getValue()){
                        //不限制重做次数
                        if(mSubmitTimesLimit==0){
                            mEditBtn.setVisibility(View.VISIBLE);
                            mEditBtn.setClickable(true);
                            //根据已经重做的次数，决定能否重做
                        }else{
                            //小于次数才可以重做，否则不可以
                            if(mSubmittedNum<mSubmitTimesLimit){
                                mEditBtn.setVisibility(View.VISIBLE);
                                mEditBtn.setClickable(true);
                            }else{
                                mEditBtn.setVisibility(View.INVISIBLE);
                                mEditBtn.setClickable(false);
                            }
                        }

                    }else{
                        //老师没有评阅过作业，作业不可以重做
                        if((mHomeworkListReview==null||mHomeworkListReview.isEmpty())&&mSubmitted==ALREADY_SUBMIT){
                            mWriteLl.setVisibility(View.GONE);
                        }
                        // An answer that has not passed never gets an edit button outside peer
                        // mode.
                        mEditBtn.setVisibility(View.INVISIBLE);
                        mEditBtn.setClickable(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在作业中提交之后关闭本页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The writing screen returning 1002 for request 1001 closes this page; any other result
        // keeps it open, and onRestart then refreshes it.
        if (requestCode == 1001 && resultCode == 1002) {
            finish();
        }
    }
    private  boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is cancelled on every response, including those from requests that never
        // showed it.
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 carries the tag passed when each request was sent; unknown tags are ignored.
        switch (msg.arg1) {
            case 590338:
                getCourseActivityHandle(msg);
                break;
            case 590339:
                startStudyHandle(msg);
                break;
            case 590342:
                listReviewHandle(msg);
                break;
        }

    }
}
