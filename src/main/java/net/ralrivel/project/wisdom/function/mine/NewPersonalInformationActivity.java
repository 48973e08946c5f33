/*
 * Read-only personal information page that fills eight text fields from the user-detail endpoint.
 * initData posts the current user's id and shows a loading dialog, and it runs on create and again
 * on each restart. The reply arrives through getActivityHandler in handleMessage, which closes the
 * dialog and passes tag 590167 to userDetailHandle. There a success fills the fields and a failure
 * shows the returned message as a toast.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UserDetailEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class NewPersonalInformationActivity extends SubFragmentActivity implements IActivityHandleMessage,View.OnClickListener{

	/**
	 * 学号
	 */
	private TextView mSnoTv;
	/**
	 * 院系
	 */
	private TextView mDepartmentTv;
	/**
	 * 年级
	 */
	private TextView mGradeTv;
	/**
	 * 层次
	 */
	private TextView mLevelTv;
	/**
	 * 专业
	 */
	private TextView mSpecialtyNameTv;
	/**
	 * 手机
	 */
	private TextView mMobilePhoneTv;
	/**
	 * 邮箱
	 */
	private TextView mEmailTv;
	/**
	 * 联系地址
	 */
	private TextView mContactAddressTv;
	/**
	 * Last detail reply with arg2 of 0; a null reply sets it to null and leaves the fields as they
	 * were.
	 */
	private UserDetailEntity mUserDetailEntity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_personal_information);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		setHeaderTitle(getString(R.string.personal_information));
		// The right header button reads "edit"; onClick adds nothing beyond the superclass.
		mRightBtn.setText(getString(R.string.edit));
		initView();
		initData();
	}
	private void initView(){
		mSnoTv = (TextView) findViewById(R.id.sno_tv);
		mDepartmentTv = (TextView) findViewById(R.id.department_tv);
		mGradeTv = (TextView) findViewById(R.id.grade_tv);
		mLevelTv = (TextView) findViewById(R.id.level_tv);
		mSpecialtyNameTv = (TextView) findViewById(R.id.specialty_tv);
		mMobilePhoneTv = (TextView) findViewById(R.id.mobile_phone_tv);
		mEmailTv = (TextView) findViewById(R.id.email_tv);
		mContactAddressTv = (TextView) findViewById(R.id.contact_address_tv);
	}
	private void initData(){
		Map<String, String> params = new HashMap<String, String>();
		User user = UserManager.getInstance().getCurrentUser();
		// With no current user, no request is sent, no dialog appears, and the fields stay empty.
		if(user!=null){
			params.put("userId", user.getUserId());
			// Shown before the request; handleMessage cancels it for any reply.
			LoadingProgressDialog.showLoadingProgressDialog(this);
			WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_DETAIL_URI, Configs.VERSION_1, params, getActivityHandler(), 590167, UserDetailEntity.class);
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads on every return so the fields show the server's current data.
		initData();
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	@Override
	public void handleMessage(Message msg, Activity activity) {
		// Cancelled before the switch, so a reply under any tag closes the dialog.
		LoadingProgressDialog.cancelLoadingDialog();
		switch (msg.arg1) {
		case 590167:
			userDetailHandle(msg);
			break;
		}
	}
	private void userDetailHandle(Message msg){
		// arg2 of 0 means success, with the entity in obj; otherwise obj holds the message string
		// shown in the toast.
		if(msg.arg2 == 0){
			mUserDetailEntity = (UserDetailEntity) msg.obj;
			if(mUserDetailEntity!=null){
				
				mSnoTv.setText(mUserDetailEntity.getSno());
				mDepartmentTv.setText(mUserDetailEntity.getOrgName());
				mGradeTv.setText(mUserDetailEntity.getBatchName());
				mLevelTv.setText(mUserDetailEntity.getLevelName());
				mSpecialtyNameTv.setText(mUserDetailEntity.getSpecialtyName());
				mMobilePhoneTv.setText(mUserDetailEntity.getMobile());
				mEmailTv.setText(mUserDetailEntity.getEmail());
				mContactAddressTv.setText(mUserDetailEntity.getAddress());
			}
		}else{
			String m = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
		}
	}
}
