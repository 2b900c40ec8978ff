/*
 * Defines a gift chat message for the io.rong IM library, tagged "FD:GiftMsg" and flagged as
 * counted and persisted. It travels two ways. encode turns the eight fields and any sender user
 * info into a UTF-8 JSON object, and the byte[] constructor reads that JSON back. writeToParcel
 * and the Parcel constructor copy the same data through an Android Parcel, and CREATOR lets the
 * framework rebuild instances from one.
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
 * The tag value is the type string paired with this class, and the flags mark the message as
 * counted and persisted.
 */
@MessageTag(value = "FD:GiftMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TabiGiftMessage extends MessageContent {

	/**
	 * Each of these fields goes into the JSON payload under a key equal to its own name.
	 */
	private String content;
	private int quantity;
	private String giftId;
	private int touid;
	private int diamond;
	private String sendTime;
	private String giftName;
	private String imageUrl;

	/**
	 * 消息编码
	 */
	@Override
	public byte[] encode() {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("content", content);
			jsonObject.put("quantity", quantity);
			jsonObject.put("touid", touid);
			jsonObject.put("diamond", diamond);
			jsonObject.put("giftId", giftId);
			jsonObject.put("sendTime", sendTime);
			jsonObject.put("giftName", giftName);
			jsonObject.put("imageUrl", imageUrl);
			// The user key is added only when getJSONUserInfo returns non-null, so messages
			// without attached user info omit it entirely.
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

	public int getDiamond() {
		return diamond;
	}

	public String getGiftId() {
		return giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getSendTime() {
		return sendTime;
	}

	public int getTouid() { return touid; }

	public void setContent(String content) {
		this.content = content;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setTouid(int touid) {
		this.touid = touid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "GiftMessage{" +
				"content='" + content + '\'' +
				", quantity=" + quantity +
				", giftId=" + giftId +
				", touid=" + touid +
				", diamond=" + diamond +
				", sendTime='" + sendTime + '\'' +
				", giftName='" + giftName + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				'}';
	}

	/**
	 * The write order (content, quantity, touid, diamond, giftId, sendTime, giftName, imageUrl,
	 * user info) differs from the declaration order, and the Parcel constructor must read in
	 * exactly this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
		dest.writeInt(quantity);
		dest.writeInt(touid);
		dest.writeInt(diamond);
		dest.writeString(giftId);
		dest.writeString(sendTime);
		dest.writeString(giftName);
		dest.writeString(imageUrl);
		ParcelUtils.writeToParcel(dest, getUserInfo());
	}

    /**
     * Leaves every field at its default so an outgoing message can be filled through the setters.
     */
    public TabiGiftMessage() {
    }

	public TabiGiftMessage(byte[] data) {
		String jsonStr = new String(data, StandardCharsets.UTF_8);
		try {
			// If the bytes are not valid JSON, the exception is printed and every field keeps its
			// default.
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Keys are read only when present, so a missing key leaves a string field null and an
			// int field 0.
			if (jsonObject.has("content")) content = jsonObject.optString("content");
			if (jsonObject.has("quantity")) quantity = jsonObject.optInt("quantity");
			if (jsonObject.has("giftId")) giftId = jsonObject.optString("giftId");
			if (jsonObject.has("touid")) touid = jsonObject.optInt("touid");
			if (jsonObject.has("diamond")) diamond = jsonObject.optInt("diamond");
			if (jsonObject.has("sendTime")) sendTime = jsonObject.optString("sendTime");
			if (jsonObject.has("giftName")) giftName = jsonObject.optString("giftName");
			// imageUrl skips the has check, and optString returns an empty string for a missing
			// key, so imageUrl becomes empty rather than null.
			imageUrl = jsonObject.optString("imageUrl");
			if (jsonObject.has("user"))
				this.setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Reads back in the same order writeToParcel wrote; any mismatch would shift every later
	 * value.
	 */
	public TabiGiftMessage(Parcel in) {
		content = in.readString();
		quantity = in.readInt();
		touid = in.readInt();
		diamond = in.readInt();
		giftId = in.readString();
		sendTime = in.readString();
		giftName = in.readString();
		imageUrl = in.readString();
		setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
	}



	/**
	 * Android finds this static field to rebuild the message from a Parcel, using the Parcel
	 * constructor.
	 */
	public static final Creator<TabiGiftMessage> CREATOR = new Creator<TabiGiftMessage>() {
		@Override
		public TabiGiftMessage createFromParcel(Parcel source) {
			return new TabiGiftMessage(source);
		}

		@Override
		public TabiGiftMessage[] newArray(int size) {
			return new TabiGiftMessage[size];
		}
	};
}
