/*
 * Shows the current tenant's splash logo and title, works out the server root addresses, checks
 * the app version, and then opens the login or main screen. onCreate starts the local video
 * service if it isn't running and restores the last logged-in user from preferences. It then
 * either applies the cached provider and file URLs or requests them, and both paths lead to
 * requestUpdateVersion. The shared handler tells the two replies apart by msg.arg1. Except on a
 * forced update, each path ends in initView, whose one-second fade calls startMain.
 */
package net.ralrivel.project.wisdom.function.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.network.http.HttpUtil;
import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.OpenTypeUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.AppTypeEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ApkVersionEntity;
import net.ralrivel.project.wisdom.entity.InterfaceAddressEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.login.LoginActivity;
import net.ralrivel.project.wisdom.function.set.VersionUpdateDialog;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.webserver.LocalVideoService;

/**
 * @description 闪屏页
 * 
 */
public class SplashActivity extends Activity{

	/**
	 * Log tag built from the class's simple name.
	 */
	@SuppressWarnings("unused")
	private static String TAG = SplashActivity.class.getSimpleName();
	
	/**
	 * Optional-update dialog; both of its choices continue to initView.
	 */
	private VersionUpdateDialog mUpdateDialog;
	/**
	 * Forced-update dialog, which has no cancel button and no continue path of its own.
	 */
	private VersionUpdateDialog mForceUpdateDialog;
	private AppContext mAppContext;
	/**
	 * Preference store holding "last_login_user", "providerUrl" and "fileUrl" across launches.
	 */
	private PreferenceService mPreference;
	private ImageView mSplashLogo;
	/**
	 * Inflated root layout; initView fades it in before routing on.
	 */
	private View mRootView;
	// 版本号
	private String mCurrentVersionName;
	
	
	/**
	 * Tenant title under the logo, hidden when the tenant says not to show its name.
	 */
	private TextView mSplashTxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Task", "getTaskId()=" + getTaskId() + ",activity=" + this.toString());
		//如果后台Service已经启动，那重新打开Activity时就不需要重新启动了
		if(!AndroidUtils.isServiceRunning(this,LocalVideoService.class.getName())){
			//开启后台服务器
			Intent intent = new Intent(this, LocalVideoService.class);
			startService(intent);
		}
		mAppContext = AppContext.getInstance();
		// Registers this instance with ActivityManager; onDestroy clears it again.
		ActivityManager.getInstance().setSplashActivity(this);
		mPreference = mAppContext.getPreference();
		//将上次登录的用户信息加入到内存中
		User user = mPreference.getObject("last_login_user", User.class);
		// Restoring the user here decides the later route: with no saved user, startMain opens
		// LoginActivity instead of MainTabActivity.
		if(user!=null){
			UserManager.getInstance().setCurrentUser(user);
		}
		
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = View.inflate(this, R.layout.activity_splash, null);
		setContentView(mRootView);
		mSplashLogo = (ImageView) mRootView.findViewById(R.id.splash_logo);
		mSplashTxt = (TextView) mRootView.findViewById(R.id.splash_txt);
		Tenant tenant = TenantManager.getInstance().getCurrentTenant();
		mSplashLogo.setImageResource(tenant.getTenantSplashLogoImgId());
		mSplashTxt.setText(tenant.getTenantSplashTitleName());
		mSplashTxt.setVisibility(tenant.showTenantName()?View.VISIBLE:View.GONE);
		
