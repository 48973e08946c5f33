/*
 * Shows a paged list of study notes that switches between shared notes and the current user's own
 * notes, and lets the user open, delete, create or search notes. Each time the screen starts,
 * initData copies the course filters from the Intent, rebuilds the adapter and loads page one of
 * the current mode. Scrolling to the end loads further pages until pageCount is reached. Requests
 * go out through WisdomHttpUtil with a request code, and mHandler matches that code to fill or
 * extend the adapter, show the empty view, or reload after a delete. isAll, showPageNumber,
 * pageCount and isLoadMore are shared between the request methods and the handler.
 */
package net.ralrivel.project.wisdom.function.note;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.StudyNoteListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.note.adapter.NoteAllNoteListAdapter;
import net.ralrivel.project.wisdom.function.note.common.ListStringPopupWindow;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 全部笔记的列表 页面
 */
public class NoteAllNoteListActivity extends SubFragmentActivity {

    /**
     * Set by the request methods and read by mHandler: false makes a reply replace the list, true
     * makes it append to the list.
     */
    private boolean isLoadMore = false;
    private NoteAllNoteListAdapter mAdapter;
    /**
     * Page last requested; reset to 1 for every first-page load and raised before each next-page
     * request.
     */
    private int showPageNumber = 1;
    /**
     * Total pages taken from the latest first-page reply only; next-page replies never change it.
     */
    private int pageCount;
    /**
     * Chooses shared notes (true) or the user's own notes (false). It starts false, so the first
     * load asks for the user's notes. It is read on each onStart, by the load-more listener and
     * after a delete.
     */
    private boolean isAll = false;
    /**
     * These filters stay empty strings unless the Intent supplies them. termId and courseId also
     * filter the list requests. classRoomId and the four fields below are only forwarded to the
     * note editor.
     */
    private String classRoomId = "";//班课id
    private String termId = "";//学期id
    private String courseId = "";//课程id


    private String noteTime = "";//笔记时间
    private String courseVersionId = "";//课程版本id
    private String courseTopicCode = "";//课题code
    private String courseActivityId = "";//课程活动id


