/*
 * Robolectric tests that drive the splash, login and main course screens against a stub server
 * started before each test. runSplash builds the splash activity and advances the main looper in
 * 100 ms steps until it either starts a next activity or shows a dialog; the tests then read the
 * started screen through TestServer.nextScreen. setServerVersion and forgetAddresses change the
 * stub's version record or the stored addresses, so they only take effect when called before
 * runSplash. login fills the login form and clicks the button without waiting, leaving each test
 * to wait for the reply it expects.
 */
package net.ralrivel.project.wisdom.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.JsonPrimitive;

import java.time.Duration;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.TestServer;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import net.ralrivel.project.wisdom.function.login.LoginActivity;
import net.ralrivel.project.wisdom.function.mine.PersonalInformationSupplementActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * Stub server for the current test. The tests lock on it whenever they read or change its
     * data.
     */
    private StubServer mServer;

    @Before
    public void setUp() {
        // Each test takes the server returned by TestServer.start(); the tests below change its
        // version, tenant and user records and query what it received.
        mServer = TestServer.start();
    }

    /** 启动闪屏页，等到它打开下一页（版本检查的回复和1秒的渐变动画之后）或显示更新对话框 */
    private Activity runSplash() {
        // setup() takes the activity through create, start and resume, so the splash begins its
        // work here.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.waitFor(() -> {
            // Under Robolectric the main looper does not run delayed tasks by itself, so each poll
            // advances it 100 ms; without this the timed move to the next screen would never run
            // and the wait could not end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Either outcome ends the wait: a started activity on the normal path, or a dialog
            // when the server reports another version.
            return shadowOf(splash).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null;
        });
        return splash;
    }

    /**
     * Both properties are set on the stub's appVersions record whose appType is "1". forceUpdate 0
     * leaves the dialog's cancel button visible and 1 hides it, as the two dialog tests check.
     */
    private void setServerVersion(String versionCode, int forceUpdate) {
        // Locked so the server never reads the record halfway through the change.
        synchronized (mServer) {
            mServer.find("appVersions", "appType", "1").addProperty("versionCode", versionCode);
            mServer.find("appVersions", "appType", "1").addProperty("forceUpdate", forceUpdate);
        }
    }

    @Test
    public void splashWithoutUserEndsOnLogin() {
        // No user is signed in or stored, so the splash ends on login.
        assertEquals(LoginActivity.class.getName(), TestServer.nextScreen(runSplash()));
    }

    /** 清掉缓存的接口地址：闪屏页经 BaseUrl 的查询地址按租户代码查询 */
    private void forgetAddresses() {
        // Stored as "" rather than removed; the refused-lookup test expects that "" to still be
        // there afterwards.
        AppContext.getInstance().getPreference().save("providerUrl", "");
        AppContext.getInstance().getPreference().save("fileUrl", "");
    }

    @Test
    public void freshStartKeepsLookedUpAddressesAndEndsOnLogin() {
        forgetAddresses();
        // 租户原来的地址没有服务：版本检查只有用查到的地址才到得了代替服务器
        TenantManager.getInstance().getCurrentTenant().updateAppRootHttp("http://127.0.0.1:1/wisdomprovider/router?");
        assertEquals(LoginActivity.class.getName(), TestServer.nextScreen(runSplash()));
        assertEquals(mServer.baseUrl() + "/wisdomprovider/router?", AppContext.getInstance().getPreference().getString("providerUrl", null));
        assertEquals(mServer.baseUrl() + "/wisdomfile/", AppContext.getInstance().getPreference().getString("fileUrl", null));
        // Exactly one version-check request reached the stub, so the check went to the looked-up
        // address.
        assertEquals(1, TestServer.received(Urls.APP_GETCURRENTVERSION_URI));
    }

    @Test
    public void refusedLookupGoesOnWithTenantsOwnAddressToLogin() {
        forgetAddresses();
        synchronized (mServer) {
            // With "smartclass" gone from the stub's tenants list, the lookup refuses the tenant
            // code, so the splash must carry on with the tenant's own address.
            mServer.list("tenants").remove(new JsonPrimitive("smartclass"));
        }
        assertEquals(LoginActivity.class.getName(), TestServer.nextScreen(runSplash()));
        // A refused lookup stores nothing, so the "" written by forgetAddresses is still there,
        // yet the version check still reached the stub once.
        assertEquals("", AppContext.getInstance().getPreference().getString("providerUrl", null));
        assertEquals(1, TestServer.received(Urls.APP_GETCURRENTVERSION_URI));
    }

    @Test
    public void splashWithCachedUserEndsOnMainTabs() {
        // 只留在偏好中（上次登录的用户），由闪屏页读回
        User user = TestServer.signIn("u1");
        // Clearing the in-memory user leaves only the copy saved under "last_login_user", so
        // reaching the main tabs proves the splash reads that preference back.
        UserManager.getInstance().setCurrentUser(null);
        AppContext.getInstance().getPreference().saveObject("last_login_user", user);
        assertEquals(MainTabActivity.class.getName(), TestServer.nextScreen(runSplash()));
    }

    @Test
    public void differentVersionShowsDialogAndCloseGoesOn() {
        // "9.9.9" differs from the app's version, so the update dialog shows; 0 means it may be
        // closed.
        setServerVersion("9.9.9", 0);
        Activity splash = runSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View cancel = dialog.findViewById(R.id.update_cannel_bt);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // While the dialog is up no screen has started yet.
        assertNull(TestServer.nextScreen(splash));
        cancel.performClick();
        // The looper is advanced 1500 ms after the click so the delayed move to the next screen
        // has time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(LoginActivity.class.getName(), TestServer.nextScreen(splash));
    }

    @Test
    public void forcedUpdateHidesCancelAndStays() {
        setServerVersion("9.9.9", 1);
        Activity splash = runSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With forceUpdate 1 the cancel button is gone and the forced-update text is shown
        // instead, so the user cannot leave the splash.
        assertEquals(View.GONE, dialog.findViewById(R.id.update_cannel_bt).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.version_update_force_txt).getVisibility());
        assertNull(TestServer.nextScreen(splash));
    }

    /**
     * Returns right after the click; callers wait themselves for the server's reply or check a
     * local toast.
     */
    private Activity login(String loginId, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_et)).setText(loginId);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_bt).performClick();
        return login;
    }

    @Test
    public void loginOfKnownUserReachesMainTabs() {
        // The stub accepts "student1"/"123456" as user "u1", as the last assert checks.
        Activity login = login("student1", "123456");
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(), TestServer.nextScreen(login));
        assertEquals("u1", UserManager.getInstance().getCurrentUser().getUserId());
    }

    @Test
    public void loginRefusedOrEmptySaysSo() {
        // An empty password is refused before any request, so the toast can be checked at once
        // without waiting.
        Activity login = login("student1", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        login = login("student1", "wrong");
        // A wrong password needs a server reply, so the test waits until the refusal toast
        // appears.
        TestServer.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(TestServer.nextScreen(login));
        // A refused login starts no screen and leaves no current user.
        assertNull(UserManager.getInstance().getCurrentUser());
    }

    @Test
    public void loginWithMissingDetailsOpensSupplement() {
        // The stub accepts "newuser" but its details are incomplete, so login opens the supplement
        // screen and passes the login id and password on as extras.
        Activity login = login("newuser", "123456");
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PersonalInformationSupplementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newuser", next.getStringExtra("loginId"));
        assertEquals("123456", next.getStringExtra("password"));
    }

    @Test
    public void courseListOpensCourseActivity1WithClassroomExtras() {
        // Signing in "u1" first makes the main tabs load that user's course groups.
        TestServer.signIn("u1");
        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView courses = (ListView) main.findViewById(R.id.main_course_lv);
        // The adapter is set when the reply arrives; the wait ends only once both groups are
        // there.
        TestServer.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 2);
        // 第一组为当前学期（c1 数据结构）
        View group = courses.getAdapter().getView(0, null, courses);
        ListView classrooms = (ListView) group.findViewById(R.id.course_details_lv);
        // Each group row holds a nested list of classrooms; clicking the first classroom's row
        // starts the course screen.
        classrooms.getAdapter().getView(0, null, classrooms).findViewById(R.id.course_details_rl).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("classroomId"));
        assertEquals("k1", next.getStringExtra("courseId"));
        assertEquals("kv1", next.getStringExtra("courseVersionId"));
        assertEquals("数据结构", next.getStringExtra("courseName"));
        assertEquals("王老师", next.getStringExtra("teacherName"));
        assertEquals("term1", next.getStringExtra("termId"));
        // currentTerm 1 marks that the classroom belongs to the current-term group; the default 0
        // would mean the extra was missing.
        assertEquals(1, next.getIntExtra("currentTerm", 0));
    }
}
