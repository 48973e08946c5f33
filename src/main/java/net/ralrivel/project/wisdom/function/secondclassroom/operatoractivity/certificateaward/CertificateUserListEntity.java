/*
 * Serializable data for one member in a certificate activity member list. Only the checked flag
 * can be changed after creation; the member list adapter flips it on row clicks.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import java.io.Serializable;

/**
 * 证书活动成员;addBtn为true时是列表中的添加按钮
 */
public class CertificateUserListEntity implements Serializable {
    private String realName;
    private String studentNo;
    private String imageUrl;
    /**
     * Selection lives here rather than in a view, so it survives row recycling.
     */
    private boolean checked;
    private boolean addBtn;

    public String getRealName() {
        return realName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAddBtn() {
        return addBtn;
    }
}
