/*
 * Renders an incoming voice bubble for either a VoiceMessage or a TabiSystemVoiceMessage, through
 * two branches that take the same steps. Each branch shows the formatted duration and sets the
 * container width through ChatFrameHelper.calcBubbleWidth. Each then resolves a playable path: an
 * "http" source is swapped for a cache proxy URL and preloaded. Last,
 * ChatFrameHelper.bindVoiceClick attaches playback to the container. Content of any other type
 * leaves the row as it was.
 */
package app.chat.message.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.base.tabi.tbean.msg.TabiSystemVoiceMessage;
import com.chat.message.tabi.R;
import com.chat.message.tabi.iadapter.TabiAdpChatFrameMsg;

import app.util.AppUtils;
import app.util.MediaCacheUtil;
import app.brivivex.CacheManager;
import app.message.voice.ChatFrameHelper;
import app.message.voice.ChatViewHolder;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

/**
 * 语音消息气泡
 */
public class VoiceChatItem extends TabiAdpChatFrameMsg<VoiceChatItem.VoiceChatHolder> {

    public VoiceChatItem(String targetId, String text) {
        super(targetId, text, false);
    }

    @Override
    public ChatViewHolder createHolder(LayoutInflater inflate, ViewGroup parent) {
        View root = inflate.inflate(R.layout.item_chat_voice_left, parent, false);
        return new VoiceChatHolder(root);
    }

    @Override
    public void bindHolder(VoiceChatHolder holder, Message msg) {
        if (msg.getContent() instanceof VoiceMessage) {
            VoiceMessage voice = (VoiceMessage) msg.getContent();
            int duration = voice.getDuration(); // 语音时长

            // 格式化显示时长
            holder.duration.setText(AppUtils.formatDuration(duration));

            // 动态调整宽度
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.container.getLayoutParams();
            // The width is computed from the duration in seconds by ChatFrameHelper, using the
            // container's context.
            lp.width = ChatFrameHelper.INSTANCE.calcBubbleWidth(holder.container.getContext(), duration);
            // Reassigning the params makes the view lay out again; changing the field alone would
            // not.
            holder.container.setLayoutParams(lp);

            // 点击播放语音
            String path = voice.getUri().toString();
            // The prefix test matches both "http" and "https", while local paths are passed on
            // unchanged.
            if (path.startsWith("http")) {
                // The proxy URL, not the original one, is both preloaded and given to the click
                // binding, so preload and playback use the same cached address.
                path = CacheManager.INSTANCE.getCache(holder.itemView.getContext())
                        .getProxyUrl(path);
                MediaCacheUtil.preload(path, null);
            }
            // The tap on the whole container plays the resolved path, and the duration text and
            // thumbnail views are handed to the helper along with it.
            ChatFrameHelper.INSTANCE.bindVoiceClick(holder.container, path, holder.container.getContext(), holder.duration, holder.thumbnail, false);

        } else if (msg.getContent() instanceof TabiSystemVoiceMessage) {
            // System voice messages carry their source as a URL string from getRemoteUrl rather
            // than as a Uri.
            TabiSystemVoiceMessage voice = (TabiSystemVoiceMessage) msg.getContent();
            int duration = voice.getDuration(); // 语音时长

            // 格式化显示时长
            holder.duration.setText(AppUtils.formatDuration(duration));

            // 动态调整宽度
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.container.getLayoutParams();
            lp.width = ChatFrameHelper.INSTANCE.calcBubbleWidth(holder.container.getContext(), duration);
            holder.container.setLayoutParams(lp);

            // 点击播放语音
            String path = voice.getRemoteUrl();
            // This takes the same proxy and preload step as the VoiceMessage branch.
            if (path.startsWith("http")) {
                path = CacheManager.INSTANCE.getCache(holder.itemView.getContext())
                        .getProxyUrl(path);
                MediaCacheUtil.preload(path, null);
            }
            ChatFrameHelper.INSTANCE.bindVoiceClick(holder.container, path, holder.container.getContext(), holder.duration, holder.thumbnail, false);
        }
    }

    public static class VoiceChatHolder extends ChatViewHolder {
        public LinearLayout container;
        public ImageView thumbnail;
        public TextView duration;

        public VoiceChatHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_voice);
            thumbnail = view.findViewById(R.id.iv_voice);
            duration = view.findViewById(R.id.tv_voice_duration);
        }
    }
}
