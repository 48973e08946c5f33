/*
 * The server's current app version, with a download URL and a force-update flag. It is
 * Serializable, so it can be put in an Intent or Bundle.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 服务端当前版本
 */
public class ApkVersionEntity implements Serializable {
    private String versionCode;
    /** 1 为强制更新 */
    private int forceUpdate;
    private String packageUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getPackageUrl() {
        return packageUrl;
    }
}
