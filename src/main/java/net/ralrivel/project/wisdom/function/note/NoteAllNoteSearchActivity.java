/*
 * Searches shared notes by the text typed into a field and shows the matches in a paged list,
 * where each note can be opened or deleted. Pressing Enter calls getSameData for page one, and
 * scrolling to the end requests further pages until pageCount is reached. Replies come back
 * through mHandler, keyed by request code: 590448 fills or extends the adapter, and 590439
 * confirms a delete and reruns the search. showPageNumber, pageCount and isLoadMore are shared
 * between getSameData, the load-more listener and the handler.
 */
package net.ralrivel.project.wisdom.function.note;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.StudyNoteListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.note.adapter.NoteAllNoteListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 全部笔记的搜索 页面
 */
public class NoteAllNoteSearchActivity extends SubFragmentActivity {



    /**
     * Tells mHandler whether a reply belongs to a new search (false, replace the list) or to a
     * next page (true, append).
     */
    private boolean isLoadMore = false;
    private NoteAllNoteListAdapter mAdapter;
    /**
     * Page last requested; 1 for a new search, and raised before each next-page request.
     */
    private int showPageNumber = 1;
    /**
     * Set only from a new-search reply, never from next-page replies.
     */
    private int pageCount;

    private EditText mNoteSearch;
    private XRecyclerView mNoteSearchResultList;
    private LinearLayout mNodataView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_all_note_search);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("搜索结果");
        // Order matters here: views are found before the adapter is attached, and the adapter
        // exists before initOnClick registers its callbacks.
        initView();
        initAdapterAndRc();
        initOnClick();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        mNoteSearch = (EditText) findViewById(R.id.et_note_all_note_search);
        mNoteSearchResultList = (XRecyclerView) findViewById(R.id.rc_note_all_note_search);
        mNodataView = (LinearLayout) findViewById(R.id.et_note_all_note_no_data);


    }

    /**
     * 初始化RecycleView适配器
     */
    private void initAdapterAndRc(){
        mNoteSearchResultList.setLayoutManager(new LinearLayoutManager(this));
        mNoteSearchResultList.setPullRefreshEnabled(false);
        mNoteSearchResultList.setLoadingMoreEnabled(true);
        mNoteSearchResultList.setLoadingMoreProgressStyle(22);
        mAdapter = new NoteAllNoteListAdapter(this);
        mNoteSearchResultList.setAdapter(mAdapter);
    }

    /**
     * 初始化点击事件
     */
    private void initOnClick(){
        mNoteSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a search, so one press sends one request.
                // Returning false leaves the key event to the field's normal handling.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    //隐藏键盘
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(NoteAllNoteSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Searches from page one with whatever text the field holds, including an
                    // empty string.
                    getSameData(false);
                }
                return false;
            }
        });

        mNoteSearchResultList.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging stops once showPageNumber has reached pageCount, the last page. Before the
                // first search pageCount is 0, so 1 >= 0 marks the list as having no more.
                if(showPageNumber>=pageCount){
                    showPageNumber = pageCount;
                    mNoteSearchResultList.setNoMore(true);
                }else{
                    // getSameData raises showPageNumber first, so with pageCount 2, page 2 is
                    // fetched once and the next scroll stops paging.
                    getSameData(true);
                }
            }
        });

        // A delete asks for confirmation first; opening a note passes only its id to the detail
        // screen.
        mAdapter.setAllNoteClickInterface(new NoteAllNoteListAdapter.AllNoteClickInterface() {
            @Override
            public void noteAdapterClick(String id) {
                showDeleteDialog(id);
            }

            @Override
            public void noteAdapterItemClick(String noteId, String userId) {
                Intent goContent = new Intent(NoteAllNoteSearchActivity.this,NoteNoteDetailActivity.class);
                goContent.putExtra("noteId",noteId);
                startActivity(goContent);
            }
        });
    }

    /**
     * 搜索笔记
     * @param isAddMore 是否加载下一页
     */
    private void getSameData(boolean isAddMore){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String,String> params = new HashMap<>();
        // Next pages send pageSize 10 and the raised pageNo; a new search sends pageNo 1 without
        // pageSize. Both read the field's current text, so text edited after a search is what the
        // next page asks for.
        if(isAddMore){
            showPageNumber++;
            params.put("pageSize",String.valueOf(10));
            params.put("pageNo",String.valueOf(showPageNumber));
            params.put("content",mNoteSearch.getText().toString());
            params.put("userId",UserManager.getInstance().getCurrentUser().getUserId());
            isLoadMore = true;
        }else{
            showPageNumber = 1;
            params.put("pageNo",String.valueOf(showPageNumber));
            params.put("content",mNoteSearch.getText().toString());
            params.put("userId",UserManager.getInstance().getCurrentUser().getUserId());
            isLoadMore = false;
        }

        // Uses the shared-notes endpoint and request code 590448, the one code mHandler treats as
        // search results.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_LISTSHARED_URI, Configs.VERSION_1, params, mHandler, 590448, StudyNoteListEntity.class);
    }



    /**
     * Handler 用于加载数据和对请求数据的处理
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the loading dialog for every message, including errors and caught exceptions,
            // before the message is handled, so that a new search started below keeps its dialog.
            LoadingProgressDialog.cancelLoadingDialog();
            try {
                if(msg.arg2 == 0){
                    switch (msg.arg1){
                        case 590448:
                            StudyNoteListEntity studyNoteListEntity = (StudyNoteListEntity) msg.obj;
                            // A null note list shows the empty view in place of the results of a
                            // new search; on a next page it ends the paging and keeps the results.
                            if(studyNoteListEntity.getStudyNotes() == null){
                                if(isLoadMore){
                                    mNoteSearchResultList.setNoMore(true);
                                }else{
                                    mNodataView.setVisibility(View.VISIBLE);
                                    mNoteSearchResultList.setVisibility(View.GONE);
                                }
                            }else{
                                mNodataView.setVisibility(View.GONE);
                                mNoteSearchResultList.setVisibility(View.VISIBLE);
                                if(isLoadMore){
                                    mAdapter.addAdapterData(studyNoteListEntity);
                                    mNoteSearchResultList.loadMoreComplete();
                                }else{
                                    // Only a new search sets pageCount and turns loading more back
                                    // on.
                                    mAdapter.initAdapterData(studyNoteListEntity);
                                    pageCount = studyNoteListEntity.getTotalPages();
                                    mNoteSearchResultList.setNoMore(false);
                                }
                            }

                            break;
                        case 590439: //笔记删除
                            Toast.makeText(NoteAllNoteSearchActivity.this,"删除笔记成功！",Toast.LENGTH_SHORT).show();
                            // Reruns the search from page one with the field's current text, so
                            // the deleted note drops out of the results.
                            getSameData(false);
                            break;
                    }

                }else{
                    // A non-zero arg2 shows msg.obj as error text.
                    Toast.makeText(NoteAllNoteSearchActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(NoteAllNoteSearchActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Same confirmation flow as in the note list: the second listener sends the delete with code
     * 590439 and closes the dialog without waiting for the reply.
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
                LoadingProgressDialog.showLoadingProgressDialog(NoteAllNoteSearchActivity.this);
                Map<String,String> params = new HashMap<>();
                params.put("noteId",id);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_REMOVE_URI, Configs.VERSION_1, params, mHandler, 590439, CommonEntity.class);
                newConfirmAlertDialog.dismiss();
            }
        });
    }


}
