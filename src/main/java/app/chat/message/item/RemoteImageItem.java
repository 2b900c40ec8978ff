/*
 * Renders an incoming image message in the left-hand image layout, and binds no send status.
 * bindHolder acts only on ImageMessage content. It fixes the width at 40% of TaiWidth and derives
 * the height from the size fields in the remote URI. It then loads the image with rounded corners
 * and sends a tap to the listener's onImageClick with that URI.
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
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.message.tabi.R;
import com.chat.message.tabi.iadapter.TabiAdpChatFrameMsg;

import app.message.voice.ChatViewHolder;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * 聊天图片
 */
public class RemoteImageItem extends TabiAdpChatFrameMsg<RemoteImageItem.RemoteImageHolder> {

    public final MessageClickListener listener;
    public RemoteImageItem(String targetId, String imageUrl, MessageClickListener listener) {
        super(targetId, imageUrl, false);
        this.listener = listener;
    }

    /**
     * Forwards the tapped image's URI to the listener given at construction.
     */
    private void openImage(Uri uri, View view) {
        listener.onImageClick(uri);
    }

    @Override
    public ChatViewHolder createHolder(LayoutInflater inflate, ViewGroup parent) {
        View root = inflate.inflate(R.layout.item_chat_image_left, parent, false);
        return new RemoteImageHolder(root);
    }

    @Override
    public void bindHolder(RemoteImageHolder holder, Message msg) {
        Context context = holder.root.getContext();
        if (msg.getContent() instanceof ImageMessage) {
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            // The width is set before the null check, so the placeholder square below is also 40%
            // of TaiWidth.
            lp.width = (int) (TabiApplication.TaiWidth * 0.4);

            ImageMessage img = (ImageMessage) msg.getContent();
            // Only the remote URI is read, whatever the send status.
            Uri uri = img.getRemoteUri();
            // With no remote URI the bubble becomes a square placeholder with the default image,
            // and the click of an earlier binding is dropped.
            if (uri == null) {
                lp.height = lp.width;
                TabiImageLoad.loadResourceDirect(context, holder.image, R.mipmap.image_default);
                holder.image.setOnClickListener(null);
                return;
            }
            String urlStr = uri.toString();
            // The size is read from the last two "_" fields before the extension (or at the end
            // when there is none). For example, "..._300_600.jpg" gives w=300 and h=600, so the
            // ratio is 2.0, which is then clamped to 1.6.
            String end = urlStr.lastIndexOf(".") < 0 ? urlStr : urlStr.substring(0, urlStr.lastIndexOf("."));
            String[] arr = end.split("_");
            double ratio = 1;
            try {
                // Too few "_" fields, or non-numeric ones such as a plain file name, throw here.
                double w = Double.parseDouble(arr[arr.length - 2]);
                double h = Double.parseDouble(arr[arr.length - 1]);
                ratio = h / w;
            } catch (Exception ignored) {
            }
            if (ratio < 0.5) ratio = 0.5;
            if (ratio > 1.6) ratio = 1.6;

            // With TaiWidth 1080 and a clamped ratio of 1.6, this gives (int) (432 * 1.6) = 691.
            lp.height = (int) (lp.width * ratio);

            TabiImageLoad.loadRoundedImage(context, urlStr, holder.image, TabiApplication.TaiWidth / 80);

            // The click is bound again on every call, so a recycled row opens the URI of its
            // current message.
            bindClick(holder, uri);
        }
    }

    public final void bindClick(RemoteImageHolder holder, Uri uri) {
        holder.image.setOnClickListener(v -> openImage(uri, v));
    }

    public static class RemoteImageHolder extends ChatViewHolder {
        public ImageView image;
        public RemoteImageHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
