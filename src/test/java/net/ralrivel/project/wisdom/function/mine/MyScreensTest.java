/*
 * Robolectric tests for screens reached from the "my" tab: settings with logout, the study report,
 * interest tags and the user's activity sign-ups. Most tests sign a user in through TestServer and
 * build the screen directly; myTab instead writes a tenant code into the application meta-data,
 * starts the stub again, signs in and switches the main tabs to the "my" tab. tap checks that an
 * entry is on screen, clicks it, asserts which activity was started and builds that activity from
 * the captured intent so it receives the same extras. row and studyReport turn list rows into
 * strings compared with expected text.
 */
package net.ralrivel.project.wisdom.function.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.TestServer;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.function.course.StudyReportActivity;
import net.ralrivel.project.wisdom.function.login.LoginActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity.MineActivity;
import net.ralrivel.project.wisdom.function.set.SettingActivity;
import net.ralrivel.project.wisdom.function.study.discussion.DiscussionCommentActivity;
import net.ralrivel.project.wisdom.global.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** "我的"页打开的页面：设置、学习报告、兴趣标签、我的活动 */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

    /**
     * Replaced by myTab, so locked edits later in a test go to the server from the latest start.
     */
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestServer.start();
    }

    /** 列表第 position 行两段文字，以空格相连 */
    private static String row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so the list need not be laid
        // out or measured.
        View row = list.getAdapter().getView(position, null, list);
        // The two texts are joined by one space; a row named "数据结构" with status "已完成 0/4" gives
        // "数据结构 已完成 0/4".
        return ((TextView) row.findViewById(R.id.tree_activity_name_tv)).getText() + " "
                + ((TextView) row.findViewById(R.id.tree_activity_status_tv)).getText();
    }

    @Test
    public void logoutOpensLoginAndNextStartGoesToLogin() {
        TestServer.signIn("u1");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("版本 1.0.0", ((TextView) setting.findViewById(R.id.setting_version_tv)).getText().toString());
        setting.findViewById(R.id.setting_logout_btn).performClick();
        assertEquals(LoginActivity.class.getName(), TestServer.nextScreen(setting));
        // Logout finishes the settings screen and clears the current user.
        assertTrue(setting.isFinishing());
        assertNull(UserManager.getInstance().getCurrentUser());

        // Reaching login from a new splash, rather than the main tabs, shows logout left nothing
        // the splash can sign back in with.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.waitFor(() -> {
            // Same looper stepping as in the splash tests; only a started activity ends this wait,
            // since no update dialog is expected here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertEquals(LoginActivity.class.getName(), TestServer.nextScreen(splash));
    }

    private String studyReport() {
        // A new report screen is built on every call, so the second call fetches the report again
        // after the comment.
        ListView list = (ListView) Robolectric.buildActivity(StudyReportActivity.class).setup().get().findViewById(R.id.study_report_lv);
        // The adapter is set only when the report reply arrives.
        TestServer.waitFor(() -> list.getAdapter() != null);
        // 只有本学期的教室（数据结构）
        assertEquals(1, list.getAdapter().getCount());
        return row(list, 0);
    }

    @Test
    public void studyReportCountRisesAfterDiscussionComment() {
        TestServer.signIn("u3");
        // Before commenting "u3" has finished 0 of the 4 items.
        assertEquals("数据结构 已完成 0/4", studyReport());

        // The extras point the comment screen at discussion "d1" of classroom "c1" and course
        // version "kv1", the classroom the report lists.
        Intent intent = new Intent().putExtra("courseActivityId", "d1").putExtra("courseVersionId", "kv1")
                .putExtra("classroomId", "c1").putExtra("studying", 2).putExtra("currentTermTag", 1);
        DiscussionCommentActivity discussion = Robolectric.buildActivity(DiscussionCommentActivity.class, intent).setup().get();
        ((EditText) discussion.findViewById(R.id.activity_discussion_comment_et)).setText("链表适合频繁插入删除");
        discussion.findViewById(R.id.activity_discussion_send).performClick();
        // The wait is on the stub's data rather than the screen: only once a comment by "u3" is
        // stored can the next report count it.
        TestServer.waitFor(() -> {
            synchronized (mServer) {
                return mServer.find("discussComments", "userId", "u3") != null;
            }
        });
        // One posted comment raises the count from 0/4 to 1/4.
        assertEquals("数据结构 已完成 1/4", studyReport());
    }

    /** 以租户 tenantCode（清单 meta-data "tenant_code"）登录 userId，打开主页的“我的”tab */
    private Activity myTab(String tenantCode, String userId) {
        // The package's application meta-data is changed in place, so the tenant code is different
        // for everything that reads it after this point.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("tenant_code", tenantCode);
        // Started again after the meta-data change, and the field updated, so the test's later
        // locked edits go to this server.
        mServer = TestServer.start();
        TestServer.signIn(userId);
        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my_bt).performClick();
        // Runs the work posted by the tab click, so the entries of the "my" tab exist when looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** 点“我的”页上显示着的 entry，打开应用启动的页面 */
    private static <T extends Activity> T tap(Activity main, int entry, Class<T> screen) {
        // isShown is false if the view or any parent is hidden, so an entry inside a hidden
        // section fails here rather than being clicked.
        assertTrue(main.findViewById(entry).isShown());
        main.findViewById(entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands the new screen the same extras the app set.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static ListView interestList(Activity interest) {
        ListView list = (ListView) interest.findViewById(R.id.interest_lv);
        // The adapter appears only when the tag reply arrives.
        TestServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void savedTagsComeBackChecked() {
        Activity main = myTab("secondclass", "u3");
        InterestActivity interest = tap(main, R.id.interest_ll, InterestActivity.class);
        ListView list = interestList(interest);
        // "u3" starts with four tags offered and none chosen.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(0, list.getCheckedItemCount());
        // Checks the second and fourth tags; position and id are passed equal.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 3, 3);
        interest.findViewById(R.id.interest_save_btn).performClick();
        TestServer.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // A normal save shows the toast and stays on the screen.
        assertNull(TestServer.nextScreen(interest));

        // 第一次登录（补全信息之后）：勾选的标签仍在，保存后进入首页
        interest = Robolectric.buildActivity(InterestActivity.class,
                new Intent().putExtra("firstLogin", BooleanEnum.True.getValue())).setup().get();
        // Opened again as a first login: the two saved tags come back checked, and saving now
        // finishes the screen and opens the main tabs.
        list = interestList(interest);
        assertEquals(2, list.getCheckedItemCount());
        assertTrue(list.isItemChecked(1));
        assertTrue(list.isItemChecked(3));
        interest.findViewById(R.id.interest_save_btn).performClick();
        // The save needs a server reply, so the test waits until the screen is finishing before
        // reading the next screen.
        TestServer.waitFor(interest::isFinishing);
        assertEquals(MainTabActivity.class.getName(), TestServer.nextScreen(interest));
    }

    @Test
    public void mineActivityListsSignUpsOrSaysNoData() {
        // 只有第二课堂显示活动与兴趣一栏
        assertEquals(View.GONE, myTab("smartclass", "u1").findViewById(R.id.my_activity_and_interest_parent_ll).getVisibility());
        // Each myTab call restarts the stub, so the sign-up is added only after the last call; a
        // sign-up added before it would not be in this server's data.
        Activity main = myTab("secondclass", "u1");
        // A sign-up of "u1" to activity "sa1", written straight into the stub's data.
        JsonObject signUp = new JsonObject();
        signUp.addProperty("userId", "u1");
        signUp.addProperty("activityId", "sa1");
        synchronized (mServer) {
            mServer.list("activitySignUps").add(signUp);
        }
        MineActivity mine = tap(main, R.id.my_activity_ll, MineActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.mine_activity_lv);
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // row joins the activity's name and time texts.
        assertEquals("校园志愿服务日 2026-10-20 14:00", row(list, 0));
        // With one row the no-data text stays hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.mine_activity_no_data_tv).getVisibility());

        // Only the signed-in user changes; the same main tabs open a fresh activity screen, which
        // for "u2" has no sign-ups.
        TestServer.signIn("u2");
        MineActivity none = tap(main, R.id.my_activity_ll, MineActivity.class);
        // The no-data text becomes visible only when the empty reply has arrived.
        TestServer.waitFor(() -> none.findViewById(R.id.mine_activity_no_data_tv).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) none.findViewById(R.id.mine_activity_no_data_tv)).getText().toString());
    }
}
