/*
 * Course history rows for one day: same as ClassActivityAdapter, clicks included, but the detail
 * line shows each interaction's creation time.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;

import java.util.List;

import net.ralrivel.project.wisdom.entity.InteractionDtoEntity;

/**
 * 课程历史：某天的互动，名称与时间
 */
public class CourseClassHistoryDetailsAdapter extends ClassActivityAdapter {

    public CourseClassHistoryDetailsAdapter(Context context, List<InteractionDtoEntity> list) {
        super(context, list);
    }

    /**
     * Replaces the answerers' names with the creation time.
     */
    @Override
    protected String getDetail(InteractionDtoEntity entity) {
        return entity.getCreateTime();
    }
}
