// Stand-in for the com.origin.pickerview library's DatePickerPopWin (not available): a bottom popup with
// year/month/day NumberPickers and cancel/confirm buttons, built in code. Confirm reports the picked
// date (month 1-12) and its "yyyy-MM-dd" text, then closes. The frame is PickerPopWin's.
package com.origin.pickerview.loop.date;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.origin.pickerview.PickerPopWin;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerPopWin extends PickerPopWin {

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String textConfirm = "确定";
        private String textCancel = "取消";
        private int btnTextSize = 16;
        private int viewTextSize = 25;
        private int colorCancel = Color.GRAY;
        private int colorConfirm = Color.BLACK;
        private int minYear = 1900;
        private int maxYear = 2100;
        private String dateChose;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String text) {
            textConfirm = text;
            return this;
        }

        public Builder textCancel(String text) {
            textCancel = text;
            return this;
        }

        public Builder btnTextSize(int sizeSp) {
            btnTextSize = sizeSp;
            return this;
        }

        public Builder viewTextSize(int sizeSp) {
            viewTextSize = sizeSp;
            return this;
        }

        public Builder colorCancel(int color) {
            colorCancel = color;
            return this;
        }

        public Builder colorConfirm(int color) {
            colorConfirm = color;
            return this;
        }

        public Builder minYear(int year) {
            minYear = year;
            return this;
        }

        public Builder maxYear(int year) {
            maxYear = year;
            return this;
        }

        /** The preselected date, "yyyy-MM-dd"; today when absent or unreadable. */
        public Builder dateChose(String date) {
            dateChose = date;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;

    private DatePickerPopWin(final Builder b) {
        super(b.context);
        Context context = b.context;
        Calendar chosen = Calendar.getInstance();
        try {
            chosen.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(b.dateChose));
        } catch (Exception e) {
            // 无预选日期:今天
        }
        mYear = picker(context, b.minYear, b.maxYear, chosen.get(Calendar.YEAR), b.viewTextSize);
        mMonth = picker(context, 1, 12, chosen.get(Calendar.MONTH) + 1, b.viewTextSize);
        mDay = picker(context, 1, 31, chosen.get(Calendar.DAY_OF_MONTH), b.viewTextSize);
        updateDayRange();
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        mYear.setOnValueChangedListener(changed);
        mMonth.setOnValueChangedListener(changed);

        Button cancel = button(context, b.textCancel, b.colorCancel, b.btnTextSize);
        Button confirm = button(context, b.textConfirm, b.colorConfirm, b.btnTextSize);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int y = mYear.getValue(), m = mMonth.getValue(), d = mDay.getValue();
                dismiss();
                b.listener.onDatePickCompleted(y, m, d, String.format(Locale.US, "%04d-%02d-%02d", y, m, d));
            }
        });
        LinearLayout pickers = new LinearLayout(context);
        for (NumberPicker p : new NumberPicker[]{mYear, mMonth, mDay}) {
            pickers.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setUp(context, cancel, confirm, pickers);
    }

    /** 所选年月的天数之外的日子不可选。 */
    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static NumberPicker picker(Context context, int min, int max, int value, int textSizeSp) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    context.getResources().getDisplayMetrics()));
        }
        return p;
    }

    private static Button button(Context context, String text, int color, int textSizeSp) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        b.setBackgroundColor(Color.TRANSPARENT);
        return b;
    }
}
