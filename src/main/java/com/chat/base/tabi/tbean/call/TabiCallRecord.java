/*
 * Describes one call-log entry: caller and callee uids, the other side's profile (avatar, age,
 * country, gender, nickname), online state, start time, duration and a page identifier. Every
 * field is boxed or a String, so any getter returns null for data that was never filled. The
 * identity and timing fields (calleeId, callerId, startTime, pageId) have getters only, while the
 * profile fields, duration and online state can also be set.
 */
package com.chat.base.tabi.tbean.call;

public class TabiCallRecord {
    /**
     * 被叫人uid
     */
    private Long calleeId;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 年龄
     */
    private Integer age;
    /**
     * 国籍
     */
    private String country;
    /**
     * 性别
     */

    private Integer gender;
    /**
     * 音视频通话时长
     */
    private Long duration;
    /**
     * 音视频通话开始时间
     */
    private Long startTime;
    /**
     * 页面标识符
     */
    private Long pageId;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 在线状态
     */
    private Integer online;

    /**
     * 主叫人uid
     */
    private Long callerId;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;

    }

    public Long getCalleeId() {
        return calleeId;
    }

    public Long getCallerId() {
        return callerId;
    }

    /**
     * Boxed Long: auto-unboxing a null duration into a long throws NullPointerException, so check
     * it first.
     */
    public Long getDuration() {
        return duration;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getPageId() {
        return pageId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }
}
