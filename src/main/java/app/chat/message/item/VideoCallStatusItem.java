/*
 * Shows a video call record as a right-hand text bubble. bindHolder binds the send status through
 * ChatFrameHelper. For TabiVideoCallStatusMessage content it writes the call duration when the
 * status equals TAI_PICK_UP, and a no-answer text otherwise. Finally it attaches a click that
 * calls the listener's onVideoCallClick.
 */
package app.chat.message.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.msg.TabiVideoCallStatusMessage;
import com.chat.message.tabi.R;
import com.chat.message.tabi.iadapter.TabiAdpChatFrameMsg;

import app.message.voice.ChatFrameHelper;
import app.message.voice.ChatViewHolder;

import io.rong.imlib.model.Message;

/**
 * 视频通话状态消息
 */
public class VideoCallStatusItem extends TabiAdpChatFrameMsg<VideoCallStatusItem.VideoCallHolder> {

    public MessageClickListener listener;

    public VideoCallStatusItem(String targetId, String text, MessageClickListener listener) {
        super(targetId, text, true);
        this.listener = listener;
    }

    /**
     * The tap reaches the listener without any message data, so every call row triggers the same
     * callback.
     */
    private void onItemClick(View view) {
        listener.onVideoCallClick();
    }

    @Override
    public ChatViewHolder createHolder(LayoutInflater inflate, ViewGroup parent) {
        View root = inflate.inflate(R.layout.item_chat_text_right, parent, false);
        return new VideoCallHolder(root);
    }

    @Override
    public void bindHolder(VideoCallHolder holder, Message msg) {
        ChatFrameHelper.INSTANCE.bindSendStatus(holder, msg, listener);
        if (msg.getContent() instanceof TabiVideoCallStatusMessage) {
            TabiVideoCallStatusMessage message = (TabiVideoCallStatusMessage) msg.getContent();
            int callStatus = message.getCallStatus();
            // Strings are resolved from TabiApplication.taiContext, not from the view's context.
            Context context = TabiApplication.taiContext;

            // Only the picked-up status shows a duration; any other status value falls through to
            // the no-answer text.
            if (callStatus == TabiVideoCallStatusMessage.Status.TAI_PICK_UP.getStatus()) {
                // 已接通，显示通话时长
                String duration = message.getDuration();
                try {
                    // The duration string fills the format argument of video_call_duration; if
                    // formatting throws, the trace is printed and the text keeps its previous
                    // value.
                    holder.text.setText(context.getResources().getString(R.string.video_call_duration, duration));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.text.setText(context.getResources().getString(R.string.video_call_no_answer));
            }
        }

        // This runs outside the type check, so every row from this binder gets the click whatever
        // its content.
        bindClick(holder);
    }

    public final void bindClick(VideoCallHolder holder) {
        holder.text.setOnClickListener(v -> onItemClick(v));
    }

    public static class VideoCallHolder extends ChatViewHolder {
        public TextView text;

        public VideoCallHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_content);
        }
    }
}
