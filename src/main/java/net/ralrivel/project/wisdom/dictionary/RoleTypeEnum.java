/*
 * User roles, each carrying a string value; Student is the only role defined.
 */
package net.ralrivel.project.wisdom.dictionary;

/**
 * 用户角色
 */
public enum RoleTypeEnum {
    Student("student");

    private final String value;

    RoleTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
