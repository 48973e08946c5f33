/*
 * Shows a login form styled with the current tenant's images, hint and text color, posts the
 * credentials asynchronously and routes on the reply. onClick checks the input, sends the request
 * and shows a loading dialog. mHandler closes the dialog and reports a failure as a toast. On
 * success it opens either the profile-completion screen or the main tab screen and closes this
 * one. A user is registered with UserManager only on the second path.
 */
package net.ralrivel.project.wisdom.function.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.mine.PersonalInformationSupplementActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 登录页面（图片与文字颜色取自当前租户）
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Request code handed to the HTTP helper with each login post; the handler does not check it,
     * as this screen sends no other request.
     */
    private static final int REQUEST_LOGIN = 590001;
    private EditText mUserNameEt;
    private EditText mPasswordEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        Tenant tenant = TenantManager.getInstance().getCurrentTenant();
        findViewById(R.id.login_root_ll).setBackgroundResource(tenant.getTenantLoginBjImgId());
        ((ImageView) findViewById(R.id.login_logo_iv)).setImageResource(tenant.getTenantLoginLogoImgId());
        mUserNameEt = (EditText) findViewById(R.id.login_username_et);
        mUserNameEt.setHint(tenant.getUserNameHintTxtId());
        mUserNameEt.setCompoundDrawablesWithIntrinsicBounds(tenant.getTenantLoginUserNameImgId(), 0, 0, 0);
        mPasswordEt = (EditText) findViewById(R.id.login_password_et);
        mPasswordEt.setCompoundDrawablesWithIntrinsicBounds(tenant.getTenantLoginPasswordImgId(), 0, 0, 0);
        // getColor turns the tenant's color resource id into the value applied to both fields.
        int textColor = getResources().getColor(tenant.getTenantLoginTextColorId());
        mUserNameEt.setTextColor(textColor);
        mPasswordEt.setTextColor(textColor);
        Button loginBt = (Button) findViewById(R.id.login_bt);
        loginBt.setBackgroundResource(tenant.getTenantLoginBtnBdId());
        loginBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the login id is trimmed; the password is sent exactly as typed, so leading or
        // trailing spaces count.
        String loginId = mUserNameEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();
        if (StringUtil.isEmpty(loginId) || StringUtil.isEmpty(password)) {
            Toast.makeText(this, R.string.login_input_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginId", loginId);
        params.put("password", password);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.SYSTEM_LOGIN_URI, Configs.VERSION_1, params, mHandler, REQUEST_LOGIN, User.class);
        // The dialog is cancelled at the start of handleMessage, whether the request succeeded or
        // failed.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadingProgressDialog.cancelLoadingDialog();
            // 失败时obj为错误信息（账号或密码错误、网络异常）
            if (msg.arg2 != 0) {
                Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                return;
            }
            User user = (User) msg.obj;
            // 用发出请求时的账号密码，不再读输入框（等待应答时可能已被改动）
            HashMap<String, String> params = (HashMap<String, String>) msg.getData().get("params");
            String loginId = params.get("loginId");
            String password = params.get("password");
            Intent intent;
            // 个人信息不完整（无真实姓名）时先完善个人信息
            if (StringUtil.isEmpty(user.getRealName())) {
                intent = new Intent(LoginActivity.this, PersonalInformationSupplementActivity.class);
                intent.putExtra("loginId", loginId);
                // The supplement screen gets the credentials as plain extras, since no user is
                // stored on this path.
                intent.putExtra("password", password);
            } else {
                user.setLoginUsername(loginId);
                user.setPassword(password);
                // Only a user with a real name becomes the current user, with the entered login id
                // and password attached.
                UserManager.getInstance().setCurrentUser(user);
                intent = new Intent(LoginActivity.this, MainTabActivity.class);
            }
            startActivity(intent);
            // Finishing on both paths removes the login screen from the back stack.
            finish();
        }
    };
}
