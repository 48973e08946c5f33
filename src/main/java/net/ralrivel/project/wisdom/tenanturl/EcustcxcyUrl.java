/*
 * Turns an environment code into one tenant's set of server roots and upload endpoints by copying
 * static constants into the protected fields inherited from BaseUrl, which BaseUrl's getters then
 * return. The constructor holds all the logic: it compares the code with the TEST and ZS codes of
 * EnvironmentEnum and fills every field from the group that matches. The static interface-address
 * fields declared here hide BaseUrl's fields of the same names, so
 * EcustcxcyUrl.INTERFACE_ADDRESS_ZS_APP_ROOT_HTTP and BaseUrl.INTERFACE_ADDRESS_ZS_APP_ROOT_HTTP
 * resolve to different values.
 */
package net.ralrivel.project.wisdom.tenanturl;

import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;

/**
 * 该类是为了获取该租户接口根路径信息而定义的
 */
public class EcustcxcyUrl extends BaseUrl {
	/**
	 * 接口地址(测试环境)
	 */
	public static String INTERFACE_ADDRESS_TEST_APP_ROOT_HTTP = "http://203.0.113.1:10080/wisdommconfig/provider/tenant/getMConfig1.do";
	/**
	 * 接口地址(正式环境)
	 */
	public static String INTERFACE_ADDRESS_ZS_APP_ROOT_HTTP = "http://203.0.113.3:8070/wisdommconfig/provider/tenant/getMConfig.do";
	/**
	 * APP应用服务器根路径(内测环境)
	 */
	public static String TEST_APP_ROOT_HTTP = "http://203.0.113.1:10080/wisdomprovider/router?";
	/**
	 * APP应用服务器根路径(正式环境)
	 */
	public static String ZS_APP_ROOT_HTTP = "http://portal-one.example:8080/wisdomprovider/router?";
	/**
	 * 内容服务器路径(内测环境)
	 */
	private static String DEV_TEST_YS_SFS_ROOT_HTTP = "http://203.0.113.4:13691/sfs/megrezmobile1/";
	/**
	 * 内容服务器路径(正式环境)
	 */
	private static String ZS_SFS_ROOT_HTTP = "http://content.example/megrezmobile/";
	/**
	 * 文件服务器(内测环境)
	 */
	public static String TEST_UPLOAD_HTTP = "http://203.0.113.1:10083/wisdomfile/";
	/**
	 * 文件服务器(正式环境)
	 */
	public static String ZS_UPLOAD_HTTP = "http://portal-one.example:8080/wisdomfile/";
	/**
	 * 作业上传(内测环境)
	 */
	private static String TEST_HOMEWORK_UPLOAD_HTTP = "http://203.0.113.1:10083/wisdomfile/file/attachment/uploadFile.do";
	/**
	 * 作业上传(正式环境)
	 */
	private static String ZS_HOMEWORK_UPLOAD_HTTP = "http://portal-one.example:8080/wisdomfile/file/attachment/uploadFile.do";
	/**
	 * 附件上传(内测环境)
	 */
	private static String TEST_ATTACHMENT_UPLOAD_HTTP = "http://203.0.113.1:10083/wisdomfile/image/extraactivityannouncement/uploadImageFile.do";
	/**
	 * 附件上传(正式环境)
	 */
	private static String ZS_ATTACHMENT_UPLOAD_HTTP = "http://portal-one.example:8080/wisdomfile/image/extraactivityannouncement/uploadImageFile.do";
	
	/**
	 * 活动图片上传接口(内测)
	 */
	private static String TEST_EXTRA_ACTIVITY_UPLOAD_HTTP = "http://203.0.113.1:10083/wisdomfile/image/extraactivityimage/uploadImageFile.do";
	/**
	 * 活动图片上传接口(正式)
	 */
	private static String ZS_EXTRA_ACTIVITY_UPLOAD_HTTP = "http://portal-one.example:8080/wisdomfile/image/extraactivityimage/uploadImageFile.do";
	/**
	 * 分享下载地址
	 */
	private static String SHARE_DOWNLOAD_ADDRESS = "http://www.download.example/mobile";
	/**
	 * 分享图片
	 */
	private static String SHARE_IMAGE_URL = "http://203.0.113.4:13691/sfs/shareapp/desk_logo.png";

	/**
	 * An instance is bound to one environment when it is built, and there are no setters, so
	 * switching environment means building a new object. A code that matches neither enum code
	 * leaves all eight inherited fields null, and every getter then returns null.
	 */
	public EcustcxcyUrl(String environmentCode){
	  	// The enum's code is the receiver of equals, so a null environmentCode fails the match
	  	// rather than throwing.
	  	if(EnvironmentEnum.TEST.getCode().equals(environmentCode)){
	  		// For example, with EnvironmentEnum.TEST.getCode(), getAppRootHttp returns the test
	  		// router root, which ends in '?' so request parameters can follow it directly.
	  		appRootHttp = TEST_APP_ROOT_HTTP;
	  		sfsRootHttp = DEV_TEST_YS_SFS_ROOT_HTTP;
	 		uploadHttp = TEST_UPLOAD_HTTP;
	 		homeworkUploadHttp = TEST_HOMEWORK_UPLOAD_HTTP;
	 		attachmentUploadHttp = TEST_ATTACHMENT_UPLOAD_HTTP;
	 		extraActivityUploadHttp = TEST_EXTRA_ACTIVITY_UPLOAD_HTTP;
	 		shareDownloadAddress = SHARE_DOWNLOAD_ADDRESS;
		  	shareImageUrl = SHARE_IMAGE_URL;
	  	}
	  	// This is a separate if, not an else-if, and it runs after the TEST block, so if the two
	  	// enum codes were ever equal the production values would overwrite the test ones.
	  	if(EnvironmentEnum.ZS.getCode().equals(environmentCode)){
	  		appRootHttp = ZS_APP_ROOT_HTTP;
	  		sfsRootHttp = ZS_SFS_ROOT_HTTP;
	 		uploadHttp = ZS_UPLOAD_HTTP;
	 		homeworkUploadHttp = ZS_HOMEWORK_UPLOAD_HTTP;
	 		attachmentUploadHttp = ZS_ATTACHMENT_UPLOAD_HTTP;
	 		extraActivityUploadHttp = ZS_EXTRA_ACTIVITY_UPLOAD_HTTP;
	 		shareDownloadAddress = SHARE_DOWNLOAD_ADDRESS; 
		  	shareImageUrl = SHARE_IMAGE_URL;
	  	}
	  	
	}

}
