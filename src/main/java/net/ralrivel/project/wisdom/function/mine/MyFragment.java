/*
 * "Me" tab: shows the current user's name, student number and avatar, and opens the study report,
 * personal info, settings, notes, interest and my-activity screens. The root view is inflated once
 * and cached, so initView wires clicks and applies the tenant's section flags only on the first
 * onCreateView. onResume refreshes user info every time the tab resumes. setMenuVisibility also
 * shows or hides the root with the tab.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.function.course.StudyReportActivity;
import net.ralrivel.project.wisdom.function.note.NoteMyFragmentListActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity.MineActivity;
import net.ralrivel.project.wisdom.function.set.SettingActivity;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

/**
 * 我的 tab页面
 */
public class MyFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Cached root; once it is set, onCreateView returns it instead of inflating again.
	 */
	private View mRootView;
	private TextView mUserNameTv;
	private TextView mBatchNameTv;
	private TextView mSignatureTv;
	private RoundedImageView mMyHeadIv;
	private ImageView mMySettingIv;
	private LinearLayout mStudyReportLl;
	private LinearLayout mInterestLl;
	private LinearLayout mMyActivityLl;
	/**
	 * Wrapper hidden when the tenant doesn't show the current course.
	 */
	private LinearLayout mStudyReportParentLl;
	/**
	 * Wrapper for my-activity and interest, hidden when the tenant doesn't show activities.
	 */
	private LinearLayout mMyActivityAndInterestParentLl;
	private LinearLayout mNoteIcon;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null container means there is no parent to lay into, so no view is built.
		if(container==null){
			return null;
		}
		// Reuse skips initView, keeping the listeners and tenant visibility from the first
		// inflation.
		if(mRootView!=null){
			return mRootView;
		}
		// attachToRoot is false because the fragment host attaches the returned view itself.
		mRootView = inflater.inflate(R.layout.fragment_my, container, false);
		initView();
		return mRootView;
	}
	private void initView() {
		mMySettingIv = (ImageView) mRootView.findViewById(R.id.my_setting_iv);
		mMySettingIv.setOnClickListener(this);
		mMyHeadIv = (RoundedImageView) mRootView.findViewById(R.id.my_head_iv);
		mMyHeadIv.setOnClickListener(this);
		mUserNameTv = (TextView) mRootView.findViewById(R.id.user_name_tv);
		mBatchNameTv = (TextView) mRootView.findViewById(R.id.batch_name_tv);
		mSignatureTv = (TextView) mRootView.findViewById(R.id.signature_tv);
		mStudyReportLl = (LinearLayout) mRootView.findViewById(R.id.study_report_ll);
		mStudyReportLl.setOnClickListener(this);
		mInterestLl = (LinearLayout) mRootView.findViewById(R.id.interest_ll);
		mInterestLl.setOnClickListener(this);
		mMyActivityLl = (LinearLayout) mRootView.findViewById(R.id.my_activity_ll);
		mMyActivityLl.setOnClickListener(this);
		mStudyReportParentLl = (LinearLayout) mRootView.findViewById(R.id.study_report_parent_ll);
		mMyActivityAndInterestParentLl = (LinearLayout) mRootView.findViewById(R.id.my_activity_and_interest_parent_ll);
		mNoteIcon = (LinearLayout) mRootView.findViewById(R.id.ll_fragment_my_note);
		mNoteIcon.setOnClickListener(this);
		Tenant tenant = TenantManager.getInstance().getCurrentTenant();
		mStudyReportParentLl.setVisibility(tenant.showCurrentCourse()?View.VISIBLE:View.GONE);
		mMyActivityAndInterestParentLl.setVisibility(tenant.showActivity()?View.VISIBLE:View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on resume shows user data that changed while another screen was in front.
		initUserInfo();
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Each clickable id maps to one target screen; an unmatched id leaves intent null, and
		// nothing starts.
		switch (v.getId()) {
		case R.id.study_report_ll:
			intent = new Intent(getActivity(),StudyReportActivity.class);
			break;
		case R.id.my_head_iv:
			intent = new Intent(getActivity(),NewPersonalInformationActivity.class);
			break;
		case R.id.my_setting_iv:
			intent = new Intent(getActivity(),SettingActivity.class);
			break;
		case R.id.ll_fragment_my_note:
			intent = new Intent(getActivity(),NoteMyFragmentListActivity.class);
			break;
		case R.id.interest_ll:
			intent = new Intent(getActivity(),InterestActivity.class);
			break;
		case R.id.my_activity_ll:
			intent = new Intent(getActivity(),MineActivity.class);
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}
	}
	/**
	 * With no current user, every field keeps whatever it last showed.
	 */
	public void initUserInfo() {
		User user = UserManager.getInstance().getCurrentUser();
		if(user!=null){
			mUserNameTv.setText(user.getRealName());
			mBatchNameTv.setText(user.getStudentNo());
			// The avatar loads only for a non-empty URL, with the default avatar drawable as
			// placeholder; otherwise the image view keeps its layout image.
			if(StringUtil.isNotEmpty(user.getImageUrl())){
				Drawable draw = getResources().getDrawable(R.mipmap.my_default_avatar);
				NewAsyncImageLoader imageLoader = NewAsyncImageLoader.getInstance();
				imageLoader.loadDrawable(WisdomApplication.getInstance(), user.getImageUrl(), mMyHeadIv, draw, null);
			}
		}
	}
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Before the view exists, only the superclass flag changes.
		if(getView() != null){
	        getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	    }
	}
}
