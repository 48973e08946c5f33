/*
 * Robolectric test that starts the app at the splash screen, runs it against the local StubServer
 * and saves a 480x800 PNG of the splash and login screens under target/. After TestServer.start,
 * it blanks the cached provider and file URLs so the splash screen has to query the config address
 * again. It waits until the splash screen starts another activity, checks that this is
 * LoginActivity, then builds LoginActivity from that same Intent.
 */
package net.ralrivel.project.wisdom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import net.ralrivel.project.wisdom.function.login.LoginActivity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.global.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * 在 Robolectric 中启动应用（宿主的部分）：启动代替服务器，把地址查询（BaseUrl 与 EcustcxcyUrl 的）指向它，
 * 清掉缓存的接口地址让闪屏页真的去查询，然后运行闪屏页直到登录页，每个页面写一张 PNG 到 target/。
 * 运行：mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void startApp() throws IOException {
        TestServer.start();
        // TestServer.start has just saved the server's URLs here; emptying them clears only these
        // cached values, while the config addresses stay pointed at the server.
        AppContext.getInstance().getPreference().save("providerUrl", "");
        AppContext.getInstance().getPreference().save("fileUrl", "");

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        snapshot(splash, "splash");
        TestServer.waitFor(() -> {
            // Advancing the main looper clock by 100 ms each round lets delayed splash work run;
            // peek leaves the intent in place for getNextStartedActivity below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        snapshot(login, "login");
    }

    private static void snapshot(Activity activity, String name) throws IOException {
        // Runs pending main-thread messages so the drawing includes them; measure and layout are
        // forced to a fixed size because no real window sizes the decor view here.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("AppHost: " + out.getAbsolutePath());
    }
}
