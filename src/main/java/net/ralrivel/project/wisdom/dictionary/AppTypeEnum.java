/*
 * Client type value; Android carries the number 1.
 */
package net.ralrivel.project.wisdom.dictionary;

/**
 * 客户端类型
 */
public enum AppTypeEnum {
    Android(1);

    private final int value;

    AppTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
