/*
 * Lazily created singleton tenant with a fixed code and name; addresses and everything else come
 * from SharedTenant and its parent.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

/**
 * 学院智慧课堂
 */
public class CqytxyTenant extends SharedTenant {

    private static CqytxyTenant instance;

    private CqytxyTenant() {
        super("cqytxy", "学院智慧课堂");
    }

    public static CqytxyTenant getInstance() {
        if (instance == null) {
            instance = new CqytxyTenant();
        }
        return instance;
    }
}
