/*
 * RecyclerView subclass that adds only the inflation constructor, so it can be declared in layouts
 * but not built from a bare Context.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 课程历史页的列表,行为同 RecyclerView。
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
