/*
 * Builds the rows of a ListView of team entries, showing each entry's name and reporting tapped
 * positions to a listener. The first row gets a different text colour from all others.
 * NoteMyFragmentTypePopupWindow uses it for its list. Rows are recycled through a ViewHolder in
 * the view tag, and each clickable row layout carries its position in its own tag so the shared
 * onClick can recover it.
 */
package net.ralrivel.project.wisdom.function.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoteTeamListEntity;

public class NoteTimeTypeAdapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;
    private List<NoteTeamListEntity> mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Only the position is passed, so the receiver must index its own copy of the list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public NoteTimeTypeAdapter(Context context,List<NoteTeamListEntity> list){
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is reused only when it already holds a ViewHolder; otherwise a new row is
        // inflated.
        if (convertView != null && (viewHolder = (ViewHolder) convertView.getTag()) != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_dialog_listview_item, parent, false);
            viewHolder.mCourseTimeTv = (TextView) convertView.findViewById(R.id.course_time_tv);
            viewHolder.mCourseTimeTypeLl = (LinearLayout) convertView.findViewById(R.id.course_time_type_ll);
            convertView.setTag(viewHolder);
        }
        // Both branches set a colour because rows are recycled; setting only position 0 would
        // leave the first-row colour on a reused row at another position.
        if (position==0){
            viewHolder.mCourseTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray_1b9efc));
        }else {
            viewHolder.mCourseTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
        }
            // Re-tagged on every bind so a recycled row reports its current position, not the one
            // it was built for.
            viewHolder.mCourseTimeTypeLl.setOnClickListener(this);
            viewHolder.mCourseTimeTypeLl.setTag(position);
        viewHolder.mCourseTimeTv.setText(mList.get(position).getName());
        return convertView;
    }
    class ViewHolder {
        private TextView mCourseTimeTv;
        private LinearLayout mCourseTimeTypeLl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.course_time_type_ll:
                // The Integer stored by getView is unboxed back to the row index.
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                break;
        }

    }
}
