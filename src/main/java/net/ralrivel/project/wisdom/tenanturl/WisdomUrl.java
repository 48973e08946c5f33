/*
 * Addresses for the main tenant: public static fields hold the test and production roots for the
 * app server and the file server, and each instance picks one pair according to an environment
 * code.
 */
package net.ralrivel.project.wisdom.tenanturl;

import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;

/**
 * 该类是为了获取智慧云课堂接口根路径信息而定义的
 */
public class WisdomUrl extends BaseUrl {
	/**
	 * APP应用服务器根路径(内测环境)
	 */
	public static String TEST_APP_ROOT_HTTP = "http://203.0.113.1:10080/wisdomprovider/router?";
	/**
	 * APP应用服务器根路径(正式环境)
	 */
	public static String ZS_APP_ROOT_HTTP = "http://portal-wisdom.example:8080/wisdomprovider/router?";
	/**
	 * 文件服务器(内测环境)
	 */
	public static String TEST_UPLOAD_HTTP = "http://203.0.113.1:10080/wisdomfile/";
	/**
	 * 文件服务器(正式环境)
	 */
	public static String ZS_UPLOAD_HTTP = "http://portal-wisdom.example:8080/wisdomfile/";

	/**
	 * 按环境代码取地址，未知代码时各地址为 null。值在构造时从静态字段复制。
	 */
	public WisdomUrl(String environmentCode) {
		// The comparison starts from the enum code, so a null environment code matches neither
		// branch instead of throwing.
		if (EnvironmentEnum.TEST.getCode().equals(environmentCode)) {
			appRootHttp = TEST_APP_ROOT_HTTP;
			uploadHttp = TEST_UPLOAD_HTTP;
		} else if (EnvironmentEnum.ZS.getCode().equals(environmentCode)) {
			appRootHttp = ZS_APP_ROOT_HTTP;
			uploadHttp = ZS_UPLOAD_HTTP;
		}
	}
}
