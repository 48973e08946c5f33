/*
 * Stacks a TabIndicatorView over a FrameLayout of pages and keeps both in step by index. It
 * listens to its own tab row, so a click runs onPageSelected. That method highlights the tab,
 * shows page i, hides the rest and then notifies the outside listener. After setupLayout every
 * page stays hidden until onPageSelected is called.
 */
package net.ralrivel.project.corelib.widget.tabindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Map;

/**
 * 标签栏在上、页面在下：标签与页面一一对应，只显示选中的页面，切换时通知监听者
 */
public class ViewPagerIndicatorView extends LinearLayout implements TabIndicatorView.OnIndicateChangeListener {

    private final TabIndicatorView mTabIndicatorView;
    private final FrameLayout mPages;
    private TabIndicatorView.OnIndicateChangeListener mListener;

    public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabIndicatorView = new TabIndicatorView(context);
        mTabIndicatorView.setOnIndicateChangeListener(this);
        addView(mTabIndicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPages = new FrameLayout(context);
        // Zero height with weight 1 gives the pages all the space below the tabs.
        addView(mPages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** key 为标签标题，value 为该标签的页面，按插入顺序排列 */
    public void setupLayout(Map<String, View> titleViewMap) {
        // Tab i and page i pair up through this map's iteration order, so keeping insertion order
        // needs a map such as LinkedHashMap.
        mTabIndicatorView.setupLayout(new ArrayList<String>(titleViewMap.keySet()));
        mPages.removeAllViews();
        for (View page : titleViewMap.values()) {
            // A page that already has a parent makes addView throw.
            page.setVisibility(GONE);
            mPages.addView(page, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setIndicateChangeListener(TabIndicatorView.OnIndicateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onTabChanged(int position) {
        onPageSelected(position);
    }

    /** 选中第 position 个页面（越界时只通知监听者） */
    public void onPageSelected(int position) {
        mTabIndicatorView.setCurrentTab(position);
        for (int i = 0; i < mPages.getChildCount(); i++) {
            mPages.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        if (mListener != null) {
            // The outside listener hears about both tab clicks and direct onPageSelected calls.
            mListener.onTabChanged(position);
        }
    }
}
