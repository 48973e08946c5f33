/*
 * Holds the reply to completing personal details at registration: login flag, names, role types,
 * user ids and state. No code here sets a field, so each keeps its Java default (0 or null) until
 * filled from outside.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 完善个人信息（注册）的应答
 */
public class PersonalInformationRegisterEntity {
    private int firstLogin;
    private String nickName;
    private String realName;
    private String roleTypes;
    private String userId;
    private String userName;
    private int state;

    public int getFirstLogin() {
        return firstLogin;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getRoleTypes() {
        return roleTypes;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getState() {
        return state;
    }
}
