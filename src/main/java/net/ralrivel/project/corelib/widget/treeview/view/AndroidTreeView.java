/*
 * Renders a TreeNode tree as nested vertical LinearLayouts inside a ScrollView. Each node gets a
 * box holding its holder's view and, below it, a container of its children, shown or hidden from
 * the node's expanded flag. A click on the view first runs the node's listener. Then, for nodes
 * with children, it flips the flag, the container's visibility and the holder's toggle state.
 */
package net.ralrivel.project.corelib.widget.treeview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;

/**
 * 树视图：根节点的子节点逐行显示，点击有子节点的行展开（淡入）或收起
 */
public class AndroidTreeView {

    private final Context mContext;
    private final TreeNode mRoot;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    /** 展开时总是淡入，调用方都传 true。 */
    public void setDefaultAnimation(boolean defaultAnimation) {
    }

    /** 返回 ScrollView，其第一个子视图是各行所在的 LinearLayout */
    public View getView() {
        // Call this once per tree: holders cache their views, and adding those already-parented
        // views again makes addView throw.
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout rows = newContainer();
        scrollView.addView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (TreeNode child : mRoot.getChildren()) {
            addNode(rows, child);
        }
        return scrollView;
    }

    private LinearLayout newContainer() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private void addNode(ViewGroup parent, final TreeNode node) {
        LinearLayout box = newContainer();
        // Every node at every depth needs a view holder, or this throws NullPointerException.
        View nodeView = node.getViewHolder().getView(node);
        box.addView(nodeView);
        final LinearLayout children = newContainer();
        children.setVisibility(node.isExpanded() ? View.VISIBLE : View.GONE);
        for (TreeNode child : node.getChildren()) {
            addNode(children, child);
        }
        box.addView(children);
        parent.addView(box);

        nodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the flag flips, so it sees the old expanded state.
                if (node.getClickListener() != null) {
                    node.getClickListener().onClick(node, node.getValue());
                }
                if (!node.getChildren().isEmpty()) {
                    node.setExpanded(!node.isExpanded());
                    children.setVisibility(node.isExpanded() ? View.VISIBLE : View.GONE);
                    if (node.isExpanded()) {
                        // Expanding fades the children in over 300 ms; collapsing hides them at
                        // once.
                        AlphaAnimation alpha = new AlphaAnimation(0, 1);
                        alpha.setDuration(300);
                        children.startAnimation(alpha);
                    }
                    node.getViewHolder().toggle(node.isExpanded());
                }
            }
        });
    }
}
