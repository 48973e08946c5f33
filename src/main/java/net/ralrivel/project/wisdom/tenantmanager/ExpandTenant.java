package net.ralrivel.project.wisdom.tenantmanager;

import java.util.List;

import net.ralrivel.project.wisdom.dictionary.HomeModuleTypeEnum;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;

/**
 * Per-tenant switches, texts and addresses that each Tenant subclass answers. Screens ask the
 * current tenant instead of testing tenant codes.
 */
public interface ExpandTenant {
    public String getTenantHomeTitleName();
    public boolean showOnLineStudy();
    /**
     * When false, the home screen is meant to hide the logo. RalrivelWisdomTenant returns false.
     */
    public boolean showTenantHomeLogo();

    public boolean showUsernamePasswordTip();

    public boolean openConfirmInfo();    //开放验证info验证

    public boolean showDataBase();  //发现课堂显示假数据

    public String getOrgAlias();   //组织类别别名

    public String getStudyInfoOrgAlias();   //组织类别别名

    public boolean showInformationCacheHistory();  //资讯文件缓存是否显示“清空历史查询”

    String getNoticeAlias(); //通知别名

    boolean showHongXinNumber(); //显示红信编号

    boolean showReocmmendFriend(); //显示名片夹推荐好友

    boolean courseRecordByVideo(); //根据视频进度控制课程进度

    boolean standardFirstVersionUploadWatchTime(); //标准版一上传上课时间

    boolean standardFirstVersionCourseRecord(); //标准版一课程记录

    boolean standardVersionUploadWatchTime(); //标准版上传上课时间

    boolean standardVersionCourseRecord(); //标准版本课程记录

    boolean showWorkTab(); //显示作答

    boolean showHomeworkTab(); //显示作业

    boolean showDiscussionTab(); //显示讨论

    boolean showTenantName(); //显示机构名称

    boolean showCurrentCourse(); //是否显示当前学习课程

    boolean showActivity();     //是否显示课外活动

    /**
     * Takes a new app root URL. Each tenant decides which of its stored addresses to overwrite.
     */
    void updateAppRootHttp(String appRootHttpUrl);  //修改BaseUrl  App跟地址

    /**
     * Takes a new upload root URL. As with updateAppRootHttp, the tenant decides where it is
     * stored.
     */
    void updateUploadHttp(String uploadHttpUrl);    //修改BaseUrl  上传跟地址

    /**
     * 设置每个机构首页显示的栏目
     *
     * @return List中包含的数据类型应该各不相同
     */
    public List<HomeModuleTypeEnum> getHomeMenuList();

    /**
     * 根据环境代码获取当前环境对应的http跟地址，每个租户类应该重写该方法
     *
     * @param currentEnvironmentCode
     * @return
     */
    public BaseUrl getCurrentHttpRoot(String currentEnvironmentCode);

    /**
     * 首页栏目显示数量
     * @return
     */
    public int getTenantHomeMenuCount();

    /**
     * 获取租户闪屏页面标题
     * @return
     */
    public String getTenantSplashTitleName();

    /**
     * Returns a string resource id rather than text, e.g. R.string.please_enter_the_phone_number
     * in RalrivelWisdomTenant.
     */
    public int getUserNameHintTxtId() ;

    /**
     * 登录页面帮助中账号的提示
     */
    public String getLoginHelpUserNameTip();

    /**
     * 登录页面帮助中密码的提示
     * @return
     */
    public String getLoginHelpPasswordTip1();
    /**
     * 登录页面帮助中密码的提示
     * @return
     */
    public String getLoginHelpPasswordTip2();




    /**
     * 获取toast背景
     */
    public int getToastImageId();
       /*
    * 获取分享对话框标题
    *
    * */
    public String getShareDialogTitle();
      /*
    * 获取分享对话框内容
    *
    * */
    public String getShareDialogContent();

    /**
     * 获取测试环境app根地址接口地址
     * @return
     */
    public String getInterfaceAddressTestAppRootHttp();
    /**
     * 获取正式环境app根地址接口地址
     * @return
     */
    public String getInterfaceAddressZsAppRootHttp();
    /*
    *设置环信账号头部显示
    *
    */
    public String getMainHeaderTitle();
    /**
     * RalrivelWisdomTenant answers with getTenantName().
     */
    public String getMainOrgName();
    /**
     * Returns a drawable resource id for the logo on the settings about page.
     */
    public int getTenantSettingAboutLogo();
}
