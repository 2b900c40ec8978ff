package app.core.base.common.util;

import app.util.AppUtils;

import com.chat.base.tabi.tbean.msg.TabiGiftMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Writes a gift the user sent (already accepted by the server) into the local chat history with
 * the receiver, as a sent TabiGiftMessage, so the conversation shows it.
 */
public final class GiftRecordUtil {

    /**
     * Writes only to the local history; nothing is sent to the receiver. uid must parse as a long.
     */
    public static void recordGift(String uid, String giftId, String iconUrl, Integer anchorIncome, String name) {
        TabiGiftMessage content = new TabiGiftMessage();
        content.setGiftId(giftId);
        content.setImageUrl(iconUrl);
        content.setGiftName(name);
        // The host's income is stored as the diamond count, and the quantity is always 1.
        content.setDiamond(anchorIncome);
        content.setQuantity(1);
        content.setSendTime(String.valueOf(System.currentTimeMillis()));
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, AppUtils.formatTabiId(Long.valueOf(uid)),
                Message.SentStatus.SENT, content, System.currentTimeMillis(), null);
    }
}
