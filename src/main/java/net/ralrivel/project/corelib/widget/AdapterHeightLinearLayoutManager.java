/*
 * Turns off the RecyclerView's own vertical scrolling.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在 NestedScrollView 中的列表:不自己竖向滚动,高度随适配器全部条目撑开,由外层负责滚动。
 */
public class AdapterHeightLinearLayoutManager extends LinearLayoutManager {

    public AdapterHeightLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * With false, RecyclerView does not consume vertical drags, leaving them to the outer scroll
     * view.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
