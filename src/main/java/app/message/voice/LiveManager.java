/*
 * Tracks the three call roles in separate fields: inviteeId and inviteChannel for the invitation
 * this side sent, callerId and incomingChannel for the call ringing here, and peerId and channel
 * for the call being talked on. initialize registers one IM receive listener that passes every
 * CommandMessage to onSignal. onSignal checks sender and channel against those fields and reports
 * to whichever listeners are set. Outgoing signals all go through send, and an invite that fails
 * to send is fed back into onSignal as a refuse from the callee. initialize must run before any
 * signal can be received.
 */
package app.message.voice;

import app.util.AppUtils;
import app.util.ChatTargetUtil;
import app.util.GsonHelper;

import com.chat.message.tabi.iactivity.TabiActVideoChatCallee;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

/**
 * Call signalling for 1:1 video calls. The signals are IM command messages to the other side, their
 * data the channel id: "invite" (extra: the caller's TabiCallInvitation JSON), "accept", "refuse",
 * "cancel" and "hangup". One invitation out, one call in and one call in progress are followed.
 * Listener methods may run off the UI thread.
 */
public class LiveManager {

    /** The outgoing invitation of the loading screens. */
    public interface LiveCallback {
        void onConnected();

        void onFailed();

        void onCanceled();
    }

    /** The outgoing invitation of the dialing screen. */
    public interface CallListener {
        void onConnected();

        void onPeerHangUp();

        void onCanceled();
    }

    /** The incoming call. */
    public interface CallStateListener {
        void onAccepted();

        void onCanceled();
    }

    private static final LiveManager instance = new LiveManager();

