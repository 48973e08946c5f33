/*
 * Builds a title-less dialog in code: a centred message over a row of two equal-width buttons. The
 * setters style each button from resource ids, and the two show methods attach click listeners and
 * display the dialog. No code here dismisses the dialog on a click, so each listener must call
 * dismiss when it should close.
 */
package net.ralrivel.project.corelib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示/确认弹窗:一段提示文字,下面左边“确认”按钮(构造的第 3 个文字,showDialog 的第 1 个监听),
 * 右边“取消”按钮(第 4 个文字,第 2 个监听)。showSingleSureBtnDialog 只显示确认按钮。
 * 按钮颜色和背景传资源 id。
 */
public class NewConfirmAlertDialog extends Dialog {

    private final Button mConfirmBtn;
    private final Button mCancelBtn;

    public NewConfirmAlertDialog(Context context, String message, String confirmText, String cancelText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is 16 dp in pixels: at density 2.0, pad is 32, and the message gets 64 px above and
        // below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView messageTv = new TextView(context);
        messageTv.setText(message);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(pad, pad * 2, pad, pad * 2);
        root.addView(messageTv);
        LinearLayout buttons = new LinearLayout(context);
        mConfirmBtn = new Button(context);
        mConfirmBtn.setText(confirmText);
        mCancelBtn = new Button(context);
        mCancelBtn.setText(cancelText);
        // Zero width with weight 1 splits the row evenly. Once the cancel button is GONE, the
        // confirm button takes the full width.
        buttons.addView(mConfirmBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void setConfirmButtonTextColor(int colorResId) {
        // Expects a color resource id, not an ARGB value; an unknown id throws
        // Resources.NotFoundException.
        mConfirmBtn.setTextColor(getContext().getResources().getColor(colorResId));
    }

    public void setConfirmButtonBackground(int drawableResId) {
        mConfirmBtn.setBackgroundResource(drawableResId);
    }

    public void setCancelButtonTextColor(int colorResId) {
        mCancelBtn.setTextColor(getContext().getResources().getColor(colorResId));
    }

    public void setCancelButtonBackground(int drawableResId) {
        mCancelBtn.setBackgroundResource(drawableResId);
    }

    public void showDialog(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        mConfirmBtn.setOnClickListener(confirmListener);
        mCancelBtn.setOnClickListener(cancelListener);
        show();
    }

    public void showSingleSureBtnDialog(View.OnClickListener confirmListener, boolean cancelable) {
        // Nothing here makes the cancel button visible again, so this dialog stays single-button
        // afterwards.
        mCancelBtn.setVisibility(View.GONE);
        mConfirmBtn.setOnClickListener(confirmListener);
        // With false, Back and outside taps do nothing, so closing depends on the confirm listener
        // or other code calling dismiss.
        setCancelable(cancelable);
        show();
    }
}
