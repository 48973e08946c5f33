package net.ralrivel.project.wisdom.tenanturl;

/**
 * 该类是为了获取接口根路径信息而定义的
 */
public class BaseUrl {
	/**
	 * 接口地址(测试环境)
	 */
	public static String INTERFACE_ADDRESS_TEST_APP_ROOT_HTTP = "http://203.0.113.1:10080/wisdommconfig/provider/tenant/getMConfig.do";
	/**
	 * 接口地址(正式环境)
	 */
	public static String INTERFACE_ADDRESS_ZS_APP_ROOT_HTTP = "http://203.0.113.2:8070/wisdommconfig/provider/tenant/getMConfig.do";

	
	/**
	 * 应用服务器根路径
	 */
	protected String appRootHttp;
	/**
	 * 内容服务器路径
	 */
	protected String sfsRootHttp;
	/**
	 * 文件服务器
	 */
	protected String uploadHttp;
	/**
	 * 作业上传
	 */
	protected String homeworkUploadHttp;
	/**
	 * 附件上传
	 */
	protected String attachmentUploadHttp;
	
	/**
	 * Set only by a subclass constructor. Every field stays null when the environment code matches
	 * no branch there, so each getter may return null.
	 */
	protected String extraActivityUploadHttp;

	/**
	 * The share address and share image are the same in test and production in every tenant class
	 * that sets them.
	 */
	protected String shareDownloadAddress;

	protected String shareImageUrl;
	public String getAppRootHttp() {
		return appRootHttp;
	}
	public String getSfsRootHttp() {
		return sfsRootHttp;
	}
	public String getUploadHttp() {
		return uploadHttp;
	}
	
	public String getHomeworkUploadHttp() {
		return homeworkUploadHttp;
	}
	
	public String getAttachmentUploadHttp() {
		return attachmentUploadHttp;
	}
	
	public String getExtraActivityUploadHttp(){
		return extraActivityUploadHttp;
	}
	public String getShareDownloadAddress() {
		return shareDownloadAddress;
	}
	public String getShareImageUrl() {
		return shareImageUrl;
	}

	
	
	
}
