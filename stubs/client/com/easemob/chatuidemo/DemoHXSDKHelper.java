// Stand-in for the easemob chat UI demo's com.easemob.chatuidemo.DemoHXSDKHelper (shipped with the
// chat SDK, not available): keeps the chat id and password of the signed-in user in memory.
package com.easemob.chatuidemo;

import android.content.Context;

public class DemoHXSDKHelper {

    private static DemoHXSDKHelper sInstance;

    private String mHXId;
    private String mPassword;

    public static synchronized DemoHXSDKHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DemoHXSDKHelper();
        }
        return sInstance;
    }

    public void setHXId(String hxId) {
        mHXId = hxId;
    }

    public void setPassword(String password) {
        mPassword = password;
    }
}
