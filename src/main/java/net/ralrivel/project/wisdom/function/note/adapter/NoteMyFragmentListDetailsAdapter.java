/*
 * Builds the rows of a ListView of course entries, each with an image, a course name and a
 * formatted teacher name, and passes taps on a row's details area to a registered listener along
 * with the tapped entry. getView reuses recycled rows through a ViewHolder kept in the row's tag.
 * It also stores the row position in the tag of the clickable layout, so the one shared onClick
 * can map a tap back to an entry. The adapter keeps the caller's list as given, and getCount
 * treats a null list as empty.
 */
package net.ralrivel.project.wisdom.function.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoteClassroomListEntity;
import net.ralrivel.project.wisdom.widget.RoundTransform;

/**
 * One adapter instance is the click listener for every row, so all row taps arrive at the single
 * onClick below.
 */
public class NoteMyFragmentListDetailsAdapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;
    private List<NoteClassroomListEntity> mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Callback that receives the list entry whose details area was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(NoteClassroomListEntity item);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public NoteMyFragmentListDetailsAdapter(Context context,List<NoteClassroomListEntity> list){
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView shows nothing and getView is not called.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view is reused only if it carries a ViewHolder; otherwise a fresh row is
        // inflated and its views are looked up once.
        if (convertView != null && (viewHolder = (ViewHolder) convertView.getTag()) != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params while
            // leaving attachment to the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_list_details_item, parent, false);
            viewHolder.mCourseIv = (ImageView) convertView.findViewById(R.id.course_iv);
            viewHolder.mCourseNameTv = (TextView) convertView.findViewById(R.id.course_name_tv);
            viewHolder.mCourseTeacherNameTv = (TextView) convertView.findViewById(R.id.course_teacher_name_tv);
            viewHolder.mCourseDetailsRl=(RelativeLayout) convertView.findViewById(R.id.course_details_rl);
            convertView.setTag(viewHolder);
        }
            // Listener and tag are set on every bind, not only at inflation, because a recycled
            // row now shows a different position and a stale tag would report the wrong entry.
            viewHolder.mCourseDetailsRl.setOnClickListener(this);
            viewHolder.mCourseDetailsRl.setTag(position);

        // The teacher_name string resource is used as a format pattern with the entry's teacher
        // name as its argument.
        String teacherName=String.format(mContext.getString(R.string.teacher_name),mList.get(position).getTeacherName());
        viewHolder.mCourseTeacherNameTv.setText(teacherName);
        viewHolder.mCourseNameTv.setText(mList.get(position).getCourseName());
        String imagePath= mList.get(position).getImageUrl();
        // Glide loads the image URL into the row's ImageView, shows default_course if the load
        // fails, and applies RoundTransform with 5.
        Glide.with(mContext).load(imagePath).error(R.mipmap.default_course).transform(new RoundTransform(mContext,5)).into(viewHolder.mCourseIv);
        return convertView;
    }

    class ViewHolder  {
        private ImageView mCourseIv;
        private TextView mCourseNameTv;
        private TextView mCourseTeacherNameTv;
        private RelativeLayout mCourseDetailsRl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.course_details_rl:
                // getView stored an Integer in this tag, so the cast unboxes it back to the row
                // position.
                int position = (int) v.getTag();
                // With no listener registered, a tap is ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position));
                }
                break;
        }

    }

}
