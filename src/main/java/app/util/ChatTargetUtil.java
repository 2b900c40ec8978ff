package app.util;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.common.OfficialMessage;
import com.chat.base.tabi.tbean.msg.TabiMockVideoMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.brivivex.CacheManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

/**
 * IM chat targets: a target id is "gl_tabi" + the user id (AppUtils.formatTabiId), "100001" being the
 * official account. While init() holds, every received message except call signals (LiveManager's)
 * goes out as "tabi_message_receive"; the official account's text is an OfficialMessage JSON and goes
 * out as "tabi_update_user_account_info" too. A mock video call (command "mockVideo", a
 * TabiMockVideoMessage JSON) goes out as "tabi_message_download_virtual_video_success" once its
 * video is downloaded through the cache. Unread counts come from the IM client.
 */
public final class ChatTargetUtil {

    public static final String OFFICIAL_ID = "100001";

    private static RongIMClient.OnReceiveMessageWrapperListener receiver;

    public static void init() {
        // Removes any earlier listener first, so calling init() twice never delivers each message
        // twice.
        reset();
        receiver = new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                onMessage(message);
                return false;
            }
        };
        RongIMClient.addOnReceiveMessageListener(receiver);
    }

    public static void reset() {
        // This also runs from init(), where receiver is still null on the first call.
        RongIMClient.removeOnReceiveMessageListener(receiver);
        receiver = null;
    }

    public static void getUnreadMessageCount(RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getTotalUnreadCount(callback);
    }

    /** The user id of a target id. */
    public static String toUserId(String targetId) {
        // Removes the prefix wherever it occurs, not only at the start. For example, "gl_tabi123"
        // gives "123", and "100001" comes back unchanged. A null id throws.
        return targetId.replace(DebugFlags.getPrefix("gl_tabi"), "");
    }

    public static String normalizeTargetId(String targetId) {
        return toUserId(targetId);
    }

    private static void onMessage(Message message) {
        // Every command message stops here, mock video or not, so none of them is posted as
        // "tabi_message_receive".
        if (message.getContent() instanceof CommandMessage) {
            CommandMessage command = (CommandMessage) message.getContent();
            if ("mockVideo".equals(command.getName())) {
                TabiMockVideoMessage video = GsonHelper.getInstance().fromJson(command.getData(), TabiMockVideoMessage.class);
                // The event is posted only after the whole video has passed through the caching
                // proxy. A failed download posts nothing.
                MediaCacheUtil.preload(CacheManager.INSTANCE.getCache(TabiApplication.taiContext).getProxyUrl(video.getResUrl()),
                        () -> LiveEventBus.get("tabi_message_download_virtual_video_success").post(video));
            }
            return;
        }
        // The official account's text goes out twice: once parsed here, and once below as the raw
        // message.
        if (OFFICIAL_ID.equals(toUserId(message.getTargetId())) && message.getContent() instanceof TextMessage) {
            String json = ((TextMessage) message.getContent()).getContent();
            LiveEventBus.get("tabi_update_user_account_info").post(GsonHelper.getInstance().fromJson(json, OfficialMessage.class));
        }
        LiveEventBus.get("tabi_message_receive").post(message);
    }
}
