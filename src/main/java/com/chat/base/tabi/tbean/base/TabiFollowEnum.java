/*
 * Pairs follow states with integers, with UNFOLLOW as 1 and FOLLOW as 0, and converts a number
 * back through valueOf(int).
 */
package com.chat.base.tabi.tbean.base;

public enum TabiFollowEnum {
    UNFOLLOW(1),
    FOLLOW(0);

    private final int value;

    TabiFollowEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over the two constants: valueOf(0) gives FOLLOW, valueOf(1) gives UNFOLLOW, and
     * any other number, such as 2, throws IllegalArgumentException. This overloads the built-in
     * valueOf(String) rather than replacing it.
     */
    public static TabiFollowEnum valueOf(int value) {
        for (TabiFollowEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }
}
