/*
 * Searches the members of one activity by keyword, shows the results page by page, and returns the
 * rows the user checked to the calling screen. A search from the keyboard calls loadData(true),
 * which sends an async POST. mHandler closes the loading dialog and passes the reply to
 * userCertificateUserlist. That method shows the list or the no-data text, then creates, resets or
 * appends to the adapter. It also installs a load-more listener that calls loadData(false), and a
 * finish listener that packs the checked rows into the result intent. mCurrentPageNo, mTotalPages
 * and mIsRefreshed are shared between the request side and the reply side.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UsercerTificateUserListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.MemberListNewAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 证书活动成员列表检索
 * 成员列表
 */
public class MemberListSearchActivity extends SubFragmentActivity {

    /**
     * Read from the "activityId" intent extra in initView and sent with every request.
     */
    private String mActivityId;


    /**
     * Hidden at start and shown only once a page with data arrives.
     */
    private RelativeLayout mFinishLayout;
    /**
     * 检索内容
     */
    private String mKeyWord;
    /**
     * 检索编辑框
     */
    private SearchEditText mSearchEt;
    /**
     * 检索结果列表
     */
    private XRecyclerView mMemberListSearchRv;

    /**
     * Created on the first reply that has data; later replies either reset it or append to it.
     */
    private MemberListNewAdapter mMemberListSearchAdapter;

    /**
     * One-based page to request: a new search sets it to 1, load-more adds one, and a failed
     * append takes it back.
     */
    private int mCurrentPageNo = 1;
    /**
     * Taken from the last reply with data; load-more uses it as the upper limit.
     */
    private int mTotalPages;
    /**
     *完成按钮*/
    private RelativeLayout mFinishRl;
    /**
     * 检索无结果提示
     */
    private TextView mNoDataTv;
    /**
     * Tells the reply handler whether the pending request is a new search (replace the rows) or
     * the next page (append them).
     */
    private boolean mIsRefreshed;

    private String mUserIds;

