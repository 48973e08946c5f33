// Part of the stand-in for the com.origin.pickerview library (not available): the frame that
// DatePickerPopWin and SinglePickerPopWin share. A bottom popup whose content is a vertical layout:
// first a button bar (cancel, spacer, confirm), then the pickers. Cancel closes it; the subclass
// handles confirm.
package com.origin.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public abstract class PickerPopWin extends PopupWindow {

    protected PickerPopWin(Context context) {
        super(context);
    }

    /** Lays out the bar and the pickers and sets up the window; cancel is made to close it. */
    protected void setUp(Context context, Button cancel, Button confirm, View pickers) {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(pickers);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showPopWin(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
