/*
 * A node of the online-study topic tree: a name, the activities directly under it, and child
 * topics of this same type, so the tree nests to any depth.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;

/**
 * 线上学习的主题节点：其下的活动与子主题
 */
public class TopicNodeEntity {
    private String topicName;
    private List<ActivityNodeEntity> activities;
    private List<TopicNodeEntity> children;

    /**
     * View-side state set by callers through the setters, not part of the received data;
     * serializers that honour transient skip both fields.
     */
    private transient int level;
    private transient TreeNode treeNode;

    public String getTopicName() {
        return topicName;
    }

    public List<ActivityNodeEntity> getActivities() {
        return activities;
    }

    public List<TopicNodeEntity> getChildren() {
        return children;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public TreeNode getTreeNode() {
        return treeNode;
    }

    public void setTreeNode(TreeNode treeNode) {
        this.treeNode = treeNode;
    }
}