    private ImageButton mBack;
    private ImageButton mCreatNote;
    private RelativeLayout mSearch;
    private TextView mNoteType;
    private XRecyclerView mListContent;
    private LinearLayout mNodataView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true,R.layout.activity_note_all_note_list);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading lives in onStart rather than onCreate, so each return to this screen, such as
        // after creating or viewing a note, re-reads the Intent, builds a fresh adapter and
        // reloads page one of the mode held in isAll.
        initData();
    }

    /**
     * 初始化XML中的控件
     */
    private void initView() {
        mBack = (ImageButton) findViewById(R.id.ib_note_all_note_list_back);
        mCreatNote = (ImageButton) findViewById(R.id.ib_note_all_note_list_new_note);
        // The new-note button is hidden only when the extra "isMine" holds exactly the string
        // "isMine"; a missing extra leaves the button visible.
        if("isMine".equals(getIntent().getStringExtra("isMine"))){
            mCreatNote.setVisibility(View.GONE);
        }else {
            mCreatNote.setVisibility(View.VISIBLE);
        }
        mListContent = (XRecyclerView) findViewById(R.id.rc_note_all_note_list);
        mNoteType = (TextView) findViewById(R.id.tv_note_note_kind);
        mSearch = (RelativeLayout) findViewById(R.id.rl_note_all_note_list_search);
        mNodataView = (LinearLayout) findViewById(R.id.rc_note_all_note_no_data);
    }


    /**
     * 读取Intent中的参数并加载列表数据
     */
    private void initData(){


        Intent getIntent = getIntent();

        // Each extra replaces its field only when present, so an absent extra keeps the empty
        // default or the value from an earlier onStart.
        if(getIntent.getStringExtra("classRoomId") != null){
            classRoomId = getIntent.getStringExtra("classRoomId");
        }

        if(getIntent.getStringExtra("termId") != null){
            termId = getIntent.getStringExtra("termId");
        }

        if(getIntent.getStringExtra("courseId") != null){
            courseId = getIntent.getStringExtra("courseId");
        }

        // A missing noteTime and an explicit -1 both become "-1"; any other value is stored as its
        // decimal text, e.g. 5 becomes "5", and later goes to the editor as a String extra.
        if(getIntent.getIntExtra("noteTime",-1) == -1){
            noteTime = String.valueOf(-1);
        }else{
            noteTime = String.valueOf(getIntent.getIntExtra("noteTime",-1));
        }
        if(getIntent.getStringExtra("courseVersionId") != null){
            courseVersionId = getIntent.getStringExtra("courseVersionId");
        }
        if(getIntent.getStringExtra("courseTopicCode") != null){
            courseTopicCode = getIntent.getStringExtra("courseTopicCode");
        }
        if(getIntent.getStringExtra("courseActivityId") != null){
            courseActivityId = getIntent.getStringExtra("courseActivityId");
        }

        // The adapter has to exist before initOnClick registers the row callbacks on it.
        initAdapterAndRc();
        initOnClick();
        // Picks the endpoint from isAll, which is false on the first start, so the user's notes
        // load first.
        if(isAll){
            getNoteAllListData(false);
        }else{
            getNoteMyListData(false);
        }

    }


    /**
     * 初始化RecycleView适配器
     */
    private void initAdapterAndRc(){
        mListContent.setLayoutManager(new LinearLayoutManager(this));
        // Only load-more paging is on; with pull-to-refresh off, a new first page comes only from
        // onStart, the type switch or a delete.
        mListContent.setPullRefreshEnabled(false);
        mListContent.setLoadingMoreEnabled(true);
        mListContent.setLoadingMoreProgressStyle(22);
        mAdapter = new NoteAllNoteListAdapter(this);
        mListContent.setAdapter(mAdapter);
        mListContent.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging stops once showPageNumber has reached pageCount, the last page. Before any
                // list response pageCount is 0, so 1 >= 0 immediately marks the list as having no more.
                if(showPageNumber>=pageCount){
                    showPageNumber = pageCount;
                    mListContent.setNoMore(true);
                }else{
                    // The request method raises showPageNumber before sending, so with pageCount 3
                    // the pages asked for are 2 and then 3, and the next scroll stops paging.
                    if(isAll){
                        getNoteAllListData(true);
                    }else{
                        getNoteMyListData(true);
                    }
                }
            }
        });
    }

    /**
     * 为所有能点的控件添加点击事件（不包含RecycleView的条目）
     */

    private void initOnClick(){
        mSearch.setOnClickListener(this);
        mNoteType.setOnClickListener(this);
        mCreatNote.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // Both callbacks come from adapter rows: one asks for confirmation before deleting the
        // note with that id, the other opens the detail screen with the note id only, leaving
        // userId unused.
        mAdapter.setAllNoteClickInterface(new NoteAllNoteListAdapter.AllNoteClickInterface() {
            @Override
            public void noteAdapterClick(String id) {
                showDeleteDialog(id);
            }

            @Override
            public void noteAdapterItemClick(String noteId, String userId) {
                Intent goContent = new Intent(NoteAllNoteListActivity.this,NoteNoteDetailActivity.class);
                goContent.putExtra("noteId",noteId);
                startActivity(goContent);
            }
        });

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Dispatches on view id for the four controls registered in initOnClick.
        switch(view.getId()){
            case R.id.ib_note_all_note_list_back:
                finish();
                break;
            case R.id.tv_note_note_kind:
                showNoteType();
                break;
            case R.id.ib_note_all_note_list_new_note:
                // The editor receives all seven Intent-derived values as Strings, so filters that
                // were never supplied arrive as empty strings.
                Intent goCreat =  new Intent(this,NoteEditorNoteActivity.class);

                goCreat.putExtra("noteTime",noteTime);
                goCreat.putExtra("classRoomId",classRoomId);
                goCreat.putExtra("termId",termId);
                goCreat.putExtra("courseId",courseId);
                goCreat.putExtra("courseVersionId",courseVersionId);
                goCreat.putExtra("courseTopicCode",courseTopicCode);
                goCreat.putExtra("courseActivityId",courseActivityId);

                startActivity(goCreat);
                break;
            case R.id.rl_note_all_note_list_search:
                searchNote();
                break;
        }
    }


    /**
     * 切换到搜索的界面 用于搜索笔记
     */
    private void searchNote(){
        // The search screen is opened without extras, so it gets none of the term or course
        // filters.
        Intent goSearch = new Intent(this,NoteAllNoteSearchActivity.class);
        startActivity(goSearch);
    }

    /**
     * 显示共享笔记和我的笔记的选择弹窗
     */
    private void showNoteType(){
        // Position 0 is shared notes and position 1 is my notes; getNoteListData relies on this
        // order.
        List<String> mNoteList = new ArrayList<>();
        mNoteList.add("共享笔记");
        mNoteList.add("我的笔记");
        final ListStringPopupWindow listStringPopupWindow = new ListStringPopupWindow(this,mNoteList);
        listStringPopupWindow.showPopupWindow(mNoteType);
        listStringPopupWindow.setOnChildClickListener(new ListStringPopupWindow.OnChildClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Switches the mode and loads page one, then closes the popup.
                getNoteListData(postion);
                listStringPopupWindow.dismiss();
            }
        });
    }

    /**
     * 根据点击位置来获取我的笔记或者共享笔记的数据
     * @param i 0为共享笔记，其他为我的笔记
     */
    private void getNoteListData(int i) {
        // mHandler was created on the main thread, so its reply cannot be handled before this
        // method returns, and isAll is already updated when the reply arrives even though it is
        // set after sending.
        if(i == 0){
            getNoteAllListData(false);
            isAll = true;
            mNoteType.setText("共享笔记");
        }else {
            getNoteMyListData(false);
            isAll = false;
            mNoteType.setText("我的笔记");
        }
        // Repeats the reset that the request method has already made.
        showPageNumber = 1;
    }


    /**
     * 获取我的笔记数据
     * @param isMore 是否加载下一页
     */
    private void getNoteMyListData(boolean isMore){

        // Shown here and closed at the start of mHandler.handleMessage, whatever the outcome.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String,String> params = new HashMap<>();
        // A next page raises showPageNumber before building params, e.g. from 1 to 2, and sends
        // pageSize 10. A first page sends pageNo 1 without pageSize.
        if(isMore){
            showPageNumber++;
            params.put("pageSize",String.valueOf(10));
            params.put("pageNo",String.valueOf(showPageNumber));
            // getCurrentUser() is used directly, so a signed-in user is a precondition for every
            // list request.
            params.put("userId",UserManager.getInstance().getCurrentUser().getUserId());
            params.put("termId",termId);
            params.put("courseId",courseId);
            isLoadMore = true;
        }else{
            showPageNumber = 1;
            params.put("pageNo",String.valueOf(showPageNumber));
            params.put("userId",UserManager.getInstance().getCurrentUser().getUserId());
            params.put("termId",termId);
            params.put("courseId",courseId);
            isLoadMore = false;
        }

        // 590438 is the request code that mHandler matches to treat the reply as my-notes data
        // parsed into StudyNoteListEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_LISTMY_URI, Configs.VERSION_1, params, mHandler, 590438, StudyNoteListEntity.class);
    }


    /**
     * 获取共享笔记数据
     * @param isMore 是否加载下一页
     */
    private void getNoteAllListData(boolean isMore){

        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String,String> params = new HashMap<>();
        // Same paging rule as getNoteMyListData; only the endpoint and the request code differ.
        if(isMore){
            showPageNumber++;
            params.put("pageSize",String.valueOf(10));
            params.put("pageNo",String.valueOf(showPageNumber));
            params.put("termId",termId);
            params.put("courseId",courseId);
            params.put("userId",UserManager.getInstance().getCurrentUser().getUserId());
            isLoadMore = true;
        }else{
            showPageNumber = 1;
            params.put("pageNo",String.valueOf(showPageNumber));
            params.put("termId",termId);
            params.put("courseId",courseId);
            params.put("userId",UserManager.getInstance().getCurrentUser().getUserId());
            isLoadMore = false;
        }

        // 590448 routes the reply to the shared-notes case in mHandler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_LISTSHARED_URI, Configs.VERSION_1, params, mHandler, 590448, StudyNoteListEntity.class);

    }


    /**
     * Receives every reply sent with this handler. arg1 carries the request code, and arg2 is 0 on
     * success. obj holds the parsed entity, or on failure a value shown as a toast.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the message is handled, success or failure, so that a reload started
            // below keeps the dialog it shows.
            LoadingProgressDialog.cancelLoadingDialog();
            try {
                if(msg.arg2 == 0){
                    switch (msg.arg1){
                        case 590448: //共享笔记
                            StudyNoteListEntity studyNoteListAllEntity = (StudyNoteListEntity) msg.obj;
                            // A null note list shows the empty view instead of the list on a first
                            // page; on a next page it ends the paging and keeps the loaded notes.
                            if(studyNoteListAllEntity.getStudyNotes() == null){
                                if(isLoadMore){
                                    mListContent.setNoMore(true);
                                }else{
                                    mNodataView.setVisibility(View.VISIBLE);
                                    mListContent.setVisibility(View.GONE);
                                }
                            }else{
                                mNodataView.setVisibility(View.GONE);
                                mListContent.setVisibility(View.VISIBLE);
                                if(isLoadMore){
                                    // Appends the next page; pageCount stays as the first page set
                                    // it.
                                    mAdapter.addAdapterData(studyNoteListAllEntity);
                                    mListContent.loadMoreComplete();
                                }else{
                                    mAdapter.initAdapterData(studyNoteListAllEntity);
                                    // Only a first page sets pageCount and turns loading more back
                                    // on. For example, getTotalPages() of 4 lets the listener
                                    // request pages 2 to 4.
                                    pageCount = studyNoteListAllEntity.getTotalPages();
                                    mListContent.setNoMore(false);
                                }
                            }

                            break;
                        // Handled like the shared case; which case runs depends only on the
                        // request code, not on isAll.
                        case 590438: //我的笔记
                            StudyNoteListEntity studyNoteListMyEntity = (StudyNoteListEntity) msg.obj;
                            if(studyNoteListMyEntity.getStudyNotes() == null){
                                if(isLoadMore){
                                    mListContent.setNoMore(true);
                                }else{
                                    mNodataView.setVisibility(View.VISIBLE);
                                    mListContent.setVisibility(View.GONE);
                                }
                            }else{
                                mNodataView.setVisibility(View.GONE);
                                mListContent.setVisibility(View.VISIBLE);
                                if(isLoadMore){
                                    mAdapter.addAdapterData(studyNoteListMyEntity);
                                    mListContent.loadMoreComplete();
                                }else{
                                    mAdapter.initAdapterData(studyNoteListMyEntity);
                                    pageCount = studyNoteListMyEntity.getTotalPages();
                                    mListContent.setNoMore(false);
                                }
                            }

                            break;
                        case 590439: //笔记删除
                            Toast.makeText(NoteAllNoteListActivity.this,"删除笔记成功！",Toast.LENGTH_SHORT).show();
                            // A successful delete reloads page one of the current mode, whose
                            // reply then resets the list and turns loading more back on.
                            if(isAll){
                                getNoteAllListData(false);
                            }else{
                                getNoteMyListData(false);
                            }
                            break;
                    }

                }else{
                    // Any non-zero arg2 shows msg.obj as text.
                    Toast.makeText(NoteAllNoteListActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // A failed cast or a null entity lands here, and msg.obj is shown as text too.
                e.printStackTrace();
                Toast.makeText(NoteAllNoteListActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Asks for confirmation before deleting: the first listener given to showDialog only closes
     * the dialog, and the second sends the delete request.
     */
    private void showDeleteDialog(final String id){
        final NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(this, this.getResources().getString(R.string.note_dialog_content),"取消", "确定");
        newConfirmAlertDialog.setConfirmButtonTextColor(R.color.gray);
        newConfirmAlertDialog.setConfirmButtonBackground(R.drawable.btn_white_normal_shape);
        newConfirmAlertDialog.setCancelButtonTextColor(R.color.royalblue);
        newConfirmAlertDialog.setCancelButtonBackground(R.drawable.btn_blue_bg);
        newConfirmAlertDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newConfirmAlertDialog.dismiss();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingProgressDialog.showLoadingProgressDialog(NoteAllNoteListActivity.this);
                Map<String,String> params = new HashMap<>();
                params.put("noteId",id);
                // 590439 routes the CommonEntity reply to the delete case in mHandler, which
                // reloads the list. The dialog closes right after sending, without waiting for the
                // reply.
                WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_REMOVE_URI, Configs.VERSION_1, params, mHandler, 590439, CommonEntity.class);
                newConfirmAlertDialog.dismiss();
            }
        });
    }


}
