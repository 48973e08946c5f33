/*
 * An attachment record, Serializable so it can travel in Intent extras as the preview screens read
 * it; url is the address they load, and fileType goes to FileTypeEnum.parse to pick an icon.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 附件
 */
public class UploadFileEntity implements Serializable {
    private String name;
    private String fileUrl;
    /** 预览用地址 */
    private String url;
    /** FileTypeEnum 的值 */
    private int fileType;

    public String getName() {
        return name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