		String providerUrl = mPreference.getString("providerUrl", null);
		String fileUrl = mPreference.getString("fileUrl", null);
		// Both addresses must be cached; if either is missing, both are fetched again.
		if(StringUtil.isEmpty(providerUrl)||StringUtil.isEmpty(fileUrl)){
			// 无缓存的接口地址时先向服务器获取
			Map<String, String> map = new HashMap<String, String>();
			map.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
			// The reply comes back to handler, which matches the tag 590434 in msg.arg1.
			HttpUtil.sendCommonAsyncRequest(2, HttpRootUrlManager.getInstance().getInterfaceAddressAppRootHttp(), 590434, map, handler, new TypeToken<InterfaceAddressEntity>(){});
		}else{
			// Applies the cached addresses to the tenant, then selects the root for the current
			// environment code before the version request is sent.
			tenant.updateAppRootHttp(providerUrl);
			tenant.updateUploadHttp(fileUrl);
			HttpRootUrlManager hm = HttpRootUrlManager.getInstance();
			BaseUrl http = tenant.getCurrentHttpRoot(hm.getCurrentEnvironmentCode());
			hm.setCurrentHttpRoot(http);
			requestUpdateVersion();
		}
		
	}
	
	/**
	 * Sends the installed versionName (as the "versionCode" parameter) with the Android app type;
	 * the reply reaches handler under tag 590425.
	 */
	private void requestUpdateVersion() {
		Map<String,String> params = new HashMap<String,String>();
		try {
			mCurrentVersionName = getPackageManager().getPackageInfo(WisdomApplication.getInstance().getPackageName(), 0).versionName;
			params.put("appType", String.valueOf(AppTypeEnum.Android.getValue()));
			params.put("versionCode", mCurrentVersionName);
			WisdomHttpUtil.sendAsyncPostRequest(Urls.APP_GETCURRENTVERSION_URI, Configs.VERSION_1, params, handler, 590425, ApkVersionEntity.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package can't be looked up, the version check is skipped and the splash
			// continues straight to routing.
			initView();
		}
	}

	/**
	 * Field initializer, so the Handler is built on the thread that creates the activity and
	 * receives both async replies there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 590434:
				// arg2 of 0 marks a successful reply; any other value skips the caching and keeps
				// the current root.
				if (msg.arg2 == 0) {
					try {
						InterfaceAddressEntity mInterfaceAddressEntity = (InterfaceAddressEntity) msg.obj;
						if (mInterfaceAddressEntity != null) {
							String providerUrl = mInterfaceAddressEntity
									.getProviderUrl();
							String fileUrl = mInterfaceAddressEntity
									.getFileUrl();
							// Saving both addresses makes later launches take the cached branch in
							// onCreate.
							mPreference.save("providerUrl",
									providerUrl);
							mPreference.save("fileUrl",
									fileUrl);
							Tenant tenant = TenantManager.getInstance()
									.getCurrentTenant();
							tenant.updateAppRootHttp(providerUrl);
							tenant.updateUploadHttp(fileUrl);
							HttpRootUrlManager hm = HttpRootUrlManager
									.getInstance();
							BaseUrl http = tenant.getCurrentHttpRoot(hm
									.getCurrentEnvironmentCode());
							hm.setCurrentHttpRoot(http);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs whether or not the address fetch succeeded, so a failure still leads on to
				// the version check.
				requestUpdateVersion();
				break;
			case 590425:
				try {
					// If msg.obj isn't an ApkVersionEntity, the cast throws, and the catch below
					// still reaches initView.
					final ApkVersionEntity entity = (ApkVersionEntity) msg.obj;
					if (entity != null) {
						// Plain string comparison, so any difference triggers a dialog: installed
						// "1.2.0" against server "1.3.0" shows one, while equal strings route on
						// at once.
						if(!mCurrentVersionName.equals(entity.getVersionCode())){
							// Only a value of 1 forces the update. The forced path doesn't call
							// initView; only a return to this screen (onRestart) goes on.
							if(entity.getForceUpdate() == BooleanEnum.True.getValue()){
								forceUpdateDialog(entity);
							}else{
								updateAPKVersion(entity);
							}
							// Set for both optional and forced dialogs.
							mAppContext.setIsShowUpdate(true);
						}else{
							initView();
						}
					}else{
						initView();
					}
				} catch (Exception e) {
					e.printStackTrace();
					initView();
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Skipped while the activity is finishing. The dialog can't be cancelled by back or an outside
	 * touch, so the user must choose: update opens the package URL and still routes on, and close
	 * just routes on.
	 */
	private void updateAPKVersion(final ApkVersionEntity entity){
		if(!this.isFinishing()){
			mUpdateDialog = new VersionUpdateDialog(this, R.style.New_Version_Dialog, entity);
			mUpdateDialog.show();
			mUpdateDialog.setCancelable(false);
			mUpdateDialog.setCanceledOnTouchOutside(false);
			mUpdateDialog.setOnChooseListener(new VersionUpdateDialog.OnChooseListener() {
				@Override
				public void update() {
					mUpdateDialog.dismiss();
					OpenTypeUtils.openWebpage(SplashActivity.this, entity.getPackageUrl());
					initView();
				}
				@Override
				public void close() {
					mUpdateDialog.dismiss();
					initView();
				}
			});
		}
		
	}
	
	/**
	 * Update only opens the package URL and leaves the dialog up, and close does nothing, so this
	 * screen never routes on by itself.
	 */
	private void forceUpdateDialog(final ApkVersionEntity entity){
		mForceUpdateDialog = new VersionUpdateDialog(this, R.style.New_Version_Dialog, entity);
		mForceUpdateDialog.setCancelable(false);
		mForceUpdateDialog.setCanceledOnTouchOutside(false);
		mForceUpdateDialog.show();
		mForceUpdateDialog.setOnChooseListener(new VersionUpdateDialog.OnChooseListener() {
			@Override
			public void update() {
				OpenTypeUtils.openWebpage(SplashActivity.this, entity.getPackageUrl());
			}
			@Override
			public void close() {
			}
		});
		//hide cancel btn and show force update hint
		ImageButton cannelBt = (ImageButton) mForceUpdateDialog.findViewById(R.id.update_cannel_bt);
		cannelBt.setVisibility(View.GONE);
		
		// Shows the hint text explaining that the update is required.
		TextView forceUpdate = (TextView) mForceUpdateDialog.findViewById(R.id.version_update_force_txt);
		forceUpdate.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs on every return to this screen, for example back from the browser or from the
		// screen startMain opened. Because startMain doesn't finish this activity, each return
		// replays the fade and opens the next screen again.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the registration made in onCreate.
		ActivityManager.getInstance().setSplashActivity(null);
	}

	/**
	 * Fades the root from half to full opacity over 1000 ms, and the animation's end calls
	 * startMain.
	 */
	private void initView() {
		
		//渐变展示启动屏
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(1000);
		mRootView.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				
				startMain();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
		});
	}
	@Override
	public void finish() {
		super.finish();
	}
	/**
	 * Routes on the in-memory user. With a user, the notification payload is forwarded only when
	 * "isNotification" is true, while "needReLogin" is always forwarded, defaulting to false.
	 */
	private void startMain() {
		
		Intent intent;
		if(UserManager.getInstance().getCurrentUser() == null){
			intent = new Intent(this, LoginActivity.class);
		}else{
			intent = new Intent(this,MainTabActivity.class);
			if(getIntent().getBooleanExtra("isNotification",false)){
				intent.putExtra("notifationMessage", getIntent().getSerializableExtra("notifationMessage"));
				intent.putExtra("isNotification",true);
			}
			intent.putExtra("needReLogin", getIntent().getBooleanExtra("needReLogin",false));
		}
		startActivity(intent);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips the superclass, so Activity's default back-key handling never begins and the
		// splash can't be left with back.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
