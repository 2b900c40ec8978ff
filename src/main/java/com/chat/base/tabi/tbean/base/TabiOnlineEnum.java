/*
 * Pairs online states with integer codes. The declaration order differs from the numeric order, so
 * ordinal() cannot stand in for getValue(): BUSY has ordinal 0 but value 1.
 */
package com.chat.base.tabi.tbean.base;

//在线状态:0在线 1忙碌 2离线
public enum TabiOnlineEnum {
    BUSY(1),//忙碌
    ONLINE(0), //在线/空闲
    OFFLINE(2); //离线

    private final int value;

    TabiOnlineEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * valueOf(2) gives OFFLINE; 3 or any other unlisted value throws IllegalArgumentException.
     */
    public static TabiOnlineEnum valueOf(int value) {
        for (TabiOnlineEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }
}
