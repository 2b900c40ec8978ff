package app.core.base.common.util;

import com.chat.base.tabi.tbean.msg.TabiVideoCallStatusMessage;

import app.util.AppUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Tells the peer how a call ended: an IM message (TabiVideoCallStatusMessage) in the private
 * conversation with them (target id AppUtils.formatTabiId(uid)), shown there as "no answer" or as the call's duration. The flag travels
 * in the message's extra.
 */
public final class CallMessageSender {

    /**
     * uid must parse as a long. The send has no callback, so a failed send is not reported.
     */
    public static void sendCallStatus(String uid, int status, String duration, int flag) {
        TabiVideoCallStatusMessage content = new TabiVideoCallStatusMessage();
        content.setCallStatus(status);
        content.setDuration(duration);
        content.setExtra(String.valueOf(flag));
        RongIMClient.getInstance().sendMessage(
                Message.obtain(AppUtils.formatTabiId(Long.valueOf(uid)), Conversation.ConversationType.PRIVATE, content), null, null, null);
    }

    /** The caller's report of its own call, without a flag. */
    public static void sendCallerStatus(String uid, String duration, int status) {
        // The status and duration arguments come in the opposite order to sendCallStatus's; the
        // flag is always 0.
        sendCallStatus(uid, status, duration, 0);
    }
}
