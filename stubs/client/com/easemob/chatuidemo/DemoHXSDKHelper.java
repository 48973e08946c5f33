// Stand-in for the easemob chat UI demo's com.easemob.chatuidemo.DemoHXSDKHelper (shipped with the
// chat SDK, not available): the chat id and password setters callers use; they keep nothing, because
// nothing in this build reads them back (the signed-in user is kept by EMClient).
package com.easemob.chatuidemo;

import android.content.Context;

public class DemoHXSDKHelper {

    private static DemoHXSDKHelper sInstance;

    public static synchronized DemoHXSDKHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DemoHXSDKHelper();
        }
        return sInstance;
    }

    public void setHXId(String hxId) {
    }

    public void setPassword(String password) {
    }
}
