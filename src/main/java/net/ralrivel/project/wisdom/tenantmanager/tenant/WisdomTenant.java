/*
 * Tenant used for two codes, with inherited addresses; it keeps one instance at a time.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

/**
 * 智慧教育（代码 "13535" 与 "WISDOM" 共用）
 */
public class WisdomTenant extends SharedTenant {

    private static WisdomTenant instance;

    private WisdomTenant(String tenantCode) {
        super(tenantCode, "智慧教育");
    }

    /**
     * 保留传入的代码，换用另一个代码时重新创建
     */
    public static WisdomTenant getInstance(String tenantCode) {
        // A call with a different code replaces the instance, so the one returned always carries
        // the requested code.
        if (instance == null || !instance.getTenantCode().equals(tenantCode)) {
            instance = new WisdomTenant(tenantCode);
        }
        return instance;
    }
}
