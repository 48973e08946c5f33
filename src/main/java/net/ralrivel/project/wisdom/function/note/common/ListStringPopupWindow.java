/*
 * Shows a list of strings in a full-screen popup with a translucent dark backdrop and reports the
 * position of a tapped item to an OnChildClickListener. NoteTypeListAdapter renders the rows, and
 * ListView item clicks are forwarded without closing the window. A tap on the content root
 * dismisses it. showPopupWindow acts as a toggle, placing the window just below an anchor view or
 * dismissing it if it is already showing.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.note.adapter.NoteTypeListAdapter;

public class ListStringPopupWindow extends PopupWindow {
    private Context mContext;
    private View contentView;
    private ListView mListView;
    private List<String> mDatas;
    private NoteTypeListAdapter mNoteTypeListAdapter;
    private OnChildClickListener mOnChildClickListener;
    public interface OnChildClickListener {
        void onItemClick(int position);
    }
    /**
     * Set this before an item can be tapped, because the item handler calls the listener directly.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }
    public ListStringPopupWindow(Activity context, List<String> dataList) {
        mContext=context;
        mDatas = dataList;
        LayoutInflater inflater =
                (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the window's size is set explicitly below.
        contentView = inflater.inflate(R.layout.course_time_select_dialog, null);
        mListView=(ListView) contentView.findViewById(R.id.course_time_lv);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(contentView);
        // Filling both dimensions lets the translucent background cover the area around the list.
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
        // With a null or empty list no adapter is set and the window opens empty.
        if (mDatas==null||mDatas.size()==0){
            return;
        }
        mNoteTypeListAdapter=new NoteTypeListAdapter(mContext,mDatas);
        mListView.setAdapter(mNoteTypeListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view,
                                              int position, long id) {
                // The position indexes the dataList given to the constructor.
                mOnChildClickListener.onItemClick(position);
            }
        });
    }

    public void refreshData() {
    }
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // On API 24 and above the window is placed by hand: anchor top 200 and height 48 give
            // a window top of 248 in decor-view coordinates, with x at 0.
            if (Build.VERSION.SDK_INT >=24) {
                int[] location=new int[2];
                view.getLocationInWindow(location);
                this.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1]+view.getHeight());
            } else {
                // Below API 24, showAsDropDown places the window under the anchor.
                this.showAsDropDown(view);
            }
        } else {
            this.dismiss();
        }
    }

}
