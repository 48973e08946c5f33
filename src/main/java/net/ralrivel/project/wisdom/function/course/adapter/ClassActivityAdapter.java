/*
 * Binds interactions to rows with a name line and a detail line. getDetail chooses the detail
 * text, the answerers' names by default, and subclasses override it; a tap hands the row's entity
 * to the listener if one is set. ViewHolder is package-visible so sibling adapters reuse it.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.InteractionDtoEntity;

/**
 * 云课堂当前活动列表：名称与问答点名的应答者
 */
public class ClassActivityAdapter extends RecyclerView.Adapter<ClassActivityAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Holds the caller's list itself, so later changes show after a notify call.
     */
    private final List<InteractionDtoEntity> mList;
    private OnItemClickListener mListener;

    public ClassActivityAdapter(Context context, List<InteractionDtoEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_interaction_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener captures this binding's entity; the listener is re-attached
        // on every bind, so a recycled view reports its current row.
        final InteractionDtoEntity entity = mList.get(position);
        holder.nameTv.setText(entity.getTaskName());
        holder.detailTv.setText(getDetail(entity));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a listener set after binding still gets clicks, and with
                // none set taps do nothing.
                if (mListener != null) {
                    mListener.onItemClick(entity);
                }
            }
        });
    }

    /** 第二行：问答点名的应答者 */
    protected String getDetail(InteractionDtoEntity entity) {
        return entity.getRealNames();
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView detailTv;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.interaction_name_tv);
            detailTv = (TextView) itemView.findViewById(R.id.interaction_detail_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(InteractionDtoEntity entity);
    }
}
