/*
 * Collects a student's real name, organization, batch, level and specialty, then registers the
 * account and logs it in. On creation one request fetches the organization, batch and level option
 * lists. Tapping a field opens a single-choice picker over those lists, while the specialty list
 * is fetched again for the chosen level. Responses arrive in handleMessage, which dispatches on
 * msg.arg1. The pickers store only display names, and getCode maps each name back to its code at
 * submit. A successful registration caches the user, logs into the chat server and opens the main
 * tabs or the interest screen.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.origin.pickerview.picker.single.SinglePickerPopWin;
import com.origin.pickerview.picker.single.model.SingleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.BatchListEntity;
import net.ralrivel.project.wisdom.entity.LevelListEntity;
import net.ralrivel.project.wisdom.entity.ListSpecialtyEntity;
import net.ralrivel.project.wisdom.entity.OrganizationListEntity;
import net.ralrivel.project.wisdom.entity.PersonalInformationRegisterEntity;
import net.ralrivel.project.wisdom.entity.PersonalInformationSupplementEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 完善个人信息
 *
 */
public class PersonalInformationSupplementActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {
	
	/**
	 * Request codes passed to sendAsyncPostRequest and read back from msg.arg1 in handleMessage to
	 * route each response. They must stay distinct from one another.
	 */
	private static final int REQUEST_GET_REGISTER = 590435;
	private static final int REQUEST_LIST_SPECIALTY = 590436;
	private static final int REQUEST_REGISTER = 590437;
	/**
	 * Picker kinds passed to showSinglePicker. The pick callback checks them to decide which
	 * label, prompt and selected-name field to update.
	 */
	private static final int SHOW_SINGLE_PICKER_ORGANIZATION = 1;
	private static final int SHOW_SINGLE_PICKER_BATCH = 2;
	private static final int SHOW_SINGLE_PICKER_LEVEL = 3;
	private static final int SHOW_SINGLE_PICKER_SPECIALTY = 4;
	
