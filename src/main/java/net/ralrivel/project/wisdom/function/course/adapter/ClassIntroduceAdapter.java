/*
 * Shows course introductions with ClassActivityAdapter's row layout and ViewHolder: course name
 * and teacher on the first line, credit and period on the second. Rows have no click handling.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassIntroduceEntity;
import net.ralrivel.project.wisdom.entity.CourseInfoEntity;

/**
 * 课程介绍：课程基本信息（行与云课堂活动列表相同）
 */
public class ClassIntroduceAdapter extends RecyclerView.Adapter<ClassActivityAdapter.ViewHolder> {

    private final Context mContext;
    private final List<ClassIntroduceEntity> mList;

    public ClassIntroduceAdapter(Context context, List<ClassIntroduceEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ClassActivityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassActivityAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_interaction_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassActivityAdapter.ViewHolder holder, int position) {
        CourseInfoEntity info = mList.get(position).getCourseInfo();
        if (info != null) {
            // Two spaces separate the fields, e.g. course "Algebra" gives "Algebra  " followed by
            // the teacher name.
            holder.nameTv.setText(info.getCourseName() + "  " + info.getTeacherName());
            // credit and period fill course_credit_period in that order.
            holder.detailTv.setText(mContext.getString(R.string.course_credit_period, info.getCredit(), info.getPeriod()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mList == null ? 0 : mList.size();
    }
}
