/*
 * Binds a StudyNoteListEntity to RecyclerView rows showing the author avatar, name, time, content,
 * course path, an optional anchor time and a shared mark. initAdapterData replaces the whole data
 * set, and addAdapterData appends another page's notes to the current list. addAdapterData
 * therefore needs initAdapterData to have run first. Taps go out through AllNoteClickInterface:
 * the delete area reports the note id, and the row reports the note id and author id. The listener
 * must be set before rows can be tapped.
 */
package net.ralrivel.project.wisdom.function.note.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.StudyNoteListEntity;
import net.ralrivel.project.wisdom.function.note.common.NoteDateTimeUtils;
import net.ralrivel.project.wisdom.global.UserManager;

public class NoteAllNoteListAdapter extends RecyclerView.Adapter<NoteAllNoteListAdapter.AllNoteListViewHolder> {
    private StudyNoteListEntity mData;
    private Context mContext;
    private AllNoteClickInterface mAllNoteClickInterface;

    public NoteAllNoteListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 设置侦听
     * @param allNoteClickInterface
     */
    public void setAllNoteClickInterface(AllNoteClickInterface allNoteClickInterface) {
        this.mAllNoteClickInterface = allNoteClickInterface;
    }

    /**
     * 加载适配器初始内容
     * @param initData
     */
    public void initAdapterData(StudyNoteListEntity initData) {
        // Keeps the given entity itself, so later appends grow its list of notes.
        mData = initData;
        notifyDataSetChanged();
    }

    /**
     * 加载适配器追加内容
     * @param addData
     */
    public void addAdapterData(StudyNoteListEntity addData) {
        // Appends into the existing list instead of replacing it, then redraws every row.
        mData.getStudyNotes().addAll(addData.getStudyNotes());
        notifyDataSetChanged();
    }

    @Override
    public AllNoteListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_note_all_list_note,parent,false);
        AllNoteListViewHolder allNoteListViewHolder = new AllNoteListViewHolder(view);
        return allNoteListViewHolder;
    }

    @Override
    public void onBindViewHolder(AllNoteListViewHolder holder, final int position) {
        // Each bind looks the note up by position again; the listeners below capture that position
        // and read the list when clicked.
        Glide.with(mContext).load(mData.getStudyNotes().get(position).getImagePath())
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(holder.mHeaderImg);
        holder.mCreatTime.setText(mData.getStudyNotes().get(position).getCreateTime());
        holder.mNoteContent.setText(mData.getStudyNotes().get(position).getContent());
        holder.mNoteCreater.setText(mData.getStudyNotes().get(position).getRealName());
        //添加删除记录按钮
        if(mData.getStudyNotes().get(position).getUserId().equals(UserManager.getInstance().getCurrentUser().getUserId()))
        {
            holder.mDeleteNote.setVisibility(View.VISIBLE);
            holder.mDeleteNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAllNoteClickInterface.noteAdapterClick(mData.getStudyNotes().get(position).getId());
                }
            });
        }
        else
        {
            holder.mDeleteNote.setVisibility(View.GONE);
        }
        // The deepest path level present overwrites the shorter text. Chapter "C1", section "S1"
        // and subsection "P1" give "C1/S1/P1"; with no chapter name the row is hidden.
        if (mData.getStudyNotes() != null && mData.getStudyNotes().get(position).getCourseTopicPathData() != null && mData.getStudyNotes().get(position).getCourseTopicPathData().getChapterName() != null ) {
            holder.mNotePath.setVisibility(View.VISIBLE);
            holder.mNotePath.setText(mData.getStudyNotes().get(position).getCourseTopicPathData().getChapterName());
            if (mData.getStudyNotes().get(position).getCourseTopicPathData().getSectionName() != null) {
                holder.mNotePath.setText(mData.getStudyNotes().get(position).getCourseTopicPathData().getChapterName() + "/" + mData.getStudyNotes().get(position).getCourseTopicPathData().getSectionName());
            }
            if (mData.getStudyNotes().get(position).getCourseTopicPathData().getSubsectionName() != null) {
                holder.mNotePath.setText(mData.getStudyNotes().get(position).getCourseTopicPathData().getChapterName() + "/" + mData.getStudyNotes().get(position).getCourseTopicPathData().getSectionName() + "/" + mData.getStudyNotes().get(position).getCourseTopicPathData().getSubsectionName());
            }
        }
        else
        {
            holder.mNotePath.setVisibility(View.GONE);
        }
        //是固定锚点
        if(mData.getStudyNotes().get(position).getAnchorFlag() == 1 && mData.getStudyNotes().get(position).getAnchor() != 0 )
        {
            holder.mStationaryPoint.setVisibility(View.VISIBLE);
            holder.mStationaryPointTime.setText(NoteDateTimeUtils.secToTime(mData.getStudyNotes().get(position).getAnchor()));
        }
        else
        {
            holder.mStationaryPoint.setVisibility(View.GONE);
        }
        holder.mParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAllNoteClickInterface.noteAdapterItemClick(mData.getStudyNotes().get(position).getId(),mData.getStudyNotes().get(position).getUserId());
            }
        });
        // A shared value of 1 shows the shared icon; any other value hides it.
        if(mData.getStudyNotes().get(position).getShared() == 1)
        {
            holder.mIsShare.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mIsShare.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the entity, its note list or the list's contents are missing, so the view
        // shows nothing before initAdapterData.
        return mData == null || mData.getStudyNotes() == null || mData.getStudyNotes().size() <= 0 ? 0:mData.getStudyNotes().size();
    }
    class AllNoteListViewHolder extends RecyclerView.ViewHolder{
        TextView mStationaryPointTime,mNotePath,mNoteCreater,mNoteContent,mCreatTime;
        RelativeLayout mStationaryPoint,mParentLayout;
        RoundedImageView mHeaderImg;
        LinearLayout mDeleteNote;
        ImageView mIsShare;
        public AllNoteListViewHolder(View itemView) {
            super(itemView);
            this.mStationaryPointTime = (TextView) itemView.findViewById(R.id.tv_item_all_note_list_stationary_point_time);
            this.mNotePath = (TextView) itemView.findViewById(R.id.tv_item_all_note_list_path);
            this.mStationaryPoint = (RelativeLayout) itemView.findViewById(R.id.rl_item_all_note_list_stationary_point);
            this.mHeaderImg = (RoundedImageView) itemView.findViewById(R.id.iv_item_all_note_list_header_img);
            this.mNoteCreater = (TextView) itemView.findViewById(R.id.tv_item_all_note_list_creater);
            this.mNoteContent = (TextView) itemView.findViewById(R.id.tv_item_all_note_list_content);
            this.mCreatTime = (TextView) itemView.findViewById(R.id.tv_item_all_note_list_time);
            this.mDeleteNote = (LinearLayout) itemView.findViewById(R.id.ll_item_all_note_list_delete);
            this.mIsShare = (ImageView) itemView.findViewById(R.id.iv_item_all_note_list_share);
            this.mParentLayout = (RelativeLayout) itemView.findViewById(R.id.iv_item_all_note_list_item_parent);
        }
    }
    /**
     * Implemented by the host screen. noteAdapterClick fires only from the delete area, which is
     * visible only on the current user's notes.
     */
    public interface AllNoteClickInterface{
        void noteAdapterClick(String noteId);
        void noteAdapterItemClick(String noteId,String userId);
    }
}
