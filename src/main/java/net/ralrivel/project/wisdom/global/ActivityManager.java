package net.ralrivel.project.wisdom.global;

import android.app.Activity;

/**
 * 记录闪屏页，退出应用时一并关闭
 */
public class ActivityManager {

    private static ActivityManager instance;

    private Activity mSplashActivity;

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void setSplashActivity(Activity splashActivity) {
        mSplashActivity = splashActivity;
    }

    Activity getSplashActivity() {
        return mSplashActivity;
    }
}
