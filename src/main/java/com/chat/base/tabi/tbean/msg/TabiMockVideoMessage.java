/*
 * Plain data holder for a video entry: a resource URL, playback settings, profile fields, an id
 * pair and an extra string, set and read through accessors.
 */
package com.chat.base.tabi.tbean.msg;

public class TabiMockVideoMessage {
    private String resUrl;
    /**
     * playVoice and duration start at 0 until their setters are called.
     */
    private int playVoice = 0;
    private double duration = 0;
    private String age;
    private String gender;
    private String nickName;
    private String avatar;
    /**
     * sid has a getter but no setter, so code that uses only the shown methods always reads 0.
     */
    private long sid;
    private String uid;
    private String extra;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public double getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public String getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPlayVoice() {
        return playVoice;
    }

    public String getResUrl() {
        return resUrl;
    }

    public long getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPlayVoice(int playVoice) {
        this.playVoice = playVoice;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
