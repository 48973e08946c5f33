/*
 * Lazily created singleton tenant; its code is the uppercase "WISDOM4", and getTenantCode returns
 * it exactly as written.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

/**
 * 智慧教育4.0
 */
public class Wisdom4Tenant extends SharedTenant {

    private static Wisdom4Tenant instance;

    private Wisdom4Tenant() {
        super("WISDOM4", "智慧教育4.0");
    }

    public static Wisdom4Tenant getInstance() {
        if (instance == null) {
            instance = new Wisdom4Tenant();
        }
        return instance;
    }
}
