/*
 * Feeds a list view from discussion entries, where an entry with layout type 1 becomes a header
 * row and every other entry becomes a comment row. Because there are two view types, the list view
 * recycles header and comment views separately, so getView can reuse convertView without checking
 * which layout it holds. A header falls back to the activity name given at construction when its
 * own name is empty. A comment row loads an avatar, marks invalid comments as deleted and passes
 * clicks to a listener set after construction.
 */
package net.ralrivel.project.wisdom.function.study.discussion.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.DiscussListEntity;

/**
 * 讨论评论列表:layoutType为1的是讨论活动信息的头部,其余为评论
 */
public class DiscussionCommentListAdapter extends BaseAdapter {

    /**
     * These values must stay within 0 to getViewTypeCount() - 1, because BaseAdapter uses them to
     * index its recycled view pools.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;

    private Context mContext;
    /**
     * The list is kept as given; later changes to it appear once the adapter is notified.
     */
    private List<DiscussListEntity> mList;
    /**
     * 活动名称,头部没有名称时显示
     */
    private String mActivityName;
    private OnItemClickListener mOnItemClickListener;

    public DiscussionCommentListAdapter(Context context, List<DiscussListEntity> list, String activityName) {
        this.mContext = context;
        this.mList = list;
        this.mActivityName = activityName;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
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
    public int getViewTypeCount() {
        // Must equal the number of distinct values that getItemViewType can return: one header
        // type and one comment type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only layoutType 1 is a header; any other value, including 0, is shown as a comment.
        return mList.get(position).getLayoutType() == 1 ? TYPE_HEADER : TYPE_COMMENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DiscussListEntity entity = mList.get(position);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (getItemViewType(position) == TYPE_HEADER) {
            // Recycling is per view type, so a non-null convertView here already holds the header
            // layout.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.discussion_comment_header_item, parent, false);
            }
            // For example, an entry whose name is null or "" shows mActivityName, while "Week 3"
            // is shown as it is.
            String name = TextUtils.isEmpty(entity.getName()) ? mActivityName : entity.getName();
            ((TextView) convertView.findViewById(R.id.discussion_header_name_tv)).setText(name);
            ((TextView) convertView.findViewById(R.id.discussion_header_time_tv)).setText(entity.getStartTime());
            ((TextView) convertView.findViewById(R.id.discussion_header_remark_tv)).setText(entity.getRemark());
            return convertView;
        }
        // A recycled view on this path always comes from another comment row, so only its text,
        // flag and avatar need resetting.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.discussion_comment_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.discussion_comment_name_tv)).setText(entity.getRealName());
        ((TextView) convertView.findViewById(R.id.discussion_comment_time_tv)).setText(entity.getCreateTime());
        ((TextView) convertView.findViewById(R.id.discussion_comment_content_tv)).setText(entity.getContent());
        // 自己已删除的评论仍显示,并标明已删除
        convertView.findViewById(R.id.discussion_comment_deleted_tv).setVisibility(
                entity.getValid() == BooleanEnum.False.getValue() ? View.VISIBLE : View.GONE);
        // The default_avatar drawable is handed to the loader together with the avatar view, so a
        // row never keeps the avatar of the entry it showed before.
        NewAsyncImageLoader.getInstance().loadDrawable(mContext, entity.getImageUrl(),
                (ImageView) convertView.findViewById(R.id.discussion_comment_avatar_iv),
                mContext.getResources().getDrawable(R.mipmap.default_avatar), null);
        // A new listener is set on every bind, so a recycled view captures the entity of its
        // current position rather than the row it showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setOnItemClickListener has been called; header rows
                // never get a click listener.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(entity);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the clicked comment entity itself, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(DiscussListEntity entity);
    }
}
