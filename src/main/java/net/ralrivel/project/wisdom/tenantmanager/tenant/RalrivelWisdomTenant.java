/*
 * Tenant for the code "smartclass", made of fixed values. These are branding resource ids, feature
 * flags that switch home and course screens on or off, and a home menu of three modules. Server
 * roots come from a WisdomUrl built for the environment code. updateAppRootHttp and
 * updateUploadHttp write new roots into WisdomUrl's static fields, choosing test or production by
 * the environment code that HttpRootUrlManager read from the manifest.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;
import net.ralrivel.project.wisdom.dictionary.HomeModuleTypeEnum;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;
import net.ralrivel.project.wisdom.tenanturl.WisdomUrl;

/**
 * 智慧教育
 */
public class RalrivelWisdomTenant extends Tenant {

    //测试环境友盟AppKey
    public static final String TEST_UMENG_APPKEY = "YOUR_TEST_UMENG_APPKEY";
    //正式环境友盟AppKey
    public static final String ZS_UMENG_APPKEY = "YOUR_ZS_UMENG_APPKEY";

    //测试环境环信AppKey
    public static final String TEST_EASEMOB_APPKEY = "YOUR_TEST_EASEMOB_APPKEY";
    //正式环境环信AppKey
    public static final String ZS_EASEMOB_APPKEY = "YOUR_ZS_EASEMOB_APPKEY";

    //租户代码
    public static final String TENANT_CODE = "smartclass";

    /**
     * Lazily created singleton; Tenant.parse reaches it through getInstance().
     */
    private static RalrivelWisdomTenant instance = null;

    public static RalrivelWisdomTenant getInstance() {
        if (instance == null) {
            instance = new RalrivelWisdomTenant();
        }
        return instance;
    }

    @Override
    public String getTenantCode() {
        // Returns the same constant that Tenant.parse switches on, so parse(getTenantCode())
        // yields this instance again.
        return TENANT_CODE;
    }

    @Override
    public String getTenantName() {
        // getMainOrgName, getMainHeaderTitle and getShareDialogTitle all delegate here.
        // getTenantHomeTitleName and getTenantSplashTitleName repeat the same literal on their
        // own, so a rename must touch all three.
        return "智慧云课堂";
    }

    @Override
    public String getUMAppKey() {
        // Returns the production (ZS) key whatever the current environment code is; the same holds
        // for getEasemobAppkey.
        return ZS_UMENG_APPKEY;
    }

    @Override
    public String getEasemobAppkey() {
        return ZS_EASEMOB_APPKEY;
    }

    @Override
    public int getTenantSplashLogoImgId() {
        // The same resource is returned by getTenantSettingAboutLogo.
        return R.mipmap.wisdom_green_splash_logo;
    }

    @Override
    public int getTenantHomeLogoImgId() {
        return R.mipmap.mizar_dev_home_logo;
    }

    @Override
    public int getTenantHomeBjImgId() {
        return R.mipmap.home_background;
    }

    @Override
    public int getTenantLoginBjImgId() {
        return R.mipmap.mizar_dev_login_bj;
    }

    @Override
    public int getTenantLoginLogoImgId() {
        return R.mipmap.wisdom_green_login_logo;
    }

    @Override
    public int getTenantLoginUserNameImgId() {
        return R.mipmap.mizar_dev_username;
    }

    @Override
    public int getTenantLoginPasswordImgId() {
        return R.mipmap.mizar_dev_pwd;
    }

    @Override
    public int getTenantLoginBtnBdId() {
        return R.drawable.btn_mizar_dev_login_button;
    }

    @Override
    public int getTenantLoginTextColorId() {
        // A color resource id, not a resolved color value; callers must resolve it through
        // Resources.
        return R.color.blue_568ABA;
    }

    @Override
    public int getUserNameHintTxtId() {
        return R.string.please_enter_the_phone_number;
    }


    @Override
    public String getMainOrgName() {
        return getTenantName();
    }



    @Override
    public String getLoginHelpUserNameTip() {
        // Looked up through the application context at call time, so the text follows the app's
        // current resource configuration.
        return WisdomApplication.getInstance().getString(R.string.lzu_login_prompt_username_tip);

    }

    @Override
    public String getLoginHelpPasswordTip1() {
        return WisdomApplication.getInstance().getString(R.string.lzu_login_prompt_password_tip1);
    }

    @Override
    public String getLoginHelpPasswordTip2() {
        return WisdomApplication.getInstance().getString(R.string.lzu_login_prompt_password_tip2);
    }

    @Override
    public String getMainHeaderTitle() {
        return getTenantName();
    }

    @Override
    public int getToastImageId() {
        return R.mipmap.study_toast;
    }

    @Override
    public String getShareDialogTitle() {
        return getTenantName();
    }

    @Override
    public String getShareDialogContent() {
        return WisdomApplication.getInstance().getString(R.string.share_activity_wechatmoments_shnu_content);

    }



    @Override
    public List<HomeModuleTypeEnum> getHomeMenuList() {
        // A fresh list is built on each call, so callers may modify it. Its three entries match
        // the count returned by getTenantHomeMenuCount, so change both together.
        List<HomeModuleTypeEnum> result = new ArrayList<>();
        //自定义添加，显示几个，在这里面填入即可
        result.add(HomeModuleTypeEnum.OnLineStudy);
        result.add(HomeModuleTypeEnum.CourseInteraction);
        result.add(HomeModuleTypeEnum.StudyReport);
        return result;
    }

