/*
 * Lists note groups, each shown as a title from the group name above a nested classroom list. The
 * nested list uses NoteMyFragmentListDetailsAdapter on the group's classroomList. Tapping a
 * classroom starts NoteAllNoteListActivity with that classroom's course, teacher, grade and term
 * details, an "isMine" marker and the tag given at construction. The tag tells the next screen
 * whether the list is for the current term or other terms.
 */
package net.ralrivel.project.wisdom.function.note.adapter;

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
import net.ralrivel.project.wisdom.entity.NoteClassroomListEntity;
import net.ralrivel.project.wisdom.entity.NoteListGroupEntity;
import net.ralrivel.project.wisdom.function.note.NoteAllNoteListActivity;

/**
 * description:笔记列表适配器
 */
public class NoteMyFragmentListAdapter extends BaseAdapter {
    /**
     * 当前学期标记的常量
     */
    public static final int CURRENT_COURSE_TAG = 1;
    /**
     * 当前学期以外标记的常量
     */
    public static final int NO_CURRENT_COURSE_TAG = 2;
    private Context mContext;
    /**
     * list集合
     */
    private List<NoteListGroupEntity> mList;
    /**
     * 标记当前学期或当前学期以外的常量
     * CURRENT_COURSE_TAG:当前学期
     * NO_CURRENT_COURSE_TAG:当前学期以外
     */
    private int mCourseTag;
    /**
     * 课程班id的list集合
     */
    private ArrayList<String> mClassRoomIdList;

    /**
     * @param context       上下文
     * @param list          笔记列表数据
     * @param classRoomList 课程班id的list集合
     * @param courseTag     标记当前学期或当前学期以外的常量
     */
    public NoteMyFragmentListAdapter(Context context, List<NoteListGroupEntity> list, ArrayList<String> classRoomList, int courseTag) {
        this.mContext = context;
        this.mList = list;
        this.mClassRoomIdList = classRoomList;
        this.mCourseTag = courseTag;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem does no such check.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated again when there is no recycled view or it carries no holder tag.
        // Otherwise the tagged holder is reused.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.note_course_list_item, parent, false);
            holder.mCourseTermNameTv = (TextView) convertView.findViewById(R.id.course_term_name_tv);
            holder.mCourseDetailsLv = (ListViewForScrollView) convertView.findViewById(R.id.course_details_lv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NoteListGroupEntity entity = mList.get(position);
        holder.mCourseTermNameTv.setText(entity.getName());
        // A fresh details adapter and click listener are made on every bind, so a recycled row
        // always shows its current group's classrooms.
        NoteMyFragmentListDetailsAdapter adapter = new NoteMyFragmentListDetailsAdapter(mContext, entity.getClassroomList());
        holder.mCourseDetailsLv.setAdapter(adapter);
        adapter.setOnItemClickListener(new NoteMyFragmentListDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NoteClassroomListEntity result) {
                Intent intent = new Intent(mContext, NoteAllNoteListActivity.class);
                intent.putExtra("classRoomId", result.getClassroomId());
                intent.putExtra("courseName", result.getCourseName());
                intent.putExtra("courseId", result.getCourseId());
                intent.putExtra("courseVersionId", result.getCourseVersionId());
                intent.putExtra("teacherName", result.getTeacherName());
                intent.putExtra("courseImg", result.getImageUrl());
                intent.putExtra("gradeScore", result.getGradeScore());
                intent.putExtra("gradeNum", result.getGradeNum());
                intent.putExtra("currentTerm", result.getCurrentTerm());
                intent.putExtra("termId", result.getTermId());
                // The value is the literal string "isMine"; only its presence under this key is
                // set here.
                intent.putExtra("isMine", "isMine");
                // Passes on the courseTag given to the constructor.
                intent.putExtra("courseTag", mCourseTag);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        /**
         * 标记学期
         */
        private TextView mCourseTermNameTv;
        /**
         * 当前学期、当前学期之外的listview
         */
        private ListViewForScrollView mCourseDetailsLv;
    }
}
