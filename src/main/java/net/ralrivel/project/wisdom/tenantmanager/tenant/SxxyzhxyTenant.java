/*
 * Lazily created singleton tenant with a fixed code and name; everything else, including
 * addresses, is inherited.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

/**
 * 学院智慧校园
 */
public class SxxyzhxyTenant extends SharedTenant {

    private static SxxyzhxyTenant instance;

    private SxxyzhxyTenant() {
        super("sxxyzhxy", "学院智慧校园");
    }

    public static SxxyzhxyTenant getInstance() {
        if (instance == null) {
            instance = new SxxyzhxyTenant();
        }
        return instance;
    }
}
