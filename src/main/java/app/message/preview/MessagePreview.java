/*
 * Turns an incoming chat message into the short text shown in a notification. Text messages show
 * their own content, known message types map to fixed resource strings, and anything else falls
 * back to a default that depends on whether the sender is the official account.
 */
package app.message.preview;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.msg.TabiGiftMessage;
import com.chat.base.tabi.tbean.msg.TabiQuesAnswMessage;
import com.chat.base.tabi.tbean.msg.TabiSystemVoiceMessage;
import com.chat.base.tabi.tbean.msg.TabiVideoCallStatusMessage;

import app.util.ChatTargetUtil;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class MessagePreview {
    /**
     * Both fallback strings are read once at class load from TabiApplication.taiContext, which
     * must already be set before this class is first used.
     */
    public static final String defaultPreview = TabiApplication.taiContext.getString(R.string.preview_default);
    public static final String specialPreview = TabiApplication.taiContext.getString(R.string.special_offer);

    public static String describeMessage(MessageContent msgContent, String targetId) {
        // Fallback for unknown types; the checks below override it for each recognized type.
        String display = ChatTargetUtil.OFFICIAL_ID.equals(targetId) ? specialPreview : defaultPreview;
        if (msgContent instanceof TextMessage) {
            // The raw text is returned as-is, with no trimming or length limit.
            display = ((TextMessage) msgContent).getContent();
        } else if (msgContent instanceof TabiGiftMessage) {
            display = TabiApplication.taiContext.getString(R.string.preview_gift);
        } else if (msgContent instanceof ImageMessage) {
            display = TabiApplication.taiContext.getString(R.string.preview_image);
        } else if (msgContent instanceof VoiceMessage || msgContent instanceof TabiSystemVoiceMessage) {
            display = TabiApplication.taiContext.getString(R.string.preview_voice);
        } else if (msgContent instanceof TabiVideoCallStatusMessage) {
            display = TabiApplication.taiContext.getString(R.string.preview_video_call);
        } else if (msgContent instanceof TabiQuesAnswMessage) {
            display = TabiApplication.taiContext.getString(R.string.preview_question);
        }
        return display;
    }
}
