/*
 * Plain data record of extra profile fields: a birthday held as a Long, an intro text and a list
 * of topic tags. All are read-only here and null when absent.
 */
package com.chat.base.tabi.tbean.user;

import java.util.List;

public class TabiUserExtra {
    //	生日
    private Long birthday;
    //	简介
    private String intro;
    //	标签
    private List<String> topics;

    public Long getBirthday() {
        return birthday;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getTopics() {
        return topics;
    }
}
