/*
 * Defines a video-call state message for the io.rong IM library, tagged "FD:VideoCallStateMsg". It
 * holds a numeric callStatus, a duration string, an extra string and optional user info. encode
 * builds UTF-8 JSON from them, and the byte[] constructor overwrites only the fields present in
 * incoming JSON. The Parcel path writes and reads callStatus, duration, extra, then user info. The
 * Status enum pairs names with the codes 1 to 5, but nothing here ties callStatus to those codes.
 */
package com.chat.base.tabi.tbean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "FD:VideoCallStateMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TabiVideoCallStatusMessage extends MessageContent {


    public static final Parcelable.Creator<TabiVideoCallStatusMessage> CREATOR = new Parcelable.Creator<TabiVideoCallStatusMessage>() {

        @Override
        public TabiVideoCallStatusMessage createFromParcel(Parcel source) {

            return new TabiVideoCallStatusMessage(source);
        }

        @Override
        public TabiVideoCallStatusMessage[] newArray(int size) {
            return new TabiVideoCallStatusMessage[size];
        }
    };
    /**
     * The defaults apply whenever a key is missing: callStatus 0, which matches no Status code,
     * duration "00:00:00" and extra empty.
     */
    private int callStatus = 0;
    private String duration = "00:00:00";
    private String extra = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("callStatus", callStatus);
            jsonObject.put("duration", duration);
            jsonObject.put("extra", extra);

            // The user key is written only when user info converts to a non-null JSON object.
            if (this.getJSONUserInfo() != null) {
                jsonObject.putOpt("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // getBytes with a charset name declares a checked encoding exception, hence this catch. If
        // it fails, encode returns null.
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public int getCallStatus() {
        return callStatus;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * These override the base class's extra accessors, so calls through the base type read and
     * write this field.
     */
    @Override
    public String getExtra() {
        return extra;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callStatus);
        dest.writeString(duration);
        dest.writeString(extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public TabiVideoCallStatusMessage() {
    }

    /**
     * Must read in the same order writeToParcel wrote.
     */
    public TabiVideoCallStatusMessage(Parcel in) {
        callStatus = in.readInt();
        duration = in.readString();
        extra = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }



    public TabiVideoCallStatusMessage(byte[] data) {
        this();

        String jsonStr = null;
        try {
            jsonStr = new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // getInt and getString throw on values they cannot convert, for example callStatus
            // given as "abc". The catch then stops parsing, so "duration", "extra" and "user" keep
            // their defaults.
            if (jsonObj.has("callStatus")) callStatus =  jsonObj.getInt("callStatus");

            if (jsonObj.has("duration")) duration = jsonObj.getString("duration");

            if (jsonObj.has("extra")) extra = jsonObj.getString("extra");

            if (jsonObj.has("user")) this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each constant carries its integer code, and getStatus returns it for comparison with
     * callStatus.
     */
    public enum Status {
        MY_HANG_UP(1),
        OTHER_HANG_UP(2),
        TAI_NOT_PICK_UP(3),
        TAI_PICK_UP(4),
        OFF_LINE(5);

        private int status;

        Status(int status) {
            this.status = status;
        }

        public int getStatus() {
            return this.status;
        }
    }
}
