/*
 * Callback a page implements to get server-reply messages on the main thread from the handler
 * SubFragmentActivity builds.
 */
package net.ralrivel.project.wisdom.base;

import android.app.Activity;
import android.os.Message;

/**
 * 页面处理请求应答消息的接口，消息由 SubFragmentActivity.getActivityHandler 转交
 */
public interface IActivityHandleMessage {
    void handleMessage(Message msg, Activity activity);
}
