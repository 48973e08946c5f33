/*
 * Base class for fixed-name tenants. It returns the stored code and name, and gives subclasses two
 * checks on the current environment that their update methods use to pick which static address
 * field to overwrite.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;

/**
 * 其他租户的共同父类：界面、开关与智慧云课堂相同，只有代码、名称和地址类不同。
 * 地址仍用 WisdomUrl 的租户不必覆写地址方法。
 */
abstract class SharedTenant extends RalrivelWisdomTenant {

    private final String mCode;
    private final String mName;

    SharedTenant(String code, String name) {
        mCode = code;
        mName = name;
    }

    @Override
    public String getTenantCode() {
        return mCode;
    }

    @Override
    public String getTenantName() {
        return mName;
    }

    @Override
    public String getTenantSplashTitleName() {
        // The splash title is the same as the tenant name.
        return mName;
    }

    static boolean isTest() {
        // equals is called on the enum code, so a null current environment code gives false
        // instead of throwing; isZs works the same way.
        return EnvironmentEnum.TEST.getCode().equals(HttpRootUrlManager.getInstance().getCurrentEnvironmentCode());
    }

    static boolean isZs() {
        return EnvironmentEnum.ZS.getCode().equals(HttpRootUrlManager.getInstance().getCurrentEnvironmentCode());
    }
}
