/*
 * Holds one answer to a question, tied to a message id, a uid and a sid. Everything is set through
 * the constructor, and only uid can change afterwards.
 */
package com.chat.base.tabi.tbean.msg;

public class TabiMessageExtraResponse {
    private String msgId;
    private String question;
    private String answer;
    private String uid;
    /**
     * sid is a boxed Long and may be null.
     */
    private Long sid;



    /**
     * The parameter order puts msgId fourth, after uid, unlike the field order.
     */
    public TabiMessageExtraResponse(String question, String answer, String uid, String msgId, Long sid) {
        this.question = question;
        this.answer = answer;
        this.uid = uid;
        this.sid = sid;
        this.msgId = msgId;
    }

    public String getAnswer() {
        return answer;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getQuestion() {
        return question;
    }

    public Long getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
}
