/*
 * Lazily created singleton that keeps the logged-in user in memory and writes each change to
 * preferences.
 */
package net.ralrivel.project.wisdom.global;

import com.easemob.chatuidemo.domain.User;

/**
 * 当前登录用户
 */
public class UserManager {

    private static UserManager instance;

    /**
     * Null until setCurrentUser is called; this class never reads the saved copy back.
     */
    private User mCurrentUser;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public User getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * 同时保存到 "last_login_user"，闪屏页下次启动时读回；传 null 即清除
     */
    public void setCurrentUser(User user) {
        mCurrentUser = user;
        AppContext.getInstance().getPreference().saveObject("last_login_user", user);
    }
}
