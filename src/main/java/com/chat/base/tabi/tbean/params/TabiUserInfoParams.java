/*
 * Carries profile fields for a user info update: avatar, birthday, gender, intro and nickname. All
 * are boxed and start null, so unset fields remain null; avatar, gender and nickname can also be
 * read back.
 */
package com.chat.base.tabi.tbean.params;

public class TabiUserInfoParams {
    private String avatar;
    private Long birthday;
    private Integer gender;
    private String intro;
    private String nickName;

    public String getAvatar() {
        return avatar;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
