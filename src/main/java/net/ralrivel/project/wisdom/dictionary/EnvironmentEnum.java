/*
 * Run environments, each holding a string code that getCode returns for comparison with the
 * manifest value.
 */
package net.ralrivel.project.wisdom.dictionary;

/**
 * 运行环境，代码写在清单 meta-data "current_environment_code" 中（非数字，meta-data 才按字符串读出）
 */
public enum EnvironmentEnum {
    TEST("test"), ZS("zs");

    private final String code;

    EnvironmentEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