	private TextView mChooseGradeTv;
	private TextView mChooseLevelTv;
	private TextView mChooseOrgTv;
	private TextView mChooseSpecialtyTv;
	private TextView mInformationSupplementSubmitTv;
	private TextView mInputNameTv;
	/**
	 * Option lists of SingleModel(code, name) pairs shown by the pickers. Organization, batch and
	 * level are filled once by getRegister, and the specialty list is replaced on each
	 * listSpecialty response.
	 */
	private List<SingleModel> mOrganizationList;
	private List<SingleModel> mBatchList;
	private List<SingleModel> mLevelList;
	private List<SingleModel> mSpecialtyList;
	/**
	 * Display names chosen in the pickers; null until a pick is made. Submit validates these
	 * names, not the labels, and converts them to codes through getCode.
	 */
	private String mOrganizationName;
	private String mBatchName;
	private String mLevelName;
	private String mSpecialtyName;
	private EditText mStudentNameEt;
	private TextView mStudentOrgNameTv;
	private TextView mStudentGradeNameTv;
	private TextView mStudentLevelNameTv;
	private TextView mStudentSpecialtyNameTv;
	/**
	 * Held so the back key handler in onKeyDown can dismiss it. Stays null unless registration
	 * reports an inactive account.
	 */
	private AlertDialog inactiveDialog;
	/**
	 * Credentials received from the launching intent. They are sent again with the registration
	 * request and stored on mUser.
	 */
	private String mLoginId;
	private String mPassword;
	/**
	 * Built up by register() from the registration response, then cached through userManager.
	 * loginHX updates it again.
	 */
	private User mUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_information_supplement);
		setControlVisible(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle(getString(R.string.personal_information));
		// The lists are created before the first request is sent, because getRegister appends to
		// them without checking for null.
		mOrganizationList = new ArrayList<SingleModel>();
		mBatchList = new ArrayList<SingleModel>();
		mLevelList = new ArrayList<SingleModel>();
		mSpecialtyList = new ArrayList<SingleModel>();
		
		mLoginId = getIntent().getStringExtra("loginId");
		mPassword = getIntent().getStringExtra("password");
		
		mUser = new User();
		
		// initView must run before the request, since the response handlers and pickers write to
		// the views it looks up.
		initView();
		initDataGetRegister();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mStudentNameEt = (EditText) findViewById(R.id.student_name_et);
		mInputNameTv = (TextView) findViewById(R.id.input_name_tv);
		mStudentOrgNameTv = (TextView) findViewById(R.id.student_org_name_tv);
		mChooseOrgTv = (TextView) findViewById(R.id.choose_org_tv);
		mStudentGradeNameTv = (TextView) findViewById(R.id.student_grade_name_tv);
		mChooseGradeTv = (TextView) findViewById(R.id.choose_grade_tv);
		mStudentLevelNameTv = (TextView) findViewById(R.id.student_level_name_tv);
		mChooseLevelTv = (TextView) findViewById(R.id.choose_level_tv);
		mStudentSpecialtyNameTv = (TextView) findViewById(R.id.student_specialty_name_tv);
		mChooseSpecialtyTv = (TextView) findViewById(R.id.choose_specialty_tv);
		mInformationSupplementSubmitTv = (TextView) findViewById(R.id.personal_information_supplement_submit_tv);
		mInformationSupplementSubmitTv.setOnClickListener(this);
		
		mStudentNameEt.setOnClickListener(this);
		
		// Keeps the name field's background and "please input" prompt in step with its content. An
		// empty field shows the not-filled background and the prompt; any text swaps both back.
		mStudentNameEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (StringUtil.isEmpty(s)) {
					mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
					mInputNameTv.setVisibility(View.VISIBLE);
				} else {
					mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
					mInputNameTv.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// The four selection labels share onClick. Each tap highlights its own label and opens the
		// matching picker.
		mStudentOrgNameTv.setOnClickListener(this);
		mStudentGradeNameTv.setOnClickListener(this);
		mStudentLevelNameTv.setOnClickListener(this);
		mStudentSpecialtyNameTv.setOnClickListener(this);
	}
	
	/**
	 * 获取所需注册信息
	 */
	private void initDataGetRegister() {
		// The request carries no parameters. Its response fills the organization, batch and level
		// option lists in getRegister.
		Map<String, String> params = new HashMap<String, String>();
		WisdomHttpUtil.sendAsyncPostRequest(Urls.SYSTEM_LOGIN_GETREGISTER_URI, Configs.VERSION_1, params, getActivityHandler(this), REQUEST_GET_REGISTER, PersonalInformationSupplementEntity.class);
		LoadingProgressDialog.showLoadingProgressDialog(PersonalInformationSupplementActivity.this);
	}
	
	/**
	 * 获取专业的名称
	 */
	private void initDataListSpecialty() {
		Map<String, String> params = new HashMap<String, String>();
		
		// getCode returns this third argument when no list entry has a matching name, so a null
		// code is sent if the level name is not found.
		String code = null;
		// mLevelName is non-null here because onClick only calls this method after checking that a
		// level has been picked. getCode would throw on a null name.
		String levelCode = getCode(mLevelList, mLevelName, code);
		params.put("levelCode", levelCode);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.SYSTEM_LOGIN_LISTSPECIALTY_URI, Configs.VERSION_1, params, getActivityHandler(this), REQUEST_LIST_SPECIALTY, ListSpecialtyEntity.class);
		LoadingProgressDialog.showLoadingProgressDialog(PersonalInformationSupplementActivity.this);
	}
	
	/**
	 * 注册
	 */
	private void initDataRegister() {
		// Validation stops at the first missing value, checked in screen order: name,
		// organization, batch, level, then specialty. Only that field gets the not-filled
		// background and its prompt. For example, with a name and organization but no batch, the
		// batch label is highlighted and mChooseGradeTv is shown; nothing is sent.
		String realName = mStudentNameEt.getText().toString();
		if (StringUtil.isEmpty(realName)) {
			mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
			mInputNameTv.setVisibility(View.VISIBLE);
		} else if (StringUtil.isEmpty(mOrganizationName)) {
			mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
			mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mChooseOrgTv.setVisibility(View.VISIBLE);
		} else if (StringUtil.isEmpty(mBatchName)) {
			mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
			mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mChooseGradeTv.setVisibility(View.VISIBLE);
		} else if (StringUtil.isEmpty(mLevelName)) {
			mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
			mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mChooseLevelTv.setVisibility(View.VISIBLE);
		} else if (StringUtil.isEmpty(mSpecialtyName)) {
			mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
			mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
			mChooseSpecialtyTv.setVisibility(View.VISIBLE);
		} else {
			// Reached only when all five values are non-empty, so every getCode call below gets a
			// non-null name. Each selected name is turned back into the code the server expects.
			Map<String, String> params = new HashMap<String, String>();
			params.put("loginId", mLoginId);
			params.put("password", mPassword);
			params.put("realName", realName);
			String code = null;
			String organizationCode = getCode(mOrganizationList, mOrganizationName, code);
			params.put("orgCode", organizationCode);
			String gradeCode = null;
			// getCode returns the id of the last entry whose name equals the selection. If the
			// name matches no entry, the null seed is passed in as the code.
			String batchCode = getCode(mBatchList, mBatchName, gradeCode);
			params.put("batchCode", batchCode);
			String levelCode = null;
			String speciLevelCode = getCode(mLevelList, mLevelName, levelCode);
			params.put("levelCode", speciLevelCode);
			String specialtyCode = null;
			String realSpecialtyCode = getCode(mSpecialtyList, mSpecialtyName, specialtyCode);
			params.put("specialtyCode", realSpecialtyCode);

			WisdomHttpUtil.sendAsyncPostRequest(Urls.SYSTEM_LOGIN_REGISTER_URI, Configs.VERSION_1, params, getActivityHandler(this), REQUEST_REGISTER, PersonalInformationRegisterEntity.class);
			LoadingProgressDialog.showLoadingProgressDialog(PersonalInformationSupplementActivity.this);
		}
	}
	
	@Override
	public void onClick(View v) {
		// super.onClick runs first for every view, so base-class header controls keep working
		// before the field-specific cases below.
		super.onClick(v);
		switch (v.getId()) {
			// Tapping the name field only moves the highlight to it. Its text is checked on submit
			// and by the TextWatcher.
			case R.id.student_name_et:
				mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
				break;
			case R.id.student_org_name_tv:
				mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
				mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				showSinglePicker(mOrganizationList, SHOW_SINGLE_PICKER_ORGANIZATION);
				break;
			case R.id.student_grade_name_tv:
				mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
				mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				showSinglePicker(mBatchList, SHOW_SINGLE_PICKER_BATCH);
				break;
			case R.id.student_level_name_tv:
				mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
				mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				showSinglePicker(mLevelList, SHOW_SINGLE_PICKER_LEVEL);
				break;
			// Specialties depend on the level code, so a fresh list is requested each time. The
			// picker opens later, from listSpecialty, once the response arrives. Without a level,
			// a short toast is shown instead.
			case R.id.student_specialty_name_tv:
				if (StringUtil.isEmpty(mLevelName)) {
					Toast.makeText(WisdomApplication.getInstance(), "\u8bf7\u5148\u9009\u62e9\u5c42\u6b21", Toast.LENGTH_SHORT).show();
				} else {
					initDataListSpecialty();
				}
				break;
			case R.id.personal_information_supplement_submit_tv:
				initDataRegister();
				break;
			default:
				break;
		}
	}

	@Override
	public void handleMessage(Message msg, Activity activity) {
		// The loading dialog shown by each request is dismissed first, so it closes on both
		// success and error. msg.arg1 is the request code given when the request was sent.
		LoadingProgressDialog.cancelLoadingDialog();
		switch (msg.arg1) {
			case REQUEST_GET_REGISTER:
				getRegister(msg);
				break;
			case REQUEST_LIST_SPECIALTY:
				listSpecialty(msg);
				break;
			case REQUEST_REGISTER:
				register(msg);
				break;
			default:
				break;
		}
	}

	/**
	 * 获取注册信息
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	private void getRegister(Message msg) {
		// A non-zero msg.arg2 marks a failed request. In that case msg.obj holds an error text
		// shown as a toast, not an entity.
		if (msg.arg2 != 0) {
			String e = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), e, Toast.LENGTH_SHORT).show();
		} else {
			// The lists are appended to without clearing. This relies on the request being sent
			// only once, from onCreate. Exceptions are caught and printed, so a malformed response
			// leaves the lists partly filled.
			try {
				PersonalInformationSupplementEntity personalInformationSupplementEntity = (PersonalInformationSupplementEntity) msg.obj;
				if (personalInformationSupplementEntity != null) {
					List<OrganizationListEntity> organizationList = personalInformationSupplementEntity.getOrganizationList();
					if (organizationList != null && !organizationList.isEmpty()) {
						for (int i = 0; i < organizationList.size(); i++) {
							OrganizationListEntity organizationListEntity = organizationList.get(i);
							mOrganizationList.add(new SingleModel(organizationListEntity.getCode(), organizationListEntity.getName()));
						}
					}
					
					List<BatchListEntity> batchList = personalInformationSupplementEntity.getBatchList();
					if (batchList != null && !batchList.isEmpty()) {
						for (int i = 0; i < batchList.size(); i++) {
							BatchListEntity batchListEntity = batchList.get(i);
							mBatchList.add(new SingleModel(batchListEntity.getCode(), batchListEntity.getName()));
						}
					}
					
					List<LevelListEntity> levelList = personalInformationSupplementEntity.getLevelList();
					if (levelList != null && !levelList.isEmpty()) {
						for (int i = 0; i < levelList.size(); i++) {
							LevelListEntity levelListEntity = levelList.get(i);
							mLevelList.add(new SingleModel(levelListEntity.getCode(), levelListEntity.getName()));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获取专业的名称
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	private void listSpecialty(Message msg) {
		if (msg.arg2 != 0) {
			String e = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), e, Toast.LENGTH_SHORT).show();
		} else {
			try {
				ListSpecialtyEntity listSpecialtyEntity = (ListSpecialtyEntity) msg.obj;
				// A null entity only resets every field to the normal background and opens no
				// picker.
				if (listSpecialtyEntity == null) {
					mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
					mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
					mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
					mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
					mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
				} else {
					List<LevelListEntity> list = listSpecialtyEntity.getSpecialtyList();
					// The old specialties are cleared before refilling, so the picker lists only
					// the entries for the level sent in this request. If the new list is empty,
					// showSinglePicker shows its "nothing to choose" toast.
					if (mSpecialtyList != null && !mSpecialtyList.isEmpty()) {
						mSpecialtyList.clear();
					}
					if (list != null && !list.isEmpty()) {
						for (int i = 0; i < list.size(); i++) {
							LevelListEntity levelListEntity = list.get(i);
							mSpecialtyList.add(new SingleModel(levelListEntity.getCode(), levelListEntity.getName()));
						}
					}
					mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
					mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
					mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
					mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
					mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
					// The specialty picker opens only here, after the response, and not directly
					// from the click.
					showSinglePicker(mSpecialtyList, SHOW_SINGLE_PICKER_SPECIALTY);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 注册
	 * @param msg
	 */
	private void register(Message msg) {
		if (msg.arg2 != 0) {
			String e = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), e, Toast.LENGTH_SHORT).show();
		} else {
			try {
				PersonalInformationRegisterEntity personalInformationRegisterEntity = (PersonalInformationRegisterEntity) msg.obj;
				if (personalInformationRegisterEntity != null) {
					// The response fields are copied onto mUser together with the local
					// credentials. The second setRoleCode call below replaces the role types from
					// the response with the student role value.
					mUser.setFirstLogin(personalInformationRegisterEntity.getFirstLogin());
					mUser.setNickName(personalInformationRegisterEntity.getNickName());
					mUser.setRealName(personalInformationRegisterEntity.getRealName());
					mUser.setRoleCode(personalInformationRegisterEntity.getRoleTypes());
					mUser.setUserId(personalInformationRegisterEntity.getUserId());
					mUser.setUsername(personalInformationRegisterEntity.getUserName());
					mUser.setLoginUsername(mLoginId);
					mUser.setPassword(mPassword);
					mUser.setCheckedLogin(1);
					mUser.setRoleCode(RoleTypeEnum.Student.getValue());
					// 保存用户信息到缓存
					userManager.setCurrentUser(mUser);
					
					// The username is saved to preferences before the state is checked, so it is
					// kept even when the account is inactive.
					int state = personalInformationRegisterEntity.getState();
					preference.save("username", mLoginId);
					// 2: 账号未激活
					if (state == 2) {
						inactiveDialog();
					} else {
						// These values are read from mUser, which register() itself does not set
						// from the response.
						appContext.setPackageUrl(mUser.getAppPackageUrl());
						appContext.setVersionCode(mUser.getAppVersionCode());
						appContext.setForceUpdate(mUser.getForceUpdate());
						
						// An activeState preference of 1 is changed to 2 and a success toast is
						// shown, so the toast appears once for that stored state.
						int activeState = preference.getInt("activeState", 0);
						if(activeState == 1){
							preference.save("activeState", 2);
							Toast.makeText(this, getString(R.string.account_active_success), Toast.LENGTH_SHORT).show();
						}
						// The chat login is the last step. Its callbacks call isFirstLogin, which
						// leaves this screen.
						loginHX(mUser.getUsername(), mPassword);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back dismisses the inactive-account dialog if one was created, then calls
		// appContext.closeApp. The key is consumed, so the default back handling never runs on
		// this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if(inactiveDialog != null){
    			inactiveDialog.dismiss();
    		}
    		appContext.closeApp(this);
    		result = true;
    	} else {
    		result = super.onKeyDown(keyCode, event);
    	}
		
		return result;
	}
	
	/**
	 * 账号未激活
	 */
	private void inactiveDialog(){
		// The dialog's button uses this activity as its click listener. onClick below has no case
		// for its id, so any handling is left to super.onClick.
		View view = LayoutInflater.from(PersonalInformationSupplementActivity.this).inflate(R.layout.dialog_inactive_account, null);
		
		Button findBack = (Button) view.findViewById(R.id.immedially_modified_bt);
		findBack.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		inactiveDialog = builder.create();
		inactiveDialog.setView(view, 0, 0, 0, 0);
		inactiveDialog.show();
		// The dialog cannot be cancelled by an outside touch. The key listener below still lets
		// back dismiss it and also cancels the loading dialog. It returns true so the back event
		// stops there.
		inactiveDialog.setCancelable(false);
		inactiveDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
		    		dialog.dismiss();
		    		LoadingProgressDialog.cancelLoadingDialog();
		    		result = true;
		    	}
				
				return result;
			}
		});
	}
	
	/**
	 * 获取编号
	 * @param list
	 * @param name
	 * @param code
	 * @return
	 */
	private String getCode(List<SingleModel> list, String name, String code) {
		// Scans the whole list, so with duplicate names the id of the last match wins. The code
		// argument is returned unchanged when nothing matches, and name must be non-null. Example:
		// with entries (a, Art) and (s, Science) and the name Science, the result is s.
		for (int i = 0; i < list.size(); i++) {
			SingleModel singleModel = list.get(i);
			if (name.equals(singleModel.getName())) {
				code = singleModel.getId();
			}
		}
		return code;
	}
	
	/**
	 * 单项选择器
	 * @param dataList 数据源
	 */
	private void showSinglePicker(List<SingleModel> dataList, final int type) {
		// A null or empty list shows a toast instead of a picker. This happens, for example, when
		// getRegister failed and left a list empty.
		if (dataList == null || dataList.isEmpty()) {
			Toast.makeText(WisdomApplication.getInstance(), "\u6682\u65f6\u6ca1\u6709\u9009\u62e9\u5bf9\u8c61", Toast.LENGTH_SHORT).show();
		} else {
			// The picker reports both the id and the name. Only the name is kept; the id is
			// recovered later through getCode.
			SinglePickerPopWin wheelPopWin = new SinglePickerPopWin(PersonalInformationSupplementActivity.this, "\u53d6\u6d88", "\u786e\u5b9a",
					"1", dataList, new SinglePickerPopWin.OnPickCompletedListener() {
						
						@Override
						public void onPickCompleted(String selectedId, String selectedName) {
							if (type == SHOW_SINGLE_PICKER_ORGANIZATION) {
								mStudentOrgNameTv.setText(selectedName);
								mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
								mChooseOrgTv.setVisibility(View.INVISIBLE);
								mOrganizationName = selectedName;
							} else if (type == SHOW_SINGLE_PICKER_BATCH) {
								mStudentGradeNameTv.setText(selectedName);
								mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
								mChooseGradeTv.setVisibility(View.INVISIBLE);
								mBatchName = selectedName;
							} else if (type == SHOW_SINGLE_PICKER_LEVEL) {
								mStudentLevelNameTv.setText(selectedName);
								mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
								mChooseLevelTv.setVisibility(View.INVISIBLE);
								// Changing an already chosen level clears the specialty, because
								// specialties are fetched per level. For example, picking level B
								// after level A empties the specialty label, shows its prompt and
								// sets mSpecialtyName to null. Re-picking the same level, or
								// making the first pick, keeps the specialty.
								if (StringUtil.isNotEmpty(mLevelName) && !mLevelName.equals(selectedName)) {
									mStudentSpecialtyNameTv.setText("");
									mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
									mChooseSpecialtyTv.setVisibility(View.VISIBLE);
									mSpecialtyName = null;
								}
								mLevelName = selectedName;
							} else if ((type == SHOW_SINGLE_PICKER_SPECIALTY)) {
								mStudentSpecialtyNameTv.setText(selectedName);
								mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
								mChooseSpecialtyTv.setVisibility(View.INVISIBLE);
								mSpecialtyName = selectedName;
							}
						}
					});
			wheelPopWin.showPopWin(PersonalInformationSupplementActivity.this);
		}
	}
	
	/**
	 * 登录聊天
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 */
	public void loginHX(final String userName, String password) {
		// 调用sdk登陆方法登陆聊天服务器
		EMClient.getInstance().login(userName, "YOUR_HX_PASSWORD", new EMCallBack() {

			@Override
			public void onSuccess() {
				// The helper stores the chat id and password before initHx runs. A failure inside
				// the try block is printed, and isFirstLogin is skipped in that case.
				DemoHXSDKHelper.getInstance(PersonalInformationSupplementActivity.this).setHXId(userName);
				DemoHXSDKHelper.getInstance(PersonalInformationSupplementActivity.this).setPassword("YOUR_HX_PASSWORD");
				
				try {
					AppContext.getInstance().initHx();
					mUser.setCheckedLogin(1);
					userManager.setCurrentUser(mUser);
					isFirstLogin();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 更新当前用户昵称
				boolean updatenick = EMClient.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim());
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				LoadingProgressDialog.cancelLoadingDialog();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				LoadingProgressDialog.cancelLoadingDialog();

				// The failure path marks the cached user with checked-login state 4 on the UI
				// thread, then still navigates through isFirstLogin.
				runOnUiThread(new Runnable() {
					public void run() {
						User user = UserManager.getInstance().getCurrentUser();
						if(user != null){
							user.setCheckedLogin(4);//环信聊天服务器登录失败
						}
						isFirstLogin();
					}
				});
			}
		});
	}
	/**
	 * 判断是否第一次登陆
	 */
	private void isFirstLogin(){
		// Assumes a current user is cached, which register() sets before the chat login. The flag
		// key joins a prefix with the user id; for id 42 the key is isFirstLogin42. A missing key
		// counts as True, so a user's first login opens the interest screen.
		String userId = UserManager.getInstance().getCurrentUser().getUserId();
		PreferenceService share = AppContext.getInstance().getPreference();
		int firstLogin = share.getInt("isFirstLogin"+userId, BooleanEnum.True.getValue());
		if(firstLogin == BooleanEnum.False.getValue()){
			//跳转到首页
			startActivity(new Intent(this,MainTabActivity.class));
			finish();
		}else{
			//跳转到兴趣标签界面
			share.save("isFirstLogin"+userId,BooleanEnum.False.getValue());
			Intent intent = new Intent(this,InterestActivity.class);
			intent.putExtra("firstLogin", BooleanEnum.True.getValue());
			startActivity(intent);
			finish();
		}
	}
}
