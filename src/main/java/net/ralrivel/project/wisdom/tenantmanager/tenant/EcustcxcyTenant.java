/*
 * Tenant used for two codes whose addresses come from EcustcxcyUrl instead of the inherited ones.
 * getCurrentHttpRoot builds a new EcustcxcyUrl for the environment code it is given. The update
 * methods overwrite EcustcxcyUrl's static field for the environment that HttpRootUrlManager
 * reports at the time of the call.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import net.ralrivel.project.wisdom.tenanturl.BaseUrl;
import net.ralrivel.project.wisdom.tenanturl.EcustcxcyUrl;

/**
 * 创新创业（代码 "ecustcxcy" 与 "test" 共用）
 */
public class EcustcxcyTenant extends SharedTenant {

    private static EcustcxcyTenant instance;

    private EcustcxcyTenant(String tenantCode) {
        super(tenantCode, "创新创业");
    }

    /**
     * 保留传入的代码，换用另一个代码时重新创建
     */
    public static EcustcxcyTenant getInstance(String tenantCode) {
        // For example, after getInstance("ecustcxcy"), a call with "test" replaces the singleton;
        // references to the old instance keep returning "ecustcxcy".
        if (instance == null || !instance.getTenantCode().equals(tenantCode)) {
            instance = new EcustcxcyTenant(tenantCode);
        }
        return instance;
    }

    @Override
    public String getInterfaceAddressTestAppRootHttp() {
        return EcustcxcyUrl.INTERFACE_ADDRESS_TEST_APP_ROOT_HTTP;
    }

    @Override
    public String getInterfaceAddressZsAppRootHttp() {
        return EcustcxcyUrl.INTERFACE_ADDRESS_ZS_APP_ROOT_HTTP;
    }

    @Override
    public BaseUrl getCurrentHttpRoot(String currentEnvironmentCode) {
        return new EcustcxcyUrl(currentEnvironmentCode);
    }

    @Override
    public void updateAppRootHttp(String appRootHttpUrl) {
        // When the current environment is neither TEST nor ZS, no field changes.
        if (isTest()) {
            EcustcxcyUrl.TEST_APP_ROOT_HTTP = appRootHttpUrl;
        } else if (isZs()) {
            EcustcxcyUrl.ZS_APP_ROOT_HTTP = appRootHttpUrl;
        }
    }

    @Override
    public void updateUploadHttp(String uploadHttpUrl) {
        if (isTest()) {
            EcustcxcyUrl.TEST_UPLOAD_HTTP = uploadHttpUrl;
        } else if (isZs()) {
            EcustcxcyUrl.ZS_UPLOAD_HTTP = uploadHttpUrl;
        }
    }
}
