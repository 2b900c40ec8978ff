/*
 * Maps named error cases to integer codes, all distinct. Since no lookup from a code is declared,
 * a caller matching a number compares it with getCode of each constant.
 */
package com.chat.base.tabi.tbean.base;

//错误码
public enum TabiErrorCodeEnum {
    CALL_RECORD_REPEAT_ERROR(5105),//通话记录重复生成
    LOGIN_AREA_NOT_OPEN(404),   //未开放登录地区
    DUPLICATE_NICKNAME(5103),    //昵称重复
    BALANCE_NOT_ENOUGH(5102),    //余额不足
    TOKEN_INVALID(5001),    //token失效
    ACCOUNT_OR_PASSWORD_ERROR(5404),   //账号或者密码错误
    CALL_USER_BUSY_NOW(5104),    //用户繁忙
    CALL_NOT_SUPPORT_COMMON_COMMON(5107),
    /**
     * The lone semicolon ends the constant list and is required before the field and constructor;
     * the trailing comma before it is allowed.
     */
    ;

    private final int code;

    TabiErrorCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
