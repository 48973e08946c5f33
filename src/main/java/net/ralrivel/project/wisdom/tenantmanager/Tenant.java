/*
 * Abstract base for each tenant, which subclasses fill with a code, a name, app keys and drawable,
 * mipmap and color resource ids. parse maps a tenant code string to the singleton of the matching
 * subclass. getCurrentEnvironmentCode gives subclasses the same manifest environment code that
 * HttpRootUrlManager reads.
 */
package net.ralrivel.project.wisdom.tenantmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.tenant.RalrivelWisdomTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.CqytxyTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.EcustcxcyTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.SecondclassTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.SmartcampusTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.SxxyzhxyTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.Wisdom4Tenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.WisdomTenant;

/**
 * 租户主类
 * 租户管理是以代码中类名的形式实现的
 * 此类是租户的实体类父类，继承此父类并创建自己的子类即可实现加入一个Tenant
 */
public abstract class Tenant implements ExpandTenant{

    /**
     * 获取租户编号
     * @return
     */
    public abstract String getTenantCode();

    /**
     * 获取租户名称
     * @return
     */
    public abstract String getTenantName();

    /**
     * 获取租户友盟AppKey
     * 友盟是用户统计的，需要每个租户分别单独创建，并修改AndroidManifest的值才行
     * @return
     */
    public abstract String getUMAppKey();

    /**
     * 获取租户环信Appkey
     * 环信是用于群聊的，需要每个租户分别单独创建，并修改AndroidManifest的值才行
     * @return
     */
    public abstract String getEasemobAppkey();

    /**
     *闪屏页Logo图片
     * @return
     */
    public abstract int getTenantSplashLogoImgId();

    /**
     * 主页Logo图片
     * @return
     */
    public abstract int getTenantHomeLogoImgId();

    /**
     * 主页背景图片
     * @return
     */
    public abstract int getTenantHomeBjImgId();

    /**
     * 登录页面背景图片
     * @return
     */
    public abstract int getTenantLoginBjImgId();

    /**
     * 登录页面Logo图片
     * @return
     */
    public abstract int getTenantLoginLogoImgId();

    /**
     * 登录页面用户名编辑框左侧图片
     * @return
     */
    public abstract int getTenantLoginUserNameImgId();

    /**
     * 登录页面密码编辑框左侧图片
     * @return
     */
    public abstract int getTenantLoginPasswordImgId();

    /**
     * 登录页面登录按钮背景
     * @return
     */
    public abstract int getTenantLoginBtnBdId();

    /**
     * 登录页面文字颜色
     * @return
     */
    public abstract int getTenantLoginTextColorId();

    /**
     * Several codes share a class. For example, "13535" and "WISDOM" both reach WisdomTenant, and
     * "ecustcxcy" and "test" both reach EcustcxcyTenant, with the code passed along.
     * parse("smartclass") matches RalrivelWisdomTenant.TENANT_CODE and returns that singleton.
     * Case labels must be distinct compile-time constants, so a new tenant needs an unused code. A
     * null argument makes the String switch throw NullPointerException.
     */
    public static Tenant parse(String tenantCode){
        Tenant result = null;
        switch (tenantCode){
            case "13535":
            case "WISDOM":
                result = WisdomTenant.getInstance(tenantCode);
                break;
            case RalrivelWisdomTenant.TENANT_CODE:
                result = RalrivelWisdomTenant.getInstance();
                break;
            case "secondclass":
                result = SecondclassTenant.getInstance();
                break;
            case "smartcampus":
                result = SmartcampusTenant.getInstance();
                break;
            case "sxxyzhxy":
                result = SxxyzhxyTenant.getInstance();
                break;
            case "WISDOM4":
                result = Wisdom4Tenant.getInstance();
                break;
            case "ecustcxcy":
                result = EcustcxcyTenant.getInstance(tenantCode);
                break;
            case "test":
                result = EcustcxcyTenant.getInstance(tenantCode) ;
                break;
            case "cqytxy":
                result = CqytxyTenant.getInstance() ;
                break;
            // Unknown codes fall through, and parse returns null.
            default:
                break;
        }
        return result;
    }


    /**
     * Reads the manifest meta-data afresh on every call rather than caching it; it needs the same
     * GET_META_DATA flag for metaData to be filled.
     */
    protected String getCurrentEnvironmentCode(){
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = WisdomApplication.getInstance().getPackageManager().getApplicationInfo(WisdomApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  applicationInfo.metaData.getString("current_environment_code");
    }

}
