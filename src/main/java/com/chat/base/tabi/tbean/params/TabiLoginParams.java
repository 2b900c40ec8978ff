/*
 * Collects login inputs: user id, token, source, nickname, open id, password, language and OS
 * info, all nullable until set. Getters exist for language, nickname, source, token and uid, while
 * open id, password and OS info are only written through setters here.
 */
package com.chat.base.tabi.tbean.params;

public class TabiLoginParams {
    private Long uid;
    private String token;
    /**
     * Boxed Integer, so getSource returns null when no source was set, and unboxing that result to
     * int would throw.
     */
    private Integer source;
    private String nickName;
    private String openId;
    private String password;
    private String lang;
    private String osInfo;

    public String getLang() {
        return lang;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public Long getUid() {
        return uid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
