package com.chat.base.tabi.tbean;

/**
 * Call invitation sent to the callee: the caller's profile and the callee's channel token.
 */
public class TabiCallInvitation {
    /**
     * Filled through setters only. Age and gender are boxed, so unset values stay null.
     */
    private String avatar;
    private Integer age;
    private String nickName;
    private String calleeToken;
    private Integer gender;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCalleeToken(String calleeToken) {
        this.calleeToken = calleeToken;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }
}
