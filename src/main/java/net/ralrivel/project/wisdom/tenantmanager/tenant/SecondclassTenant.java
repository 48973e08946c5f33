/*
 * Lazily created singleton tenant whose addresses come from SecondclassUrl. It also overrides
 * showActivity to return true. The update methods write SecondclassUrl's static field for the
 * current environment.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import net.ralrivel.project.wisdom.tenanturl.BaseUrl;
import net.ralrivel.project.wisdom.tenanturl.SecondclassUrl;

/**
 * 第二课堂
 */
public class SecondclassTenant extends SharedTenant {

    private static SecondclassTenant instance;

    private SecondclassTenant() {
        super("secondclass", "第二课堂");
    }

    public static SecondclassTenant getInstance() {
        if (instance == null) {
            instance = new SecondclassTenant();
        }
        return instance;
    }

    @Override
    public boolean showActivity() {
        return true;
    }

    @Override
    public BaseUrl getCurrentHttpRoot(String currentEnvironmentCode) {
        // Builds a new object on every call for the given environment code.
        return new SecondclassUrl(currentEnvironmentCode);
    }

    @Override
    public void updateAppRootHttp(String appRootHttpUrl) {
        // The environment is read at call time; an environment other than TEST or ZS leaves every
        // field unchanged.
        if (isTest()) {
            SecondclassUrl.TEST_APP_ROOT_HTTP = appRootHttpUrl;
        } else if (isZs()) {
            SecondclassUrl.ZS_APP_ROOT_HTTP = appRootHttpUrl;
        }
    }

    @Override
    public void updateUploadHttp(String uploadHttpUrl) {
        if (isTest()) {
            SecondclassUrl.TEST_UPLOAD_HTTP = uploadHttpUrl;
        } else if (isZs()) {
            SecondclassUrl.ZS_UPLOAD_HTTP = uploadHttpUrl;
        }
    }
}
