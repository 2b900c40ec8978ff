/*
 * Pairs the two genders with integer codes and converts a code back to its constant.
 */
package com.chat.base.tabi.tbean.base;

//性别
public enum TabiGenderEnum {
    MALE(1),//男性
    FEMALE(0);//女性

    private final int value;

    TabiGenderEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * valueOf(1) gives MALE and valueOf(0) gives FEMALE. Any other value, such as -1 or 2, throws
     * IllegalArgumentException, so callers passing unchecked input must catch it.
     */
    public static TabiGenderEnum valueOf(int value) {
        for (TabiGenderEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }
}
