/*
 * Tests how tenant codes map to tenant objects and how HttpRootUrlManager gives addresses by
 * environment and tenant. The tests steer the environment and tenant by rewriting the app's
 * manifest meta-data through Robolectric's package manager shadow. Each environment rewrite also
 * clears the manager's cached singleton. The finally blocks put the test environment back, so
 * later tests start from it.
 */
package net.ralrivel.project.wisdom.tenantmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.tenant.EcustcxcyTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.RalrivelWisdomTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.WisdomTenant;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;
import net.ralrivel.project.wisdom.tenanturl.EcustcxcyUrl;
import net.ralrivel.project.wisdom.tenanturl.WisdomUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 租户代码的解析，正式环境下经租户改写的地址，以及租户自己的地址查询地址由 HttpRootUrlManager 答出。
 */
@RunWith(RobolectricTestRunner.class)
public class TenantTest {

    /**
     * Two distinct addresses, set through the tenant and expected back unchanged from both the
     * manager and WisdomUrl.
     */
    private static final String ROOT = "http://127.0.0.1:9/wisdomprovider/router?";
    private static final String FILES = "http://127.0.0.1:9/wisdomfile/";

    @Test
    public void parseKnownSharedAndUnknownCodes() {
        // The code smartclass yields the single RalrivelWisdomTenant instance itself, because
        // assertSame checks identity, not equality.
        assertSame(RalrivelWisdomTenant.getInstance(), Tenant.parse("smartclass"));
        // Both 13535 and WISDOM parse to WisdomTenant objects, and each keeps the code it was
        // parsed from.
        Tenant a = Tenant.parse("13535");
        Tenant b = Tenant.parse("WISDOM");
        assertTrue(a instanceof WisdomTenant && b instanceof WisdomTenant);
        assertEquals("13535", a.getTenantCode());
        assertEquals("WISDOM", b.getTenantCode());
        assertTrue(Tenant.parse("test") instanceof EcustcxcyTenant);
        assertEquals("test", Tenant.parse("test").getTenantCode());
        // A code no tenant knows gives null, not a fallback tenant.
        assertNull(Tenant.parse("nobody"));
    }

    @Test
    public void zsEnvironmentAnswersAddressesSetThroughTenant() throws Exception {
        // Read before the switch, so the last assertion can show that setting the ZS addresses
        // left this test field unchanged.
        String testUpload = WisdomUrl.TEST_UPLOAD_HTTP;
        setEnvironmentCode(EnvironmentEnum.ZS.getCode());
        try {
            HttpRootUrlManager hm = HttpRootUrlManager.getInstance();
            assertEquals(EnvironmentEnum.ZS.getCode(), hm.getCurrentEnvironmentCode());
            assertAnswered(hm, TenantManager.getInstance().getCurrentTenant());
            // The values set through the current tenant are expected to land in WisdomUrl's static
            // ZS fields.
            assertEquals(ROOT, WisdomUrl.ZS_APP_ROOT_HTTP);
            assertEquals(FILES, WisdomUrl.ZS_UPLOAD_HTTP);
            // 正式环境的上传地址不再写进测试环境的字段
            assertEquals(testUpload, WisdomUrl.TEST_UPLOAD_HTTP);
        } finally {
            setEnvironmentCode(EnvironmentEnum.TEST.getCode());
        }
    }

    @Test
    public void ecustcxcyLooksUpAtItsOwnAddress() throws Exception {
        WisdomApplication app = WisdomApplication.getInstance();
        // The tenant code must be written before setEnvironmentCode drops the manager, so the
        // manager rebuilt afterwards sees this tenant in both environments.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("tenant_code", "ecustcxcy");
        try {
            setEnvironmentCode(EnvironmentEnum.TEST.getCode());
            // getInstance is called anew for each check, since setEnvironmentCode has just cleared
            // the previous manager.
            assertEquals(EcustcxcyUrl.INTERFACE_ADDRESS_TEST_APP_ROOT_HTTP, HttpRootUrlManager.getInstance().getInterfaceAddressAppRootHttp());
            setEnvironmentCode(EnvironmentEnum.ZS.getCode());
            assertEquals(EcustcxcyUrl.INTERFACE_ADDRESS_ZS_APP_ROOT_HTTP, HttpRootUrlManager.getInstance().getInterfaceAddressAppRootHttp());
        } finally {
            setEnvironmentCode(EnvironmentEnum.TEST.getCode());
        }
    }

    /**
     * Sets both addresses on the tenant before asking it for the BaseUrl of the manager's current
     * environment, so that BaseUrl is expected to carry them. It then installs the BaseUrl on the
     * manager and expects the same two addresses back from it.
     */
    private static void assertAnswered(HttpRootUrlManager hm, Tenant tenant) {
        tenant.updateAppRootHttp(ROOT);
        tenant.updateUploadHttp(FILES);
        BaseUrl url = tenant.getCurrentHttpRoot(hm.getCurrentEnvironmentCode());
        hm.setCurrentHttpRoot(url);
        assertEquals(ROOT, hm.getCurrentAppRootHttpUrl());
        assertEquals(FILES, hm.getCurrentUploadHttpUrl());
    }

    /** 改清单 meta-data 中的环境代码，并让 HttpRootUrlManager 重新读取 */
    private static void setEnvironmentCode(String code) throws Exception {
        WisdomApplication app = WisdomApplication.getInstance();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("current_environment_code", code);
        Field instance = HttpRootUrlManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object passed is null, and the second null clears the
        // cached manager. If the field is renamed, getDeclaredField throws NoSuchFieldException,
        // which fails the test.
        instance.set(null, null);
    }
}
