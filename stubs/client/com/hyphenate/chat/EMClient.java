// Stand-in for the Hyphenate (easemob) chat SDK's com.hyphenate.chat.EMClient, which is not served by
// Maven Central. A plain sign-in service with no network: login remembers the user and calls
// onSuccess on the calling thread; no chat features.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private String mCurrentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.length() == 0) {
            callback.onError(1, "invalid user name");
            return;
        }
        mCurrentUser = userName;
        callback.onSuccess();
    }

    /** Nothing keeps the nick in this stand-in: true when a user is signed in, else false. */
    public boolean updateCurrentUserNick(String nick) {
        return mCurrentUser != null;
    }
}
