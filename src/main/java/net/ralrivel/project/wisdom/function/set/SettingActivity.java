/*
 * Settings screen that shows the current tenant's about logo and the installed app version, and
 * logs the user out.
 */
package net.ralrivel.project.wisdom.function.set;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.login.LoginActivity;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

/**
 * 设置：租户的关于图标与版本号，退出登录
 */
public class SettingActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setHeaderTitle(getString(R.string.setting));
        ((ImageView) findViewById(R.id.setting_about_logo_iv)).setImageResource(TenantManager.getInstance().getCurrentTenant().getTenantSettingAboutLogo());
        try {
            // Reads the version name of this app's own package; a NameNotFoundException is only
            // logged, and the version text keeps its layout value.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.setting_version_tv)).setText(getString(R.string.setting_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.setting_logout_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the logout button is handled here; other clicks go only to the base class.
        if (v.getId() == R.id.setting_logout_btn) {
            // 清除当前用户及保存的上次登录用户，下次启动进入登录页
            userManager.setCurrentUser(null);
            startActivity(new Intent(this, LoginActivity.class));
            appContext.closeApp(this);
        }
    }
}
