/*
 * Shows team entries in a full-screen popup with a translucent dark backdrop, using
 * NoteTimeTypeAdapter for the rows. A tap on a row's inner layout reaches the adapter's callback,
 * which reports the position to an OnChildClickListener and then closes the window. A tap on the
 * content root also dismisses it. showPopupWindow toggles between opening below an anchor view and
 * dismissing.
 */
package net.ralrivel.project.wisdom.function.note.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoteTeamListEntity;
import net.ralrivel.project.wisdom.function.note.adapter.NoteTimeTypeAdapter;

public class NoteMyFragmentTypePopupWindow extends PopupWindow {
    private Context mContext;
    private View contentView;
    private ListView mListView;
    private List<NoteTeamListEntity> mDatas;
    private NoteTimeTypeAdapter mCourseTimeTypeAdapter;
    private OnChildClickListener mOnChildClickListener;
    public interface OnChildClickListener {
        void onItemClick(int position);
    }
    /**
     * Must be set before an item can be tapped, since the selection handler calls it directly.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }
    public NoteMyFragmentTypePopupWindow(Activity context, List<NoteTeamListEntity> dataList) {
        mContext=context;
        mDatas = dataList;
        LayoutInflater inflater =
                (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so width and height are set explicitly below.
        contentView = inflater.inflate(R.layout.course_time_select_dialog, null);
        mListView=(ListView) contentView.findViewById(R.id.course_time_lv);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4c000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
        initData();
        // 点击内容区域时关闭弹出框
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }
    private void initData() {
        // A null or empty list leaves the ListView without an adapter, so no selections can occur.
        if (mDatas==null||mDatas.size()==0){
            return;
        }
        mCourseTimeTypeAdapter=new NoteTimeTypeAdapter(mContext,mDatas);
        mListView.setAdapter(mCourseTimeTypeAdapter);
        // Selection comes from the adapter's row-layout click rather than ListView item clicks,
        // because the adapter puts its own click handler on each row's inner layout.
        mCourseTimeTypeAdapter.setOnItemClickListener(new NoteTimeTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The listener is told first and the window closes afterwards, so the caller can
                // react while the popup is still showing.
                mOnChildClickListener.onItemClick(position);
                dismiss();
            }
        });
    }

    public void refreshData() {
    }
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // From API 24, the anchor's window y plus its height gives the top edge, e.g. 200 + 48
            // places the window at 248, with x at 0.
            if (Build.VERSION.SDK_INT >=24) {
                int[] location=new int[2];
                view.getLocationInWindow(location);
                this.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1]+view.getHeight());
            } else {
                this.showAsDropDown(view);
            }
        } else {
            // Calling this while the window is showing closes it.
            this.dismiss();
        }
    }

}
