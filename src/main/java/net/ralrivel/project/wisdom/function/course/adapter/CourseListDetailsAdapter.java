/*
 * Shows one term's classes with the note class-list adapter's rows, but exposes its own listener
 * type so callers receive the item as a ClassroomListEntity.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;

import java.util.List;

import net.ralrivel.project.wisdom.entity.ClassroomListEntity;
import net.ralrivel.project.wisdom.entity.NoteClassroomListEntity;
import net.ralrivel.project.wisdom.function.note.adapter.NoteMyFragmentListDetailsAdapter;

/**
 * 一个学期下的班级列表：行与笔记的班级列表相同，点击交给监听者
 */
public class CourseListDetailsAdapter extends NoteMyFragmentListDetailsAdapter {

    /**
     * Same simple name as the parent's interface, so the parent's is written qualified below.
     */
    public interface OnItemClickListener {
        void onItemClick(ClassroomListEntity result);
    }

    public CourseListDetailsAdapter(Context context, List<NoteClassroomListEntity> list) {
        super(context, list);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new NoteMyFragmentListDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NoteClassroomListEntity item) {
                // The item passes through unchanged, which compiles only because
                // NoteClassroomListEntity is a ClassroomListEntity.
                listener.onItemClick(item);
            }
        });
    }
}
