/*
 * Adapter that lists students whose homework has not yet been commented on, one row for each
 * HomeworkStartStudyEntity. getView builds or reuses a row and fills in the student's real name.
 * It also shows the last submission time, formatted through DateUtils into a string resource, and
 * the number of reviews already given, coloured by how many there are. The row's container stores
 * its position as its tag and sends clicks to onClick. onClick passes the matching entity to the
 * registered OnItemClickListener if one is set.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.HomeworkStartStudyEntity;

public class NoCommentAdapter extends BaseAdapter implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference and may be null; getCount then reports zero rows, so getView
     * is not asked for any.
     */
    public NoCommentAdapter(Context context, List<HomeworkStartStudyEntity> list) {
        mContext = context;
        mList = list;
    }

    private Context mContext;
    // 数据集合
    private List<HomeworkStartStudyEntity> mList;

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        HomeworkStartStudyEntity homeworkStartStudyEntity;
        // A recycled row is reused only if it carries a ViewHolder. Inflating with the parent and
        // attachToRoot false lets the layout root's params apply without adding the view to the
        // parent here.
        if (convertView == null || (holder = (ViewHolder)convertView.getTag()) == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.no_review_listview_item, parent, false);
            holder.mStudentName = (TextView) convertView.findViewById(R.id.student_name_tv);
            holder.mSubmitDate = (TextView) convertView.findViewById(R.id.submit_date_tv);
            holder.mNoCommentCount = (TextView) convertView.findViewById(R.id.already_comment_count_tv);
            holder.mUnCommentRely = (RelativeLayout) convertView.findViewById(R.id.un_comment_rl);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        homeworkStartStudyEntity = mList.get(position);

        holder.mUnCommentRely.setOnClickListener(this);
        // The position tag is rewritten on every bind; otherwise a recycled row would report the
        // position it was first shown at.
        holder.mUnCommentRely.setTag(position);
        holder.mSubmitDate.setText(String.format(mContext.getString(R.string.no_comment_submit_date),
                DateUtils.formatTime(homeworkStartStudyEntity.getLastSubmittedTime(),
                        DateUtils.DEFAULT_DATE_FORMAT)));
        holder.mStudentName.setText(homeworkStartStudyEntity.getRealName());

        String alreadyCommentCount = String.format(mContext.getString(R.string.already_comment_count), homeworkStartStudyEntity.getStudentReviewdNum());
        SpannableStringBuilder alreadyCommentCountStyle = new SpannableStringBuilder(alreadyCommentCount);
        // Example: with 3 or more reviews, the whole formatted string turns gray_999999. With 2,
        // only its first three characters get gray_666666, and the rest keeps the TextView's own
        // colour.
        if(homeworkStartStudyEntity.getStudentReviewdNum() >= 3){
            alreadyCommentCountStyle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_999999)),0, alreadyCommentCount.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置已评点评数字颜色
        }else {
            alreadyCommentCountStyle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_666666)), 0, 3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置已评点评数字颜色
        }
        holder.mNoCommentCount.setText(alreadyCommentCountStyle);


        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Only the container id is handled; the tag read below is the position set in getView.
        switch (view.getId()){
            case R.id.un_comment_rl:
                //获取item在mList中的标记
                int i = (Integer) view.getTag();
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(mList.get(i));
                }
                break;
        }
    }

    /**
     * Receives the entity of the row whose container was tapped.
     */
    public interface OnItemClickListener{
        void onItemClick(HomeworkStartStudyEntity entity);
    }

    class ViewHolder {
        private TextView mStudentName;
        private TextView mSubmitDate;
        private TextView mNoCommentCount;
        private RelativeLayout mUnCommentRely;
    }

    /**
     * The pattern uses *, so it matches any run of digits, including the empty string.
     */
    private boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
}
