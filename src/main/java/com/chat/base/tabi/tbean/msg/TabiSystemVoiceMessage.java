/*
 * RongIM message content for a system voice clip, registered under its tag as counted and
 * persisted. It has two serial forms that must stay in step field by field. The first is UTF-8
 * JSON, built by encode and read by the byte[] constructor. The second is a Parcel, written by
 * writeToParcel and read by the Parcel constructor through CREATOR.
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

/**
 * System voice message: the audio's remote URL and its duration in seconds, shown like a voice
 * bubble.
 */
@MessageTag(value = "YM:SystemVoiceMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TabiSystemVoiceMessage extends MessageContent {

    private String remoteUrl;
    private int duration;

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("remoteUrl", remoteUrl);
            jsonObject.put("duration", duration);
            // The "user" key is written only when sender info exists, which matches the
            // has("user") check on decode.
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is only logged, so the bytes still hold whatever keys were put before it
        // was thrown.
        return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of string, int, then user info must match the read order in the Parcel
        // constructor.
        dest.writeString(remoteUrl);
        dest.writeInt(duration);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public TabiSystemVoiceMessage(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // An absent key leaves remoteUrl null, and optInt leaves duration at 0. Malformed JSON
            // is caught and leaves both at these defaults.
            if (jsonObject.has("remoteUrl")) remoteUrl = jsonObject.optString("remoteUrl");
            duration = jsonObject.optInt("duration");
            if (jsonObject.has("user"))
                this.setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public TabiSystemVoiceMessage(Parcel in) {
        remoteUrl = in.readString();
        duration = in.readInt();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Creator<TabiSystemVoiceMessage> CREATOR = new Creator<TabiSystemVoiceMessage>() {
        @Override
        public TabiSystemVoiceMessage createFromParcel(Parcel source) {
            return new TabiSystemVoiceMessage(source);
        }

        @Override
        public TabiSystemVoiceMessage[] newArray(int size) {
            return new TabiSystemVoiceMessage[size];
        }
    };
}
