// Stand-in for the Hyphenate (easemob) chat SDK's com.hyphenate.EMCallBack, which is not served by
// Maven Central: the callback of a chat sign-in.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
