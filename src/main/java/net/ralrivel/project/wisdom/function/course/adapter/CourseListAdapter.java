/*
 * Binds a list of course groups, one row per group, showing the group's name above a nested list
 * of that group's classrooms. Each row builds a CourseListDetailsAdapter over the group's
 * classroom list. A click on a classroom starts CourseActivity1 with that classroom's fields as
 * extras. The tag passed to the constructor is shared by every row and forwarded unchanged with
 * each launch, so the opened screen knows whether the list was of current or non-current courses.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassroomListEntity;
import net.ralrivel.project.wisdom.entity.CourseListGroupEntity;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;

public class CourseListAdapter extends BaseAdapter {
    /**
     * 当前课程
     */
    public static final int CURRENT_COURSE_TAG = 1;

    /**
     * 非当前课程
     */
    public static final int NO_CURRENT_COURSE_TAG = 2;
    private ArrayList<String> mClassRoomIdList;
    private List<CourseListGroupEntity> mList;
    private Context mContext;

    /**
     * Caches the two child views of a row so a recycled row skips findViewById; it is stored as
     * the row view's tag.
     */
    class ViewHolder {
        private TextView mCourseTermNameTv;
        private ListViewForScrollView mCourseDetailsLv;
    }

    public CourseListAdapter(Context context, List<CourseListGroupEntity> list, ArrayList<String> classRoomIdList, int courseTag) {
        this.mContext = context;
        this.mList = list;
        this.mClassRoomIdList = classRoomIdList;
        this.mCourseTag = courseTag;
    }

    /**
     * 课程标签：1表示当前课程，2表示非当前课程
     */
    private int mCourseTag;

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list shows nothing instead of asking getView for
        // any position.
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
        ViewHolder holder = null;
        // A recycled view is reused only if it carries a holder; otherwise a fresh row is inflated
        // and tagged with a new holder.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_list_item, parent, false);

            holder.mCourseTermNameTv = (TextView) convertView.findViewById(R.id.course_term_name_tv);
            holder.mCourseDetailsLv = (ListViewForScrollView) convertView.findViewById(R.id.course_details_lv);

            convertView.setTag(holder);
        }
        final CourseListGroupEntity item = mList.get(position);
        holder.mCourseTermNameTv.setText(item.getName());
        // A new details adapter is made on every bind, so a recycled row never keeps the classroom
        // list of the position it showed before.
        CourseListDetailsAdapter adapter = new CourseListDetailsAdapter(mContext, item.getClassroomList());
        holder.mCourseDetailsLv.setAdapter(adapter);
        adapter.setOnItemClickListener(new CourseListDetailsAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(ClassroomListEntity result) {
                Intent intent = new Intent(mContext, CourseActivity1.class);
                intent.putExtra("classroomId", result.getClassroomId());
                intent.putExtra("courseName", result.getCourseName());
                intent.putExtra("courseId", result.getCourseId());
                intent.putExtra("courseVersionId", result.getCourseVersionId());
                intent.putExtra("teacherName", result.getTeacherName());
                intent.putExtra("courseImg", result.getImageUrl());
                intent.putExtra("gradeScore", result.getGradeScore());
                intent.putExtra("gradeNum", result.getGradeNum());
                intent.putExtra("currentTerm", result.getCurrentTerm());
                // The tag comes from the constructor, not from the clicked classroom: for example
                // 1 for current courses and 2 for non-current ones.
                intent.putExtra("courseTag", mCourseTag);
                intent.putExtra("termId", result.getTermId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

}
