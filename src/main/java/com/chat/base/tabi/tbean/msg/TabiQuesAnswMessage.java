/*
 * Defines a question-and-answer chat message for the io.rong IM library, tagged
 * "YM:QuestionAnswerMsg". It carries a content string, a send time and optional sender user info.
 * encode writes these as a UTF-8 JSON object, and the byte[] constructor parses that JSON back.
 * writeToParcel, the Parcel constructor and CREATOR copy the same data across a Parcel in the
 * order content, sendTime, user info.
 */
package com.chat.base.tabi.tbean.msg;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "YM:QuestionAnswerMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TabiQuesAnswMessage extends MessageContent {

    private String content;
    private String sendTime;
    /**
     * 消息编码
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            // For org.json, put with a null value removes the key, so a null content or sendTime
            // is simply absent from the JSON.
            jsonObject.put("content", content);
            jsonObject.put("sendTime", sendTime);
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
    }


    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(sendTime);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public TabiQuesAnswMessage(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);
        try {
            // Malformed JSON is printed and leaves both fields null. A key that is missing keeps
            // its field null.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("content")) content = jsonObject.optString("content");
            if (jsonObject.has("sendTime")) sendTime = jsonObject.optString("sendTime");
            // getJSONObject throws if "user" holds a non-object value, and the catch then leaves
            // user info unset.
            if (jsonObject.has("user"))
                this.setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts with null fields for building an outgoing message through the setters.
     */
    public TabiQuesAnswMessage() {
    }

    /**
     * Must read in the order writeToParcel wrote: content, sendTime, then user info.
     */
    public TabiQuesAnswMessage(Parcel in) {
        content = in.readString();
        sendTime = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Android uses this static field to rebuild the message from a Parcel.
     */
    public static final Creator<TabiQuesAnswMessage> CREATOR = new Creator<TabiQuesAnswMessage>() {
        @Override
        public TabiQuesAnswMessage createFromParcel(Parcel source) {
            return new TabiQuesAnswMessage(source);
        }

        @Override
        public TabiQuesAnswMessage[] newArray(int size) {
            return new TabiQuesAnswMessage[size];
        }
    };
}
