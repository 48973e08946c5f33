package net.ralrivel.project.wisdom.global;

import android.app.Activity;

import net.ralrivel.project.wisdom.utils.PreferenceService;

/**
 * 应用全局状态
 */
public class AppContext {

    private static AppContext instance;

    private boolean mIsShowUpdate;
    private String mPackageUrl;
    private String mVersionCode;
    private int mForceUpdate;

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * 每次按当前 Application 创建，不持有旧的 Context
     */
    public PreferenceService getPreference() {
        return new PreferenceService(WisdomApplication.getInstance());
    }

    public void setIsShowUpdate(boolean isShowUpdate) {
        mIsShowUpdate = isShowUpdate;
    }

    public void setPackageUrl(String packageUrl) {
        mPackageUrl = packageUrl;
    }

    public void setVersionCode(String versionCode) {
        mVersionCode = versionCode;
    }

    public void setForceUpdate(int forceUpdate) {
        mForceUpdate = forceUpdate;
    }

    /**
     * 退出应用：关闭闪屏页和当前任务中的所有页面
     */
    public void closeApp(Activity activity) {
        Activity splash = ActivityManager.getInstance().getSplashActivity();
        if (splash != null) {
            splash.finish();
        }
        activity.finishAffinity();
    }

    /**
     * 聊天登录成功后的初始化。本构建的聊天 SDK 由登录服务代替，登录状态已由 DemoHXSDKHelper 记录，这里无需再做事。
     */
    public void initHx() {
    }
}
