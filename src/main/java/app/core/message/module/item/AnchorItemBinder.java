/*
 * Binds TabiUserShow items into grid cells for a MultiType adapter. onCreateViewHolder inflates
 * the cell, AnchorHolder looks up its three views once, and onBindViewHolder fills them on each
 * bind. The online code is mapped to one of three labels. A tap launches the detail screen with
 * the host's uid, online code, avatar and name, and then fires the optional callback.
 */
package app.core.message.module.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.base.TabiOnlineEnum;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.message.tabi.iactivity.TabiActUserDetail;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Grid cell of a recommended host on the call-finished screen: avatar, name and online state. A tap
 * opens the host's detail and then tells the screen, which closes.
 */
public class AnchorItemBinder extends ItemViewBinder<TabiUserShow, AnchorItemBinder.AnchorHolder> {
    /**
     * When null, a tap only opens the detail screen; the field is public, so it may also be set
     * without the setter.
     */
    public OnItemClickCallback callback;

    public void setOnItemClickCallback(OnItemClickCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public AnchorHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AnchorHolder(inflater.inflate(R.layout.item_anchor_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AnchorHolder holder, @NonNull TabiUserShow anchor) {
        Context context = holder.itemView.getContext();
        TabiImageLoad.loadImageWithFade(context, anchor.getAvatar(), holder.avatar);
        holder.nickName.setText(anchor.getNickName());
        // Only ONLINE and BUSY get labels of their own; any other result of valueOf, offline
        // included, falls to the last branch.
        TabiOnlineEnum status = TabiOnlineEnum.valueOf(anchor.getOnline());
        if (status == TabiOnlineEnum.ONLINE) {
            holder.status.setText(R.string.str_129_online);
        } else if (status == TabiOnlineEnum.BUSY) {
            holder.status.setText(R.string.str_128_busy);
        } else {
            holder.status.setText(R.string.str_130_leave_message);
        }
        // The listener is set again on every bind because holders are recycled, and the lambda
        // captures this bind's anchor, so a tap acts on the item shown now.
        holder.itemView.setOnClickListener(v -> onAnchorClick(anchor));
    }

    private void onAnchorClick(TabiUserShow anchor) {
        TabiActUserDetail.userDetailLaunch(anchor.getUid(), anchor.getOnline(), anchor.getAvatar(), anchor.getNickName());
        // The callback runs after the launch call, so the screen is told only once the detail
        // screen has been started.
        if (callback != null) {
            callback.onItemClick();
        }
    }

    public interface OnItemClickCallback {
        void onItemClick();
    }

    public static class AnchorHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nickName;
        public TextView status;

        public AnchorHolder(@NonNull View view) {
            super(view);
            avatar = view.findViewById(R.id.anchor_avatar);
            nickName = view.findViewById(R.id.anchor_name);
            status = view.findViewById(R.id.anchor_status);
        }
    }
}
