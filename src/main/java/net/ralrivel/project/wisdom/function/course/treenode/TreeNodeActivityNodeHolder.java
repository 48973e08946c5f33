/*
 * Renders one course activity as a tree row with its name and a finished or unfinished label, and
 * opens a matching screen when the row is clicked. createNodeView inflates the row and keeps its
 * two text views in fields, which refreshActivity then fills, so refreshActivity only works after
 * createNodeView has run for this holder. clickTreeNode picks the target screen from the activity
 * type, adds extras for that type, then a shared set of course, classroom and term ids plus the
 * term tag given to the constructor.
 */
package net.ralrivel.project.wisdom.function.course.treenode;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.CourseActivityTypeEnum;
import net.ralrivel.project.wisdom.entity.ActivityNodeEntity;
import net.ralrivel.project.wisdom.function.course.homework.HomeworkDetailActivity;
import net.ralrivel.project.wisdom.function.note.NotePreviewFileActivity;
import net.ralrivel.project.wisdom.function.study.discussion.DiscussionCommentActivity;

/**
 * 活动节点：名称与完成状态；点击打开作业、讨论或文件
 */
public class TreeNodeActivityNodeHolder extends TreeNode.BaseNodeViewHolder<ActivityNodeEntity> {

    /** 1 本学期（进行时），2 往期 */
    private final int mCurrentTermTag;
    private TextView mNameTv;
    private TextView mStatusTv;

    public TreeNodeActivityNodeHolder(Context context, int currentTermTag) {
        super(context);
        mCurrentTermTag = currentTermTag;
    }

    @Override
    public View createNodeView(TreeNode node, ActivityNodeEntity value) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_tree_activity_item, null);
        // Indents by tree depth: the left padding is level times 30 pixels, so level 2 gives 60,
        // while the other three paddings keep the layout's values.
        view.setPadding(value.getLevel() * 30, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        mNameTv = (TextView) view.findViewById(R.id.tree_activity_name_tv);
        mStatusTv = (TextView) view.findViewById(R.id.tree_activity_status_tv);
        refreshActivity(value);
        return view;
    }

    /** 用刷新后的节点数据更新显示 */
    public void refreshActivity(ActivityNodeEntity entity) {
        mNameTv.setText(entity.getActivityName());
        // The finished label shows only when getFinished equals BooleanEnum.True's value; any
        // other value reads as unfinished.
        mStatusTv.setText(entity.getFinished() == BooleanEnum.True.getValue() ? R.string.course_activity_finished : R.string.course_activity_unfinished);
    }

    public void clickTreeNode(TreeNode node, ActivityNodeEntity entity) {
        Intent intent;
        if (entity.getActivityType() == CourseActivityTypeEnum.Homework.getValue()) {
            intent = new Intent(context, HomeworkDetailActivity.class);
            intent.putExtra("submittedNum", entity.getSubmittedNum());
            intent.putExtra("submitTimesLimit", entity.getSubmitTimesLimit());
        } else if (entity.getActivityType() == CourseActivityTypeEnum.Discuss.getValue()) {
            intent = new Intent(context, DiscussionCommentActivity.class);
            intent.putExtra("activityName", entity.getActivityName());
        } else if (entity.getActivityType() == CourseActivityTypeEnum.Etext.getValue()) {
            intent = new Intent(context, NotePreviewFileActivity.class);
            intent.putExtra("fileType", entity.getFileType());
            intent.putExtra("fileName", entity.getFileName());
            intent.putExtra("fileUrl", entity.getFileUrl());
        } else {
            // Activity types other than homework, discussion and e-text open nothing, so a click
            // on them has no effect.
            return;
        }
        intent.putExtra("courseVersionId", entity.getCourseVersionId());
        intent.putExtra("courseActivityId", entity.getCourseActivityId());
        intent.putExtra("courseTopicCode", entity.getCourseTopicCode());
        intent.putExtra("studying", entity.getStudying());
        // The tag comes from the constructor rather than the entity (1 current term, 2 past), so
        // every row built by one holder passes the same value.
        intent.putExtra("currentTermTag", mCurrentTermTag);
        intent.putExtra("classroomId", entity.getClassRoomId());
        intent.putExtra("termId", entity.getTermId());
        intent.putExtra("courseId", entity.getCourseId());
        context.startActivity(intent);
    }
}
