/*
 * Tenant addresses: the application server root URL and the file server URL, as received.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 租户接口地址：应用服务器根地址和文件服务器地址
 */
public class InterfaceAddressEntity {
    private String providerUrl;
    private String fileUrl;

    public String getProviderUrl() {
        return providerUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
