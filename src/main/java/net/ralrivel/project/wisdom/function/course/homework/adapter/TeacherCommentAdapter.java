/*
 * Teacher review list adapter that adds nothing to PeerReviewAdapter, so both lists bind
 * HomeworkListReviewEntity rows alike.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;

import java.util.List;

import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;

/**
 * 老师评阅列表的适配器，与互评列表相同
 */
public class TeacherCommentAdapter extends PeerReviewAdapter {

    public TeacherCommentAdapter(Context context, List<HomeworkListReviewEntity> list) {
        super(context, list);
    }
}
