package app.chat.message.item;

import android.net.Uri;

import com.chat.message.tabi.iadapter.TabiAdpChatFrameMsg;

/**
 * Taps in the chat bubbles, handled by the chat screen: resend of a failed message, an image to
 * open, and the video-call status row to call back.
 */
public interface MessageClickListener extends TabiAdpChatFrameMsg.OnResendClickListener {
    void onImageClick(Uri uri);

    /**
     * The row passes no target; the chat screen supplies whom to call.
     */
    void onVideoCallClick();
}
