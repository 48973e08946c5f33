/*
 * Lazily created singleton for global helpers: a preferences wrapper and an exit that closes the
 * current task's activities. The update setters and initHx have empty bodies.
 */
package net.ralrivel.project.wisdom.global;

import android.app.Activity;

import net.ralrivel.project.wisdom.utils.PreferenceService;

/**
 * 应用全局状态
 */
public class AppContext {

    private static AppContext instance;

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
        // WisdomApplication.onCreate must have run first; before that getInstance() is null and
        // opening preferences fails.
        return new PreferenceService(WisdomApplication.getInstance());
    }

    // 以下四个更新信息的 setter 供闪屏页和补充资料页调用；本构建中没有地方读回这些值，故不保存

    public void setIsShowUpdate(boolean isShowUpdate) {
    }

    public void setPackageUrl(String packageUrl) {
    }

    public void setVersionCode(String versionCode) {
    }

    public void setForceUpdate(int forceUpdate) {
    }

    /**
     * 退出应用：关闭当前任务中的所有页面（闪屏页也在同一任务中）
     */
    public void closeApp(Activity activity) {
        // finishAffinity finishes this activity and every activity below it in the task that
        // shares its affinity.
        activity.finishAffinity();
    }

    /**
     * 聊天登录成功后的初始化。本构建的聊天 SDK 由登录服务代替，已登录的用户由其 EMClient 保存
     * （DemoHXSDKHelper 不保存任何状态），这里无需再做事。
     */
    public void initHx() {
    }
}
