/*
 * Shows certificate members in a RecyclerView, each row with name, student number and a checkbox
 * bound to the entity's checked flag. Data is held in the adapter's own list: the constructor,
 * resetData and addAll copy entries into it and ignore a null list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateUserListEntity;

/**
 * 成员检索结果列表,点击行切换选中状态
 */
public class MemberListNewAdapter extends RecyclerView.Adapter<MemberListNewAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty and is never null, so getItemCount is 0 until data is added.
     */
    private List<CertificateUserListEntity> mDataList = new ArrayList<>();

    public MemberListNewAdapter(Context context, List<CertificateUserListEntity> dataList) {
        this.mContext = context;
        addAll(dataList);
    }

    public void resetData(List<CertificateUserListEntity> dataList) {
        mDataList.clear();
        // Neither resetData nor addAll notifies the RecyclerView, so callers must call a notify
        // method themselves for changes to appear.
        addAll(dataList);
    }

    public void addAll(List<CertificateUserListEntity> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    public List<CertificateUserListEntity> getData() {
        // Returns the live internal list, not a copy, so callers read current checked flags from
        // it and changes made through it affect the adapter.
        return mDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.member_list_new_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CertificateUserListEntity entity = mDataList.get(position);
        holder.mRealNameTv.setText(entity.getRealName());
        holder.mStudentNoTv.setText(entity.getStudentNo());
        // Each bind sets the box from the entity, so a recycled row never keeps a stale check.
        holder.mCheckBox.setChecked(entity.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model first and then mirrors it in the box; an unchecked member
                // becomes checked on one tap and unchecked on the next.
                entity.setChecked(!entity.isChecked());
                holder.mCheckBox.setChecked(entity.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox mCheckBox;
        TextView mRealNameTv;
        TextView mStudentNoTv;

        ViewHolder(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.member_list_item_cb);
            mRealNameTv = (TextView) itemView.findViewById(R.id.member_list_item_real_name_tv);
            mStudentNoTv = (TextView) itemView.findViewById(R.id.member_list_item_student_no_tv);
        }
    }
}