    @Override
    public BaseUrl getCurrentHttpRoot(String currentEnvironmentCode) {
        // A new WisdomUrl is built on each call; HttpRootUrlManager calls this once in its
        // constructor and keeps the result.
        return new WisdomUrl(currentEnvironmentCode);
    }

    @Override
    public int getTenantSettingAboutLogo() {
        return R.mipmap.wisdom_green_splash_logo;
    }

    @Override
    public boolean showUsernamePasswordTip() {
        return false;
    }


    @Override
    public boolean showDataBase() {
        return true;
    }

    @Override
    public String getOrgAlias() {
        return WisdomApplication.getInstance().getString(R.string.org_alias_organization);
    }

    @Override
    public String getStudyInfoOrgAlias() {
        return WisdomApplication.getInstance().getString(R.string.org_alias_learning_center);
    }

    @Override
    public boolean showInformationCacheHistory() {
        return true;
    }

    @Override
    public String getNoticeAlias() {
        return "通知";
    }

    @Override
    public boolean showHongXinNumber() {
        return false;
    }

    @Override
    public boolean showReocmmendFriend() {
        return false;
    }

    /**
     * 标准版一 上传上课时间
     * @return
     */
    public boolean standardFirstVersionUploadWatchTime(){
        return false;
    };

    /**
     * 标准版一 课程记录
     * @return
     */
    public boolean standardFirstVersionCourseRecord(){
        return false;
    };

    /**
     * 标准版 上传上课时间
     * @return
     */
    public boolean standardVersionUploadWatchTime(){
        return false;
    };

    /**
     * 标准版 课程记录
     * @return
     */
    public boolean standardVersionCourseRecord(){
        return false;
    };

    /**
     * 是否根据视频进度控制 课程进度
     * @return
     */
    public boolean courseRecordByVideo(){
        return false;
    };

    /**
     * 是否显示作答tab
     * @return
     */
    public boolean showWorkTab(){
        // Only the work tab is shown; showHomeworkTab and showDiscussionTab return false.
        return true;
    };

    /**
     * 是否显示作业tab
     * @return
     */
    public boolean showHomeworkTab(){
        return false;
    };

    /**
     * 是否显示讨论tab
     * @return
     */
    public boolean showDiscussionTab(){
        return false;
    };

    /**
     * 是否显示机构名称
     * @return
     */
    public boolean showTenantName(){
        return true;
    };
    /**
     * 是否开放confirmInfo 验证
     * @return
     */
    public boolean openConfirmInfo(){
        return false;
    };

    /**
     * 是否显示当前学习课程
     * @return
     */
    public boolean showCurrentCourse(){
        return true;
    }

    @Override
    public boolean showActivity() {
        return false;
    }

    /**
     * 每个机构栏目的显示数量不一样，所以需要单独控制
     *
     * @return
     */
    @Override
    public int getTenantHomeMenuCount() {
        // Equals the number of modules added in getHomeMenuList.
        return 3;
    }

    @Override
    public String getTenantHomeTitleName() {
        return "智慧云课堂";
    }



    public boolean showTenantHomeLogo(){
        return false;
    }

    @Override
    public void updateAppRootHttp(String appRootHttpUrl) {
        // getInstance() builds HttpRootUrlManager if it does not exist yet, which resolves the
        // current tenant. The URL is written to the TEST or ZS field of WisdomUrl to match the
        // environment code. Any other code leaves both fields unchanged.
        String currentEnvironmentCode = HttpRootUrlManager.getInstance().getCurrentEnvironmentCode();
        if (EnvironmentEnum.TEST.getCode().equals(currentEnvironmentCode)) {
            WisdomUrl.TEST_APP_ROOT_HTTP = appRootHttpUrl;
        } else if (EnvironmentEnum.ZS.getCode().equals(currentEnvironmentCode)) {
            WisdomUrl.ZS_APP_ROOT_HTTP = appRootHttpUrl;
        }
    }

    @Override
    public void updateUploadHttp(String uploadHttpUrl) {
        // Same environment selection as updateAppRootHttp, applied to WisdomUrl's upload roots.
        String currentEnvironmentCode = HttpRootUrlManager.getInstance().getCurrentEnvironmentCode();
        if (EnvironmentEnum.TEST.getCode().equals(currentEnvironmentCode)) {
            WisdomUrl.TEST_UPLOAD_HTTP = uploadHttpUrl;
        } else if (EnvironmentEnum.ZS.getCode().equals(currentEnvironmentCode)) {
            WisdomUrl.ZS_UPLOAD_HTTP = uploadHttpUrl;
        }
    }


    @Override
    public boolean showOnLineStudy() {
        return true;
    }

    @Override
    public String getTenantSplashTitleName() {
        return "智慧云课堂";
    }

    /**
     * 获取测试环境app根地址接口地址
     *
     * @return
     */
    @Override
    public String getInterfaceAddressTestAppRootHttp() {
        // Returning null leaves the choice to HttpRootUrlManager.getInterfaceAddressAppRootHttp.
        // That method then checks StringUtil.isEmpty and may fall back to
        // BaseUrl.INTERFACE_ADDRESS_TEST_APP_ROOT_HTTP.
        return null;
    }

    /**
     * 获取正式环境app根地址接口地址
     *
     * @return
     */
    @Override
    public String getInterfaceAddressZsAppRootHttp() {
        // As with the test address, null hands the choice to HttpRootUrlManager and its
        // BaseUrl.INTERFACE_ADDRESS_ZS_APP_ROOT_HTTP fallback.
        return null;
    }
}