    private final RongIMClient.OnReceiveMessageWrapperListener receiver = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            if (message.getContent() instanceof CommandMessage) {
                // The message's target id is used as the sender, and it is compared with the ids
                // formatted by AppUtils.formatTabiId.
                onSignal(message.getTargetId(), (CommandMessage) message.getContent());
            }
            return false;
        }
    };
    private LiveCallback callback;
    private CallListener callListener;
    private CallStateListener callStateListener;
    private String inviteeId;
    private String inviteChannel;
    private String callerId;
    private String incomingChannel;
    private String peerId;
    private String channel;

    public static LiveManager getInstance() {
        return instance;
    }

    public void initialize() {
        RongIMClient.addOnReceiveMessageListener(receiver);
    }

    public void release() {
        RongIMClient.removeOnReceiveMessageListener(receiver);
        // Clearing the three ids is enough to make onSignal ignore later accept, refuse, cancel
        // and hangup signals, because each match needs an id; the channel fields keep their
        // values.
        inviteeId = callerId = peerId = null;
    }

    public void setCallback(LiveCallback callback) {
        this.callback = callback;
    }

    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    public void setCallStateListener(CallStateListener callStateListener) {
        this.callStateListener = callStateListener;
    }

    /**
     * dial and sendInvite do the same thing.
     */
    public void dial(String calleeUid, Long channelId, String invitation) {
        sendInvite(calleeUid, channelId, invitation);
    }

    public void sendInvite(String calleeUid, Long channelId, String invitation) {
        // A second invite overwrites inviteeId and inviteChannel, so replies to the earlier
        // invitation no longer match; the id is formatted so it equals the target id of the
        // callee's replies.
        inviteeId = AppUtils.formatTabiId(Long.valueOf(calleeUid));
        inviteChannel = String.valueOf(channelId);
        send(inviteeId, "invite", inviteChannel, invitation);
    }

    public void cancelInvite() {
        // With no invitation pending (already accepted, refused or cancelled), nothing is sent and
        // no listener is told.
        if (inviteeId == null) {
            return;
        }
        send(inviteeId, "cancel", inviteChannel, null);
        inviteeId = null;
        // Both outgoing listeners hear onCanceled because this side withdrew; a refuse or cancel
        // from the peer reaches them as onFailed and onPeerHangUp instead.
        if (callback != null) callback.onCanceled();
        if (callListener != null) callListener.onCanceled();
    }

    /** Withdraws the invitation while it rings; ends the call in progress otherwise. */
    public void hangUp() {
        // While inviteeId is set, the invitation has not been accepted, so hanging up means
        // cancelling it; an accept clears inviteeId and records the callee in peerId.
        if (inviteeId != null) {
            cancelInvite();
        } else if (peerId != null) {
            // No listener is called for a local hang-up; only a hangup sent by the peer reaches
            // callListener.
            send(peerId, "hangup", channel, null);
            peerId = null;
        }
    }

    public void answerCall(Long callerId, Long channelId) {
        // Only the signal is sent: callerId stays set and peerId is not recorded here, so a later
        // hangup from the caller matches only once talk has been called.
        send(AppUtils.formatTabiId(callerId), "accept", String.valueOf(channelId), null);
    }

    /** The incoming call is refused (it was rejected with the server). */
    public void stopRinging() {
        if (callerId == null) {
            return;
        }
        // refuse goes out only while callerId is set, which is after an invite and before that
        // call was accepted or cancelled.
        send(callerId, "refuse", incomingChannel, null);
        callerId = null;
    }

    /**
     * extra is null for every signal except invite.
     */
    private void send(String targetId, String name, String channelId, String extra) {
        CommandMessage signal = CommandMessage.obtain(name, channelId);
        signal.setExtra(extra);
        RongIMClient.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, signal), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        // Only a failed invite is acted on: it becomes a refuse from the callee on
                        // the same channel, so the outgoing listeners react as if the peer had
                        // declined. Failed accept, refuse, cancel and hangup signals are dropped.
                        if (name.equals("invite")) {
                            onSignal(targetId, CommandMessage.obtain("refuse", channelId));
                        }
                    }
                });
    }

    private void onSignal(String senderId, CommandMessage signal) {
        String channelId = signal.getData();
        // Both the sender and the channel must match, so a late reply about an older call is
        // ignored. For example, after inviting X on channel 7, a refuse from X for channel 6
        // leaves both flags false.
        boolean outgoing = senderId.equals(inviteeId) && channelId.equals(inviteChannel);
        boolean incoming = senderId.equals(callerId) && channelId.equals(incomingChannel);
        switch (signal.getName()) {
            case "invite":
                // An invite is taken without checking the other fields, so it replaces any call
                // already ringing here.
                callerId = senderId;
                incomingChannel = channelId;
                LiveEventBus.get("tabi_real_video_call_coming").post(true);
                JsonObject invitation = GsonHelper.getInstance().fromJson(signal.getExtra(), JsonObject.class);
                // The extra must hold avatar, nickName, calleeToken and age; the ringing screen
                // gets the channel and the caller's user id from ChatTargetUtil.toUserId.
                TabiActVideoChatCallee.videoCalleeLaunch(Long.valueOf(channelId), Long.valueOf(ChatTargetUtil.toUserId(senderId)),
                        invitation.get("avatar").getAsString(), invitation.get("nickName").getAsString(),
                        invitation.get("calleeToken").getAsString(), invitation.get("age").getAsInt());
                break;
            case "accept":
                if (outgoing) {
                    // inviteeId is cleared before talk, so hangUp now ends the call instead of
                    // cancelling it, and a repeated accept is ignored.
                    inviteeId = null;
                    talk(senderId, channelId);
                    if (callback != null) callback.onConnected();
                    if (callListener != null) callListener.onConnected();
                } else if (incoming) {
                    callerId = null;
                    talk(senderId, channelId);
                    if (callStateListener != null) callStateListener.onAccepted();
                }
                break;
            // refuse and cancel are handled alike: for the dialer both mean the callee will not
            // talk, and for the callee both end the ringing.
            case "refuse":
            case "cancel":
                if (outgoing) {
                    inviteeId = null;
                    if (callback != null) callback.onFailed();
                    if (callListener != null) callListener.onPeerHangUp();
                } else if (incoming) {
                    callerId = null;
                    if (callStateListener != null) callStateListener.onCanceled();
                }
                break;
            case "hangup":
                // Only the peer of the current call, on its channel, can end it; a hangup for a
                // finished or different call is dropped.
                if (senderId.equals(peerId) && channelId.equals(channel)) {
                    peerId = null;
                    if (callListener != null) callListener.onPeerHangUp();
                }
                break;
        }
    }

    /** The call in progress on the channel is with peerId (a match call, which rings for no one, starts here). */
    public void talk(String peerId, String channelId) {
        // Any earlier call is overwritten; the invitation and ringing fields are left as they are.
        this.peerId = peerId;
        this.channel = channelId;
    }
}
