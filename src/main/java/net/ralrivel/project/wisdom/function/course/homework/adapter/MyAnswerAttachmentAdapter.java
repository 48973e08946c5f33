/*
 * Attachment grid adapter for the student's own answer, the review detail's attachment list but
 * tolerant of null.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import net.ralrivel.project.wisdom.entity.UploadFileEntity;

/**
 * 我的作答附件宫格的适配器，与评阅详情的附件列表相同
 */
public class MyAnswerAttachmentAdapter extends CommentDetailAttachmentListAdapter {

    public MyAnswerAttachmentAdapter(Context context, List<UploadFileEntity> datas) {
        // A null list becomes an immutable empty one, so the parent never receives null.
        super(context, datas == null ? Collections.<UploadFileEntity>emptyList() : datas);
    }
}
