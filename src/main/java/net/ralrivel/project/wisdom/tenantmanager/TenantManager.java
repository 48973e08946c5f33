/*
 * Singleton that reads the tenant code from the application's manifest meta-data on each call and
 * turns it into a Tenant through Tenant.parse.
 */
package net.ralrivel.project.wisdom.tenantmanager;

import android.content.pm.PackageManager;

import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 当前租户：租户代码写在清单 meta-data "tenant_code" 中
 */
public class TenantManager {

    private static TenantManager instance;

    public static TenantManager getInstance() {
        if (instance == null) {
            instance = new TenantManager();
        }
        return instance;
    }

    public String getCurrentTenantCode() {
        WisdomApplication app = WisdomApplication.getInstance();
        try {
            // If the manifest has no tenant_code entry, getString returns null, and that null is
            // what Tenant.parse receives.
            return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("tenant_code");
        } catch (PackageManager.NameNotFoundException e) {
            // Turns the checked lookup failure into an unchecked one so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public Tenant getCurrentTenant() {
        return Tenant.parse(getCurrentTenantCode());
    }
}
