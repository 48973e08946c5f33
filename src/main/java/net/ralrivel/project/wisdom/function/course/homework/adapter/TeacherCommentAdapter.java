package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;

/**
 * 老师评阅列表的适配器：分数、日期、评语和评阅老师
 */
public class TeacherCommentAdapter extends RecyclerView.Adapter<TeacherCommentAdapter.ViewHolder> {

    private Context mContext;
    private List<HomeworkListReviewEntity> mDatas;

    public TeacherCommentAdapter(Context context, List<HomeworkListReviewEntity> list) {
        mContext = context;
        mDatas = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.teacher_comment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeworkListReviewEntity entity = mDatas.get(position);
        holder.itemScore.setText(String.format(mContext.getString(R.string.homework_teacher_comment_score), entity.getScore()));
        holder.itemDate.setText(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, entity.getReviewTime()));
        holder.itemContent.setText(entity.getRemark());
        holder.itemTip.setText(String.format(mContext.getString(R.string.real_name_comment), entity.getRealName()));
        // 最新的一条评阅用醒目的圆点
        holder.itemPoint.setImageResource(position == 0 ? R.mipmap.closest_point : R.mipmap.common_point);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemPoint;
        TextView itemDate;
        TextView itemContent;
        TextView itemScore;
        TextView itemTip;

        ViewHolder(View view) {
            super(view);
            itemPoint = (ImageView) view.findViewById(R.id.teacher_comment_list_item_point);
            itemDate = (TextView) view.findViewById(R.id.teacher_comment_list_item_date);
            itemContent = (TextView) view.findViewById(R.id.teacher_comment_list_item_content);
            itemScore = (TextView) view.findViewById(R.id.teacher_comment_list_item_score);
            itemTip = (TextView) view.findViewById(R.id.teacher_comment_list_item_tip);
        }
    }
}
