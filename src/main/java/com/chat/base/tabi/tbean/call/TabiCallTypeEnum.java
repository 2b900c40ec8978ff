/*
 * Maps call kinds to integer codes and back.
 */
package com.chat.base.tabi.tbean.call;

public enum TabiCallTypeEnum {

    //免费匹配
    MATCH_FREE(1,"免费匹配通话"),
    //付费匹配
    MATCH_PAID(2,"付费匹配通话"),
    //标准视频通话
    VIDEO_NORMAL(0,"标准视频通话");

    private TabiCallTypeEnum(int value, String desc){
        this.value = value;
        this.desc = desc;
    }
    private final int  value;
    private final String desc;

    public int getValue() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String) with a linear search on the code. valueOf(2) returns
     * MATCH_PAID, and an unknown code such as 3 throws IllegalArgumentException. Codes differ from
     * ordinals: VIDEO_NORMAL has code 0 but ordinal 2.
     */
    public static TabiCallTypeEnum valueOf(int value){
        for(TabiCallTypeEnum callType:values()){
            if(callType.value==value){
                return callType;
            }
        }
        throw new IllegalArgumentException("No matching constant for ["+value+"]");
    }
}
