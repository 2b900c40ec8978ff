/*
 * Renders an image message in the right-hand image layout, sized from the width and height encoded
 * in its URL. bindHolder binds the send status through ChatFrameHelper. It reads the local media
 * URI while the message is still sending and the remote URI afterwards. It then sizes the bubble
 * at 40% of TaiWidth with a clamped height ratio, loads the image rounded and sets a click that
 * opens a one-photo preview.
 */
package app.chat.message.item;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActPhotoView;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.message.tabi.R;
import com.chat.message.tabi.iadapter.TabiAdpChatFrameMsg;

import app.message.voice.ChatFrameHelper;
import app.message.voice.ChatViewHolder;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;

/**
 * 聊天图片
 */
public class ImageChatItem extends TabiAdpChatFrameMsg<ImageChatItem.ImageChatHolder> {

    public final MessageClickListener listener;
    public ImageChatItem(String targetId, String imageUrl, MessageClickListener listener) {
        super(targetId, imageUrl, true);
        this.listener = listener;
    }
    @Override
    public ChatViewHolder createHolder(LayoutInflater inflate, ViewGroup parent) {
        View root = inflate.inflate(R.layout.item_chat_image_right, parent, false);
        return new ImageChatHolder(root);
    }
    @Override
    public void bindHolder(ImageChatHolder holder, Message msg) {
        Context context = holder.root.getContext();

        ChatFrameHelper.INSTANCE.bindSendStatus(holder, msg, listener);

        if (msg.getContent() instanceof ImageMessage) {
            ImageMessage img = (ImageMessage) msg.getContent();
            Uri uri;
            // Sent statuses are compared by numeric value; only SENDING reads getMediaUrl, and
            // every other status uses the remote URI.
            if (msg.getSentStatus().getValue() == Message.SentStatus.SENDING.getValue()) {
                uri = img.getMediaUrl();
            } else {
                uri = img.getRemoteUri();
            }

            // With no URI the row keeps nothing of a previous binding: a square bubble with the
            // default image and no click.
            if (uri == null) {
                // The height copies the current width, which is whatever the layout or an earlier
                // binding left there.
                holder.image.getLayoutParams().height = holder.image.getLayoutParams().width;
                TabiImageLoad.loadResourceDirect(context, holder.image, R.mipmap.image_default);
                holder.image.setOnClickListener(null);
                return;
            }
            String urlStr = uri.toString();
            // Reads width and height from the trailing "_w_h" before the extension (or at the end
            // when there is none), as in the remote image item. If parsing fails the ratio stays
            // at 1.
            String end = urlStr.lastIndexOf(".") < 0 ? urlStr : urlStr.substring(0, urlStr.lastIndexOf("."));
            String[] arr = end.split("_");
            double ratio = 1;
            try {
                // A URL with a single "_" field, such as "photo.jpg", makes the index -1, and the
                // exception lands in the catch.
                double w = Double.parseDouble(arr[arr.length - 2]);
                double h = Double.parseDouble(arr[arr.length - 1]);
                ratio = h / w;
            } catch (Exception ignored) {
            }
            // The clamp keeps the bubble between half and 1.6 times its width. For example,
            // "_200_50" gives 0.25, which is raised to 0.5, so a 432-pixel-wide bubble is 216
            // tall.
            if (ratio < 0.5) ratio = 0.5;
            if (ratio > 1.6) ratio = 1.6;

            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            // With TaiWidth 1080 the bubble is 432 pixels wide.
            lp.width = (int) (TabiApplication.TaiWidth * 0.4);
            lp.height = (int) (lp.width * ratio);

            TabiImageLoad.loadRoundedImage(context, urlStr, holder.image, TabiApplication.TaiWidth / 80);

            // This replaces any click listener left by an earlier binding of this recycled row.
            bindPreviewClick(holder, uri);
        }
    }

    /**
     * Each click builds a new one-item list holding this binding's URI string and launches the
     * photo viewer at index 0.
     */
    public final void bindPreviewClick(ImageChatHolder holder, Uri uri) {
        holder.image.setOnClickListener(v -> {
            ArrayList<String> photos = new ArrayList<>(1);
            photos.add(uri.toString());

            TabiActPhotoView.photoLaunch(photos, 0L, 0);
        });
    }

    public static class ImageChatHolder extends ChatViewHolder {
        public ImageView image;

        public ImageChatHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
