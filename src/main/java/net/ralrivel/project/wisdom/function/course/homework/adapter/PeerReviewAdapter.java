/*
 * RecyclerView adapter that shows a list of reviews, one HomeworkListReviewEntity per row.
 * onCreateViewHolder inflates a row, and VideoViewHolder looks up its child views once.
 * onBindViewHolder fills in the score, review time, remark, a marker icon and a reviewer line. The
 * first row gets its own marker icon. The reviewer line uses the author's real name first, then
 * the real name, and is otherwise left blank.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;

/**
 * 功   能：点评列表的适配器.
 */
public class PeerReviewAdapter extends RecyclerView.Adapter<PeerReviewAdapter.VideoViewHolder> implements View.OnClickListener {

    private Context mContext;

    // 数据集合
    private List<HomeworkListReviewEntity> mDatas;

    /**
     * The list is kept by reference; a null list gives zero items.
     */
    public PeerReviewAdapter(Context context, List<HomeworkListReviewEntity> list) {
        mContext = context;
        mDatas = list;
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the RecyclerView adds the view itself
        // and the layout's params still apply.
        VideoViewHolder holder = new VideoViewHolder(LayoutInflater.
                from(mContext).inflate(R.layout.teacher_comment_list_item, parent , false));
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        HomeworkListReviewEntity reviewEntity = mDatas.get(position);
        String displayScore = String.format(mContext.getResources().getString(R.string.homework_teacher_comment_score), reviewEntity.getScore());

        // Only characters 0 to 3 of the formatted score get gray_555555; the rest keeps the
        // TextView's colour.
        SpannableStringBuilder nameContentStyle = new SpannableStringBuilder(displayScore);
        //这里设置字体颜色为灰色
        nameContentStyle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_555555)),0, 3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置分数字体颜色
        holder.itemScore.setText(nameContentStyle);
        holder.itemDate.setText(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, reviewEntity.getReviewTime()));
        holder.itemContent.setText(reviewEntity.getRemark());
        // Position 0 gets closest_point and every other row gets common_point. Setting it on every
        // bind keeps a recycled holder from showing the icon of its earlier position.
        holder.itemPoint.setImageResource(position == 0? R.mipmap.closest_point : R.mipmap.common_point);
        // Example: an empty author name and a non-empty real name select real_name_comment. The
        // final else clears the text, so a recycled holder does not show an earlier reviewer.
        if (!StringUtil.isEmpty(reviewEntity.getAuthorRealName())) {
            holder.itemReviewName.setText(String.format(mContext.getString(R.string.author_real_name), reviewEntity.getAuthorRealName()));
        }else if (!StringUtil.isEmpty(reviewEntity.getRealName())) {
            holder.itemReviewName.setText(String.format(mContext.getString(R.string.real_name_comment),reviewEntity.getRealName()));
        } else {
            holder.itemReviewName.setText("");
        }
    }

    @Override
    public long getItemId(int position) {
        // Position as id; RecyclerView reads ids only when stable ids are turned on.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Holds the row's views, found once for each inflated row, so binding only sets their content.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder{

        ImageView itemPoint;
        TextView itemDate;
        TextView itemContent;
        TextView itemScore;
        TextView itemReviewName;

        public VideoViewHolder(View view){
            super(view);
            itemPoint = (ImageView) view.findViewById(R.id.teacher_comment_list_item_point);
            itemDate = (TextView) view.findViewById(R.id.teacher_comment_list_item_date);
            itemContent = (TextView) view.findViewById(R.id.teacher_comment_list_item_content);
            itemScore = (TextView) view.findViewById(R.id.teacher_comment_list_item_score);
            itemReviewName = (TextView) view.findViewById(R.id.teacher_comment_list_item_tip);
        }
    }
}
