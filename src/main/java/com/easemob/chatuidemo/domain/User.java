/*
 * A serializable value object for the signed-in user: account names, profile fields, role,
 * activation and login status, and app update details. It has no logic beyond plain field access.
 */
package com.easemob.chatuidemo.domain;

import java.io.Serializable;

/**
 * 当前登录用户
 */
public class User implements Serializable {
    private String userId;
    /** 聊天账号 */
    private String username;
    /** 登录账号 */
    private String loginUsername;
    /**
     * This field has a setter but no getter here, as do loginUsername, nickName, roleCode,
     * firstLogin and checkedLogin, so this class only stores these values.
     */
    private String password;
    private String realName;
    private String nickName;
    /**
     * This field has a getter but no setter, as do imageUrl and the three update fields below. No
     * code in this class assigns them, so their values come from outside it.
     */
    private String studentNo;
    private String imageUrl;
    /** RoleTypeEnum 的值 */
    private String roleCode;
    private int firstLogin;
    /** 2 为账号未激活 */
    private int state;
    /** 1 已登录，4 聊天服务器登录失败 */
    private int checkedLogin;
    /**
     * Update details: a package URL, a version code kept as text rather than a number, and an int
     * forceUpdate flag.
     */
    private String appPackageUrl;
    private String appVersionCode;
    private int forceUpdate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setLoginUsername(String loginUsername) {
        this.loginUsername = loginUsername;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public int getState() {
        return state;
    }

    public void setCheckedLogin(int checkedLogin) {
        this.checkedLogin = checkedLogin;
    }

    public String getAppPackageUrl() {
        return appPackageUrl;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }
}
