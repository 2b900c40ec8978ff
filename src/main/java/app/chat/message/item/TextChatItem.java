/*
 * Shows a text message in the left-hand text layout. When the normalized target id equals
 * ChatTargetUtil.OFFICIAL_ID, the content is parsed as JSON into an OfficialMessage and shown
 * through OfficialMessageFormatter. Any failure in that path falls back to the raw text, and every
 * other conversation shows the raw text directly.
 */
package app.chat.message.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chat.base.tabi.tbean.common.OfficialMessage;
import com.chat.message.tabi.R;
import com.chat.message.tabi.iadapter.TabiAdpChatFrameMsg;

import app.util.ChatTargetUtil;
import app.util.GsonHelper;
import app.util.OfficialMessageFormatter;
import app.message.voice.ChatViewHolder;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 聊天文本
 */
public class TextChatItem extends TabiAdpChatFrameMsg<TextChatItem.TextChatHolder> {

    public TextChatItem(String targetId, String text) {
        super(targetId, text, false);
    }

    @Override
    public ChatViewHolder createHolder(LayoutInflater inflate, ViewGroup parent) {
        View root = inflate.inflate(R.layout.item_chat_text_left, parent, false);
        return new TextChatHolder(root);
    }

    @Override
    public void bindHolder(TextChatHolder holder, Message msg) {
        if (msg.getContent() instanceof TextMessage) {
            // The target id is normalized before the comparison, so only its normalized form has
            // to match OFFICIAL_ID.
            if (ChatTargetUtil.normalizeTargetId(msg.getTargetId()).equals(ChatTargetUtil.OFFICIAL_ID)) {
                try {
                    String content = ((TextMessage) msg.getContent()).getContent();
                    OfficialMessage official = GsonHelper.getInstance().fromJson(content, OfficialMessage.class);
                    holder.text.setText(OfficialMessageFormatter.format(holder.text.getContext(), official));
                } catch (Exception e) {
                    holder.text.setText(((TextMessage) msg.getContent()).getContent());
                }
            } else {
                holder.text.setText(((TextMessage) msg.getContent()).getContent());
            }
        }
    }

    public static class TextChatHolder extends ChatViewHolder {
        public TextView text;

        public TextChatHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_content);
        }
    }
}
