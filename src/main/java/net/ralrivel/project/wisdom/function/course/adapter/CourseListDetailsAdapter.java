package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassroomListEntity;
import net.ralrivel.project.wisdom.widget.RoundTransform;

/**
 * 一个学期下的班级列表，点击班级交给监听者
 */
public class CourseListDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClassroomListEntity> mList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ClassroomListEntity result);
    }

    public CourseListDetailsAdapter(Context context, List<ClassroomListEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_list_details_item, parent, false);
        }
        final ClassroomListEntity item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.course_name_tv)).setText(item.getCourseName());
        ((TextView) convertView.findViewById(R.id.course_teacher_name_tv)).setText(
                String.format(mContext.getString(R.string.teacher_name), item.getTeacherName()));
        Glide.with(mContext).load(item.getImageUrl()).error(R.mipmap.default_course)
                .transform(new RoundTransform(mContext, 5)).into((ImageView) convertView.findViewById(R.id.course_iv));
        convertView.findViewById(R.id.course_details_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
        return convertView;
    }
}
