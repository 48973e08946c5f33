/*
 * Holds one node of the tree that AndroidTreeView draws: an untyped value, an ordered list of
 * children, an expanded flag, an optional click listener and the holder that builds its view. The
 * holder creates its view on the first getView and caches it. A holder shared by two nodes
 * therefore returns the first node's view for both.
 */
package net.ralrivel.project.corelib.widget.treeview.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点：值、子节点、视图持有者与点击监听
 */
public class TreeNode {

    private Object mValue;
    private final List<TreeNode> mChildren = new ArrayList<TreeNode>();
    private BaseNodeViewHolder mViewHolder;
    private TreeNodeClickListener mClickListener;
    private boolean mExpanded;

    public TreeNode(Object value) {
        mValue = value;
    }

    /**
     * AndroidTreeView never draws the root itself, only its children.
     */
    public static TreeNode root() {
        return new TreeNode(null);
    }

    /**
     * Returns this node, not the child, so root.addChild(a).addChild(b) gives root two children.
     */
    public TreeNode addChild(TreeNode child) {
        mChildren.add(child);
        return this;
    }

    public List<TreeNode> getChildren() {
        return mChildren;
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        mValue = value;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        mViewHolder = viewHolder;
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    public void setClickListener(TreeNodeClickListener listener) {
        mClickListener = listener;
    }

    public TreeNodeClickListener getClickListener() {
        return mClickListener;
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    /**
     * 节点视图：createNodeView 建立一次，toggle 在展开/收起时调用
     */
    public static abstract class BaseNodeViewHolder<E> {
        protected Context context;
        private View mView;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public View getView(TreeNode node) {
            if (mView == null) {
                // The cast to E is unchecked, so a value of the wrong type fails inside
                // createNodeView, not here.
                mView = createNodeView(node, (E) node.getValue());
            }
            return mView;
        }

        public abstract View createNodeView(TreeNode node, E value);

        public void toggle(boolean active) {
        }
    }
}
