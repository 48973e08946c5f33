/*
 * Drives the member search screen of a certificate activity against the stub server. Each test
 * starts the server, signs in as t1, and opens the screen for activity sa1 with one member already
 * chosen. Helpers type a keyword and fire the search action, lay the list out tall enough to read
 * every row, and ask for the next page, waiting each time for the request to finish. Tests cover
 * keyword matching, paging to the last page, a failed page that can be asked for again, returning
 * the checked rows, and the award adapter's delete and add callbacks.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.TestServer;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.AwardSettingUserListAdapter2;
import net.ralrivel.project.wisdom.global.Urls;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MemberListSearchActivityTest {

    /**
     * Stub backend whose handlers can be swapped per URL, as the retry test does.
     */
    private StubServer mServer;
    private MemberListSearchActivity mActivity;
    private XRecyclerView mList;

    @Before
    public void setUp() {
        mServer = TestServer.start();
        // Sign-in comes before buildActivity(...).setup(), which runs create, start and resume at
        // once, so the user is set before the screen exists.
        TestServer.signIn("t1");
        Intent intent = new Intent();
        intent.putExtra("activityId", "sa1");
        // 已选的王小明不再出现
        intent.putExtra("userIdData", new ArrayList<>(Arrays.asList("m13")));
        mActivity = Robolectric.buildActivity(MemberListSearchActivity.class, intent).setup().get();
        mList = (XRecyclerView) mActivity.findViewById(R.id.rv_member_search_list);
    }

    /**
     * Sets the keyword and fires the keyboard search action the way a user would, then blocks
     * until the load is reported done; in these tests each search costs one list request, which
     * the paging test counts.
     */
    private void search(String keyword) {
        SearchEditText et = (SearchEditText) mActivity.findViewById(R.id.et_member_search_list_search_box);
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitForLoaded();
    }

    /** 把列表摆得足够高,每行都可见,返回各行的姓名 */
    private List<String> names() {
        // Exact specs of 600 by 20000 pixels give the RecyclerView room for every row, so
        // getChildCount() covers the whole list and not just what would fit on one screen.
        mList.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 600, 20000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mList.getChildCount(); i++) {
            TextView name = (TextView) mList.getChildAt(i).findViewById(R.id.member_list_item_real_name_tv);
            // Rows without the name view, such as the end-of-list footer checked in the paging
            // test, are skipped so only members are counted.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private void loadMore() {
        // Laying the rows out first puts the last row on screen before the idle scroll state is
        // reported, which is what asks the list for its next page here.
        names();
        mList.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestServer.waitForLoaded();
    }

    @Test
    public void keywordFindsMatchingMembersAndPagingStopsAtLastPage() {
        search("赵");
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.tv_certificate_member_search_no_data).getVisibility());

        search("王");
        assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.tv_certificate_member_search_no_data).getVisibility());
        // The first page holds 10 rows; the next page brings the total to 12.
        assertEquals(10, names().size());
        loadMore();
        List<String> names = names();
        // 活动 sa1 中姓王的 13 人,去掉已选的王小明;别的活动的王其他不在其中
        assertEquals(12, names.size());
        for (String name : names) {
            assertTrue(name, name.startsWith("王") && !name.equals("王小明") && !name.equals("王其他"));
        }
        // 最后一页之后不再请求
        loadMore();
        // Three requests: one for the first keyword and two for the pages of the second; the last
        // loadMore() added none.
        assertEquals(3, TestServer.received(Urls.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST));
        assertEquals(12, names().size());
        // After the last page, the final child is a plain TextView footer rather than a member
        // row.
        assertEquals("没有更多了", ((TextView) mList.getChildAt(mList.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void failedNextPageIsShownAndCanBeAskedAgain() {
        search("王");
        // on() returns the handler it replaces, kept so it can be put back; the replacement throws
        // StubServer.Fail, so the next-page request fails with that message.
        StubServer.Handler list = mServer.on(Urls.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, p -> {
            throw new StubServer.Fail("网络异常");
        });
        // Restoring in finally puts the original handler back for the retry even if loadMore()
        // throws.
        try {
            loadMore();
        } finally {
            mServer.on(Urls.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, list);
        }
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        // The failed page leaves the first 10 rows in place, and the second loadMore() asks for
        // the same page again and reaches 12.
        assertEquals(10, names().size());
        loadMore();
        assertEquals(12, names().size());
    }

    @Test
    public void checkedRowsComeBackAsResult() {
        // The keyword must match at least two rows; names() lays them out so getChildAt(0) and
        // getChildAt(1) exist.
        search("2026000");
        names();
        mList.getChildAt(0).performClick();
        // Row 1 is clicked twice, checking then unchecking it, so only row 0 should be returned.
        mList.getChildAt(1).performClick();
        mList.getChildAt(1).performClick();
        mActivity.findViewById(R.id.rl_member_search_list_finish1).performClick();

        assertTrue(mActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        // The result carries the checked entries as a serializable list under the key list; the
        // cast is unchecked.
        List<CertificateUserListEntity> list = (List<CertificateUserListEntity>)
                shadowOf(mActivity).getResultIntent().getSerializableExtra("list");
        assertEquals(1, list.size());
        assertEquals("张三", list.get(0).getRealName());
    }

    @Test
    public void awardAdapterForwardsDeleteWithRowMember() {
        // Gson builds two member rows and a third row flagged addBtn, which the adapter renders
        // with the add button; the single-quoted JSON with bare keys is accepted because Gson
        // reads it leniently.
        List<CertificateUserListEntity> rows = new Gson().fromJson(
                "[{realName:'王一',studentNo:'20260101'},{realName:'王二',studentNo:'20260102'},{addBtn:true}]",
                new TypeToken<List<CertificateUserListEntity>>() {
                }.getType());
        AwardSettingUserListAdapter2 adapter = new AwardSettingUserListAdapter2(RuntimeEnvironment.getApplication(), rows, true);
        final List<Object> events = new ArrayList<>();
        adapter.setOnItemClickListener(new AwardSettingUserListAdapter2.OnItemClickListener() {
            @Override
            public void onDelete(CertificateUserListEntity userEntity) {
                events.add(userEntity);
            }

            @Override
            public void onAdd() {
                events.add("add");
            }
        });
        GridView parent = new GridView(RuntimeEnvironment.getApplication());
        // A null convertView makes the adapter inflate a fresh view for position 1.
        View second = adapter.getView(1, null, parent);
        assertEquals("王二", ((TextView) second.findViewById(R.id.award_setting_user_list_item_real_name_tv)).getText().toString());
        second.findViewById(R.id.award_setting_user_list_item_delete_ibtn).performClick();
        adapter.getView(2, null, parent).findViewById(R.id.award_setting_add_btn_list_item_add_ibtn).performClick();
        assertEquals(2, events.size());
        // assertSame shows the listener receives the list's own entity object for that row, not an
        // equal copy.
        assertSame(rows.get(1), events.get(0));
        assertEquals("add", events.get(1));

        // 列表重新布局时行视图按类型回收，加号行也不例外
        parent.setAdapter(adapter);
        // Two layout passes: the second can only reuse views the first left in the recycler, so it
        // exercises reuse by view type, and all 3 rows must still come out.
        for (int i = 0; i < 2; i++) {
            adapter.notifyDataSetChanged();
            parent.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            parent.layout(0, 0, 600, 2000);
        }
        assertEquals(3, parent.getChildCount());
    }
}
