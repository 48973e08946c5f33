/*
 * Builds a row of equal-width text tabs from a list of titles and reports tab clicks by index to
 * one listener. The highlight changes only through setCurrentTab, not on click;
 * ViewPagerIndicatorView calls it from its listener callback.
 */
package net.ralrivel.project.corelib.widget.tabindicator;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 横排的标签标题，当前标签高亮，点击通知监听者
 */
public class TabIndicatorView extends LinearLayout {

    private OnIndicateChangeListener mListener;

    public TabIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces any earlier tabs; each click listener keeps its own index.
     */
    public void setupLayout(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // 24 here is raw pixels, not dp.
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTabChanged(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setCurrentTab(int position) {
        // Every child is a TextView because setupLayout adds only those. An out-of-range position
        // leaves all tabs grey.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.parseColor("#1B9EFC") : Color.parseColor("#666666"));
        }
    }

    public void setOnIndicateChangeListener(OnIndicateChangeListener listener) {
        mListener = listener;
    }

    public interface OnIndicateChangeListener {
        void onTabChanged(int position);
    }
}
