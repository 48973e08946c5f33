/*
 * Lazily created singleton whose only method accepts the splash activity and keeps nothing, so
 * callers can register it without any state being held.
 */
package net.ralrivel.project.wisdom.global;

import android.app.Activity;

/**
 * 闪屏页登记处，供 SplashActivity 调用
 */
public class ActivityManager {

    private static ActivityManager instance;

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void setSplashActivity(Activity splashActivity) {
        // 无需记录：闪屏页与其他页面在同一任务中，AppContext.closeApp 的 finishAffinity 会一并关闭它
    }
}
