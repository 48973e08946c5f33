/*
 * Keeps at most one app-wide ProgressDialog in a static field. Each show call first dismisses the
 * current dialog, then builds, configures and shows a new one for the given context.
 */
package net.ralrivel.project.wisdom.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载中进度框:请求前 show,收到回复后 cancel。再次 show 时先关掉上一个。
 */
public class LoadingProgressDialog {

    private static ProgressDialog sDialog;

    public static void showLoadingProgressDialog(Context context) {
        showLoadingProgressDialog(context, "加载中，请稍后...");
    }

    public static void showLoadingProgressDialog(Context context, String message) {
        // Dismissing first keeps a single reference; otherwise an earlier dialog would stay on
        // screen with nothing left to cancel it.
        cancelLoadingDialog();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(message);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    public static void cancelLoadingDialog() {
        if (sDialog != null) {
            // dismiss can throw once the owning screen is gone; the exception is swallowed and the
            // field is still cleared.
            try {
                sDialog.dismiss();
            } catch (Exception e) {
                // 所属界面已销毁
            }
            sDialog = null;
        }
    }
}
