/*
 * Holds reply options, answer options, timing and voice settings, and a sid for a message. Only
 * age has a setter, so through the shown methods every other field keeps its default: null for
 * strings and the boxed sid, 0 for ints.
 */
package com.chat.base.tabi.tbean.msg;

public class TaiMessageExtra {
    private String msgId;
    private String timeRange;
    private int queryNeeded;
    private String replyItem1;
    private String replyItem2;
    private String answerItem1;
    private String answerItem2;
    /**
     * age defaults to "23" rather than null, so getAge returns that string until setAge is called.
     */
    private String age = "23";
    private int answerNeeded;
    private int timeLimit;
    private int playVoice;
    /**
     * sid is a boxed Long and is null by default.
     */
    private Long sid;

    public String getAge() {
        return age;
    }

    public String getAnswerItem1() {
        return answerItem1;
    }

    public String getAnswerItem2() {
        return answerItem2;
    }

    public int getAnswerNeeded() {
        return answerNeeded;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getPlayVoice() {
        return playVoice;
    }

    public int getQueryNeeded() {
        return queryNeeded;
    }

    public String getReplyItem1() {
        return replyItem1;
    }

    public String getReplyItem2() {
        return replyItem2;
    }

    public Long getSid() {
        return sid;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
