/*
 * Renders a topic row in the course tree, indented by its level, and swaps the arrow text when the
 * node expands or collapses. The arrow view is kept from createNodeView, so toggle must come after
 * the row is created.
 */
package net.ralrivel.project.wisdom.function.course.treenode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TopicNodeEntity;

/**
 * 主题节点：名称按层级缩进，箭头随展开收起变化
 */
public class TreeTopicNodeHolder extends TreeNode.BaseNodeViewHolder<TopicNodeEntity> {

    private TextView mArrowTv;

    public TreeTopicNodeHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, TopicNodeEntity value) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_tree_topic_item, null);
        // Same indent rule as activity rows, 30 pixels per level, so topics and activities at one
        // level line up.
        view.setPadding(value.getLevel() * 30, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        mArrowTv = (TextView) view.findViewById(R.id.tree_topic_arrow_tv);
        ((TextView) view.findViewById(R.id.tree_topic_name_tv)).setText(value.getTopicName());
        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Down arrow when expanded, right arrow when collapsed.
        mArrowTv.setText(active ? "▼" : "▶");
    }
}
