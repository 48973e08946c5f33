/*
 * Resolves the server addresses the app uses for the environment named in the manifest. The first
 * getInstance() runs the constructor, which does two things. It reads the
 * "current_environment_code" meta-data entry, then asks the current tenant from TenantManager for
 * the matching BaseUrl. Each getter copies one address from that BaseUrl into a static cache field
 * and returns it. The constructor calls WisdomApplication.getInstance() and
 * TenantManager.getInstance().getCurrentTenant(), so both must be usable before the first
 * getInstance() call.
 */
package net.ralrivel.project.wisdom.global;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;

public class HttpRootUrlManager {

    /**
     * Created on the first getInstance() call and reused after that; the resolved state itself
     * lives in the static fields below.
     */
    private static HttpRootUrlManager instance;

    public static HttpRootUrlManager getInstance() {
        if (instance == null) {
            instance = new HttpRootUrlManager();
        }
        return instance;
    }

    private HttpRootUrlManager() {
        ApplicationInfo applicationInfo = null;
        try {
            // GET_META_DATA is required here, because without that flag Android leaves
            // ApplicationInfo.metaData null.
            applicationInfo = WisdomApplication.getInstance().getPackageManager().getApplicationInfo(WisdomApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This code is compared with EnvironmentEnum codes in getInterfaceAddressAppRootHttp and
        // read back by tenants such as RalrivelWisdomTenant.
        mCurrentEnvironmentCode = applicationInfo.metaData.getString("current_environment_code");
        mCurrentHttpRoot = getCurrentHttpRoot(mCurrentEnvironmentCode);
    }

    /**
     * The argument is the environment code passed in from the constructor.
     */
    private BaseUrl getCurrentHttpRoot(String currentEnvironmentCode) {
        // The tenant decides which BaseUrl subclass to build; RalrivelWisdomTenant, for example,
        // returns new WisdomUrl(code).
        BaseUrl result = TenantManager.getInstance().getCurrentTenant().getCurrentHttpRoot(currentEnvironmentCode);
        return result;
    }

    private static String mCurrentEnvironmentCode;

    /**
     * Set once by the constructor and afterwards only by setCurrentHttpRoot; every address getter
     * reads from it.
     */
    private static BaseUrl mCurrentHttpRoot;
    private static String mCurrentAppRootHttpUrl;
    private static String mCurrentUploadHttpUrl;
    private static String mCurrentHomeworkUploadHttpUrl;
    private static String mCurrentAttachmentUploadHttp;
    private static String mCurrentExtraActivityUploadHttp;
    private static String mCurrentSfsRootHttpUrl;
    private static String mCurrentShareDownloadAddress;
    private static String mCurrentShareImageUrl;
    private static String mInterfaceAddressAppRootHttp;

    public String getCurrentEnvironmentCode() {
        return mCurrentEnvironmentCode;
    }

    /**
     * 获取当前AppRootHttpUrl
     *
     * @return
     */
    public String getCurrentAppRootHttpUrl() {
        // Every getter re-reads the current root on each call, so a root swapped in by
        // setCurrentHttpRoot shows up on the next call. While the root is null, the getter returns
        // the last cached value, or null if none was ever cached.
        if (mCurrentHttpRoot != null) {
            mCurrentAppRootHttpUrl = mCurrentHttpRoot.getAppRootHttp();
        }
        return mCurrentAppRootHttpUrl;
    }

    /**
     * 获取当前SfsRootHttpUrl
     *
     * @return
     */
    public String getCurrentSfsRootHttpUrl() {
        if (mCurrentHttpRoot != null) {
            mCurrentSfsRootHttpUrl = mCurrentHttpRoot.getSfsRootHttp();
        }
        return mCurrentSfsRootHttpUrl;
    }

    /**
     * 获取当前UploadHttpUrl
     *
     * @return
     */
    public String getCurrentUploadHttpUrl() {
        if (mCurrentHttpRoot != null) {
            mCurrentUploadHttpUrl = mCurrentHttpRoot.getUploadHttp();
        }
        return mCurrentUploadHttpUrl;
    }

    /**
     * 获取当前HomeworkUploadHttpUrl
     *
     * @return
     */
    public String getCurrentHomeworkUploadHttpUrl() {
        if (mCurrentHttpRoot != null) {
            mCurrentHomeworkUploadHttpUrl = mCurrentHttpRoot.getHomeworkUploadHttp();
        }
        return mCurrentHomeworkUploadHttpUrl;
    }

    /**
     * 获取当前 AttachmentUploadHttp
     * @return
     */
    public String getCurrentAttachmentUploadHttp(){
        if (mCurrentHttpRoot!=null){
            mCurrentAttachmentUploadHttp=mCurrentHttpRoot.getAttachmentUploadHttp();
        }
        return mCurrentAttachmentUploadHttp;
    }

    /**
     * 获取课外活动上传接口地址
     * @return
     */
    public String getCurrentExtraActivityUploadHttp(){
        if (mCurrentHttpRoot!=null){
            mCurrentExtraActivityUploadHttp=mCurrentHttpRoot.getExtraActivityUploadHttp();
        }
        return mCurrentExtraActivityUploadHttp;
    }

    /**
     * 获取分享地址
     * @return
     */
    public String getCurrentShareDownloadAddress(){
        if (mCurrentHttpRoot!=null){
            mCurrentShareDownloadAddress=mCurrentHttpRoot.getShareDownloadAddress();
        }
        return mCurrentShareDownloadAddress;
    }

    /**
     * 获取分享图片地址
     * @return
     */
    public String getCurrentShareImageUrl(){
        if (mCurrentHttpRoot!=null){
            mCurrentShareImageUrl=mCurrentHttpRoot.getShareImageUrl();
        }
        return mCurrentShareImageUrl;
    }

    /**
     * 获取AppRootHttpUrl接口地址
     * @return
     */
    public String getInterfaceAddressAppRootHttp(){
        // The tenant's own address is preferred, and the BaseUrl constant is used when
        // StringUtil.isEmpty reports it empty. For example, with the TEST code and a tenant
        // returning null, the result depends on isEmpty(null). If the code matches neither TEST
        // nor ZS, the field keeps its previous value, which is null until first set.
        if (EnvironmentEnum.TEST.getCode().equals(mCurrentEnvironmentCode)) {
            mInterfaceAddressAppRootHttp=TenantManager.getInstance().getCurrentTenant().getInterfaceAddressTestAppRootHttp();
            if (StringUtil.isEmpty(mInterfaceAddressAppRootHttp)){
                mInterfaceAddressAppRootHttp=BaseUrl.INTERFACE_ADDRESS_TEST_APP_ROOT_HTTP;
            }
        } else if (EnvironmentEnum.ZS.getCode().equals(mCurrentEnvironmentCode)) {
            mInterfaceAddressAppRootHttp=TenantManager.getInstance().getCurrentTenant().getInterfaceAddressZsAppRootHttp();
            if (StringUtil.isEmpty(mInterfaceAddressAppRootHttp)){
                mInterfaceAddressAppRootHttp=BaseUrl.INTERFACE_ADDRESS_ZS_APP_ROOT_HTTP;
            }
        }
        return mInterfaceAddressAppRootHttp;
    }

    /**
     * Only the root is replaced; mCurrentEnvironmentCode stays as read from the manifest.
     */
    public void setCurrentHttpRoot(BaseUrl currentHttpRoot) {
        HttpRootUrlManager.mCurrentHttpRoot = currentHttpRoot;
    }

}
