/*
 * Shows a list of strings, each row pairing the text with a read-only star rating that is always
 * set to three stars. getView reuses a recycled view only when its tag holds a holder. Otherwise
 * it inflates a new row, fills in the text and configures the rating bar through evaluatePeople.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.widget.CustomRatingBar;

public class MyAnswerAdapter extends BaseAdapter{

	private Context mContext;
	private List<String> mList;
	
	public MyAnswerAdapter(Context mContext, List<String> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		}
		// a view that already carries a holder is returned unchanged
		if (holder != null) {
			return convertView;
		}
		holder = new ViewHolder();
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent means the inflater does not apply the layout parameters
		// from the item's root element.
		convertView = inflater.inflate(R.layout.my_answer_listview_item, null);
		
		holder.questionModeTv = (TextView)convertView.findViewById(R.id.question_mode_tv);
		holder.myAnswerEvaluateRb = (CustomRatingBar)convertView.findViewById(R.id.my_answer_evaluate_rb);

		// Text and rating are set only on a freshly inflated row; the early return above leaves a
		// reused row with its old content.
		holder.questionModeTv.setText(mList.get(position));
		evaluatePeople(holder.myAnswerEvaluateRb);
		return convertView;
	}
	
	/**
	 * 设置评分星星的参数
	 * @param myAnswerEvaluateRb
	 */
	private void evaluatePeople(CustomRatingBar myAnswerEvaluateRb) {
		myAnswerEvaluateRb.setStarImageSize(100);
		myAnswerEvaluateRb.setStarPadding(0);
		myAnswerEvaluateRb.setStarEmptyDrawable(mContext.getResources().getDrawable(R.mipmap.startwhitenew));
		myAnswerEvaluateRb.setStarFillDrawable(mContext.getResources().getDrawable(R.mipmap.startyellwonew));
		myAnswerEvaluateRb.setClickable(false);
		// Star views are created after the size, padding and both drawables are set, and the value
		// of 3 is applied after that.
		myAnswerEvaluateRb.createStarView();
		myAnswerEvaluateRb.setStar(3f);
	}

	class ViewHolder {
		TextView questionModeTv;
		CustomRatingBar myAnswerEvaluateRb;
	}
}
