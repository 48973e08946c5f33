/*
 * Lazily created singleton tenant whose addresses come from SmartcampusUrl. getCurrentHttpRoot
 * builds a new SmartcampusUrl for the given environment. The update methods write SmartcampusUrl's
 * static field for the environment HttpRootUrlManager reports at call time.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import net.ralrivel.project.wisdom.tenanturl.BaseUrl;
import net.ralrivel.project.wisdom.tenanturl.SmartcampusUrl;

/**
 * 智慧校园
 */
public class SmartcampusTenant extends SharedTenant {

    private static SmartcampusTenant instance;

    private SmartcampusTenant() {
        super("smartcampus", "智慧校园");
    }

    public static SmartcampusTenant getInstance() {
        if (instance == null) {
            instance = new SmartcampusTenant();
        }
        return instance;
    }

    @Override
    public BaseUrl getCurrentHttpRoot(String currentEnvironmentCode) {
        return new SmartcampusUrl(currentEnvironmentCode);
    }

    @Override
    public void updateAppRootHttp(String appRootHttpUrl) {
        // If the current environment is neither TEST nor ZS, neither field is written.
        if (isTest()) {
            SmartcampusUrl.TEST_APP_ROOT_HTTP = appRootHttpUrl;
        } else if (isZs()) {
            SmartcampusUrl.ZS_APP_ROOT_HTTP = appRootHttpUrl;
        }
    }

    @Override
    public void updateUploadHttp(String uploadHttpUrl) {
        if (isTest()) {
            SmartcampusUrl.TEST_UPLOAD_HTTP = uploadHttpUrl;
        } else if (isZs()) {
            SmartcampusUrl.ZS_UPLOAD_HTTP = uploadHttpUrl;
        }
    }
}
