/*
 * Maps true and false to the integers 1 and 0 used by entity flags.
 */
package net.ralrivel.project.wisdom.dictionary;

public enum BooleanEnum {
    True(1), False(0);

    private final int value;

    BooleanEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