    /**
     * Filled with the checked rows on a finish click and returned under the "list" extra.
     */
    private ArrayList<CertificateUserListEntity> mSelectedUserList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberlist_search);

        setControlVisible(
                View.GONE,
                View.VISIBLE,
                View.GONE,
                View.VISIBLE,
                View.GONE,
                View.GONE);
        setHeaderTitle(String.format(getString(R.string.member_list_title)));

        // initView must run first because initData attaches its listener to mSearchEt, which
        // initView looks up.
        initView();
        initData();
    }


    public void initView() {
        mActivityId = getIntent().getStringExtra("activityId");

        mSearchEt = (SearchEditText) findViewById(R.id.et_member_search_list_search_box);


        mMemberListSearchRv = (XRecyclerView) findViewById(R.id.rv_member_search_list);
        mMemberListSearchRv.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off, so a new keyboard search is the only way to start over from page
        // 1.
        mMemberListSearchRv.setPullRefreshEnabled(false);
        mMemberListSearchRv.setLoadingMoreEnabled(true);
        mMemberListSearchRv.setLoadingMoreProgressStyle(22);
        //完成初始化listview操作


        //完成按钮
        mFinishRl = (RelativeLayout) findViewById(R.id.rl_member_search_list_finish1);

        //检索无结果提示

        mNoDataTv = (TextView) findViewById(R.id.tv_certificate_member_search_no_data);

        mFinishLayout = (RelativeLayout) findViewById(R.id.rl_certificate_member_search);
        // Starting state: the list is visible, the no-data text is INVISIBLE (its space is kept),
        // and the finish area is hidden until results arrive.
        mFinishLayout.setVisibility(View.GONE);
        mMemberListSearchRv.setVisibility(View.VISIBLE);
        mNoDataTv.setVisibility(View.INVISIBLE);
    }


    public void initData() {
        mSelectedUserList = new ArrayList<>();
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isConsumeEvent = false;
                // Only the IME search action starts a query; any other action returns false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyWord = mSearchEt.getText().toString();
                    loadData(true);
                    isConsumeEvent = true;//返回true,提示软键盘，按下搜索按钮自动关闭
                }
                return isConsumeEvent;
            }
        });
    }

    public void loadData(boolean isRefreshed) {
        mIsRefreshed = isRefreshed;
        // A new search goes back to page 1 and clears the no-more state, so load-more can work
        // again after an earlier search reached the end.
        if (mIsRefreshed) {
            mCurrentPageNo = 1;
            mMemberListSearchRv.setNoMore(false);
        }

        // The extra is read again on every call; if it is missing, sqlIn gets null and "userIds"
        // is sent as an empty string.
        List<String> userIdData = (List<String>) getIntent().getSerializableExtra("userIdData");
        mUserIds = sqlIn(userIdData);

        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", mActivityId);
        params.put("searchValue", mKeyWord);
        params.put("userIds", mUserIds);
        params.put("pageNo", String.valueOf(mCurrentPageNo));
        // The page size is fixed at 10 rows.
        params.put("pageSize", String.valueOf(10));
        // The dialog shown here is cancelled in mHandler for every message, whatever its arg1.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The reply is parsed as UsercerTificateUserListEntity and posted to mHandler with arg1
        // set to 590384, the value the handler switches on.
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, Configs.VERSION_1, params,
                mHandler, 590384, UsercerTificateUserListEntity.class);
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * replies and their view updates run there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case 590384:
                    userCertificateUserlist(msg);
                    break;
                default:
                    break;
            }
        }


    };


    private void userCertificateUserlist(Message msg) {
        // A nonzero arg2 marks a failed request. In that case msg.obj carries a String description,
        // which is shown, no listeners are set, and a failed next page can be asked for again.
        if (msg.arg2 != 0) {
            String errorDesc = (String) msg.obj;
            Toast.makeText(this, errorDesc, Toast.LENGTH_SHORT).show();
            mMemberListSearchRv.loadMoreComplete();
            if (!mIsRefreshed) {
                mCurrentPageNo--;
            }
        } else {
            try {
                UsercerTificateUserListEntity result = (UsercerTificateUserListEntity) msg.obj;
                // A null result returns without changing any view or listener.
                if (result == null) {
                    return;
                }
                List<CertificateUserListEntity> taskResultList = result.getPaginateData();

                // An empty page hides both the list and the finish area and shows the no-data
                // text, whether it came from a new search or from a later page.
                if (taskResultList == null || taskResultList.isEmpty()) {

                    mNoDataTv.setVisibility(View.VISIBLE);
                    mMemberListSearchRv.setVisibility(View.INVISIBLE);
                    mFinishLayout.setVisibility(View.INVISIBLE);
                    return;
                }

                mNoDataTv.setVisibility(View.INVISIBLE);
                mMemberListSearchRv.setVisibility(View.VISIBLE);
                mFinishLayout.setVisibility(View.VISIBLE);
                //设置总页数
                mTotalPages = result.getTotalPages();


                // The first reply with data creates the adapter; every later one ends the
                // load-more footer state and then replaces or appends rows.
                if (mMemberListSearchAdapter == null) {
                    mMemberListSearchAdapter = new MemberListNewAdapter(this,taskResultList);
                    mMemberListSearchRv.setAdapter(mMemberListSearchAdapter);
                } else {
                    mMemberListSearchRv.loadMoreComplete();
                    if (mIsRefreshed) {
                        mMemberListSearchAdapter.resetData(taskResultList);
                        mIsRefreshed =false;
                        mMemberListSearchAdapter.notifyDataSetChanged();
                    } else {
                        mMemberListSearchAdapter.addAll(taskResultList);
                        mMemberListSearchAdapter.notifyDataSetChanged();
                    }

                }
                // The listener is replaced on every reply with data. Example: with mTotalPages 3
                // and page 3 shown, the next scroll raises the page to 4, which is more than 3, so
                // it drops back to 3 and shows no-more without sending a request.
                mMemberListSearchRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        mCurrentPageNo++;
                        if (mCurrentPageNo > mTotalPages) {
                            mCurrentPageNo = mTotalPages;
                            mMemberListSearchRv.setNoMore(true);
                        } else {
                            loadData(false);
                        }

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

            //完成按钮监听:选中的成员作为结果传回
            mFinishRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The adapter holds every page loaded so far, so checked rows from all
                        // pages are collected; if it holds no rows, the click does nothing and the
                        // screen stays open.
                        List<CertificateUserListEntity> list = mMemberListSearchAdapter.getData();
                        if (list != null && !list.isEmpty()) {
                            for (CertificateUserListEntity certificateEntity : list) {
                                if (certificateEntity.isChecked()) {
                                    mSelectedUserList.add(certificateEntity);
                                }
                            }

                            // The launching intent is reused, so its own extras such as activityId
                            // and userIdData go back along with "list".
                            Intent intent = getIntent();
                            intent.putExtra("list", mSelectedUserList);
                            setResult(RESULT_OK, intent);
                            MemberListSearchActivity.this.finish();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //List<String>集合中的元素按照","隔开并转化为String
    public String sqlIn(List<String> list) {

        // Joins the elements with commas and no escaping. Example: ["a","b","c"] gives "a,b,c",
        // and a null or empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                sb.append(list.get(i));
                if (i < len - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

}
