/*
 * Shared test helpers around one StubServer per process. start resets the server on every call and
 * points the app's config lookup addresses, saved provider and file URLs, current tenant and HTTP
 * root at it. signIn, the wait helpers and the finders let tests act as a seeded user and observe
 * screens. Tests call start first, because signIn and received read the static server that start
 * sets, and waitFor drives the Robolectric main looper while it polls.
 */
package net.ralrivel.project.wisdom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;
import net.ralrivel.project.wisdom.tenanturl.EcustcxcyUrl;
import net.ralrivel.project.wisdom.utils.PreferenceService;

import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountMethods;
import stubserver.StubServer;

/**
 * 测试共用：启动（每个进程一次）并重置代替服务器，把应用指向它；登录种子用户；等待回复；查找页面上的文字与下一个页面。
 */
public final class TestServer {

    /** 整个进程一个服务器，在空闲端口上。 */
    private static StubServer sServer;

    private TestServer() {
    }

    /** 每个测试调用：Robolectric 每个测试新建 Application，所以每次都重新指向服务器。 */
    public static synchronized StubServer start() {
        StubServer s = sServer;
        // Port 0 lets the server take a free port; the server is created once and reused, so later
        // calls only reset and re-point it.
        if (s == null) {
            s = new StubServer();
            try {
                s.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sServer = s;
        }
        // reset runs on every call, including the first, so each test begins from the server's
        // reset state.
        s.reset();
        String base = s.baseUrl();
        String root = base + "/wisdomprovider/router?";
        String fileRoot = base + "/wisdomfile/";
        // The test and production config addresses both point at the server, so either environment
        // the app picks reaches it.
        BaseUrl.INTERFACE_ADDRESS_TEST_APP_ROOT_HTTP = base + "/wisdommconfig/provider/tenant/getMConfig.do";
        BaseUrl.INTERFACE_ADDRESS_ZS_APP_ROOT_HTTP = BaseUrl.INTERFACE_ADDRESS_TEST_APP_ROOT_HTTP;
        EcustcxcyUrl.INTERFACE_ADDRESS_TEST_APP_ROOT_HTTP = base + "/wisdommconfig/provider/tenant/getMConfig1.do";
        EcustcxcyUrl.INTERFACE_ADDRESS_ZS_APP_ROOT_HTTP = EcustcxcyUrl.INTERFACE_ADDRESS_TEST_APP_ROOT_HTTP;
        PreferenceService preference = AppContext.getInstance().getPreference();
        preference.save("providerUrl", root);
        preference.save("fileUrl", fileRoot);
        // The current tenant was built from earlier addresses, so its roots are replaced, and the
        // HttpRootUrlManager root is re-read from the tenant for the current environment code.
        Tenant t = TenantManager.getInstance().getCurrentTenant();
        t.updateAppRootHttp(root);
        t.updateUploadHttp(fileRoot);
        HttpRootUrlManager hm = HttpRootUrlManager.getInstance();
        hm.setCurrentHttpRoot(t.getCurrentHttpRoot(hm.getCurrentEnvironmentCode()));
        // UserManager 是跨测试保留的单例：每个测试从未登录开始
        UserManager.getInstance().setCurrentUser(null);
        return s;
    }

    /** 以种子中 users 的记录作为当前用户（同登录的回复：去掉密码，加上 userId）。 */
    public static User signIn(String userId) {
        JsonObject reply;
        // Locked on the server object, as tests do when they read or change its data while it is
        // serving requests.
        synchronized (sServer) {
            reply = AccountMethods.loginReply(sServer.get("users", "id", userId, "种子中没有用户 " + userId));
        }
        User user = GsonUtils.fromJson(reply, User.class);
        UserManager.getInstance().setCurrentUser(user);
        return user;
    }

    /** 运行主线程消息并稍候，直到 cond 成立；10 秒不成立则失败。 */
    public static void waitFor(BooleanSupplier cond) {
        // The deadline is checked only after idling and testing the condition, so a condition met
        // in the last round still passes; the 20 ms sleep gives server and socket threads time to
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("10 秒内条件未成立");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** 等到页面的加载中进度框都已关掉（回复已到达页面）。 */
    public static void waitForLoaded() {
        // Only ProgressDialog instances count, so other dialogs left open do not block the wait;
        // with no dialogs shown at all it passes at once.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** view 之下（含自身）文字为 text 的第一个 TextView；没有时为 null */
    public static TextView findText(View view, String text) {
        // The whole text must match exactly; children are searched depth-first in index order, and
        // the first match in that order is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** activity 启动的下一个页面的类名；没有时为 null */
    public static String nextScreen(Activity activity) {
        // getNextStartedActivity consumes the intent, so a second call returns the next one, or
        // null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** 稍候让已发出的请求到达，然后是代替服务器收到的 method 调用次数。 */
    public static int received(String method) {
        try {
            // Nothing here waits for a reply. The 300 ms pause only gives requests already sent
            // time to arrive, and a request arriving later is not counted.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return sServer.received(method);
    }
}
