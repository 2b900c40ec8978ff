/*
 * Renders a gift message as a square image bubble in the right-hand image layout. createHolder
 * inflates the row and keeps its image view in GiftChatHolder. bindHolder first lets
 * ChatFrameHelper bind the send status with the shared listener. Then, only when the content is a
 * TabiGiftMessage, it sizes the image and loads the gift picture with rounded corners.
 */
package app.chat.message.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.msg.TabiGiftMessage;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.message.tabi.R;
import com.chat.message.tabi.iadapter.TabiAdpChatFrameMsg;

import app.message.voice.ChatFrameHelper;
import app.message.voice.ChatViewHolder;

import io.rong.imlib.model.Message;

/**
 * 礼物消息
 */
public class GiftChatItem extends TabiAdpChatFrameMsg<GiftChatItem.GiftChatHolder> {

    public MessageClickListener listener;
    public GiftChatItem(String targetId, String imageUrl, MessageClickListener listener) {
        super(targetId, imageUrl, true);
        this.listener = listener;
    }

    @Override
    public ChatViewHolder createHolder(LayoutInflater inflate, ViewGroup parent) {
        View root = inflate.inflate(R.layout.item_chat_image_right, parent, false);
        return new GiftChatHolder(root);
    }

    @Override
    public void bindHolder(GiftChatHolder holder, Message msg) {
        Context context = holder.root.getContext();

        // This runs before the type check, so the send status is bound even when the content is
        // not a gift.
        ChatFrameHelper.INSTANCE.bindSendStatus(holder, msg, listener);

        if (msg.getContent() instanceof TabiGiftMessage) {
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            // Width and height get the same value, 22% of TaiWidth; with TaiWidth 1080 both become
            // 237, the int cast of 237.6.
            lp.height = lp.width = (int) (TabiApplication.TaiWidth * 0.22);

            TabiGiftMessage message = (TabiGiftMessage) msg.getContent();
            // The corner radius is TaiWidth / 80 in integer division, so 1080 gives 13.
            TabiImageLoad.loadRoundedImage(context, message.getImageUrl(), holder.image, TabiApplication.TaiWidth / 80);
        }
    }

    public static class GiftChatHolder extends ChatViewHolder {
        public ImageView image;

        public GiftChatHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
