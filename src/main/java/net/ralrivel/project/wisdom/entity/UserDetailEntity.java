/*
 * Read-only profile details of a user: organization, batch, level and specialty names, plus
 * mobile, email and address. All are strings with getters only, each null until filled from
 * outside.
 */
package net.ralrivel.project.wisdom.entity;

public class UserDetailEntity {
    private String sno;
    private String orgName;
    private String batchName;
    private String levelName;
    private String specialtyName;
    private String mobile;
    private String email;
    private String address;

    public String getSno() {
        return sno;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }
}
