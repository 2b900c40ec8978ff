/*
 * Binds blocked-user rows in a MultiType list. onCreateViewHolder inflates the row, and the holder
 * looks up its views once. onBindViewHolder then fills in the avatar, nickname and formatted time
 * for each item. Pressing a row's unblock button passes that item's blocked uid to the listener
 * set through setListener, so the listener must be assigned before any row can be tapped.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.tbean.black.TabiBlackListInfo;
import com.chat.base.tabi.tutils.TabiImageLoad;
import me.drakeet.multitype.ItemViewBinder;

import app.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BlackListAdapter extends ItemViewBinder<TabiBlackListInfo, BlackListAdapter.BlackListViewHolder> {

    public OnUnblockListener listener;

    /**
     * Formats epoch milliseconds in the device's default time zone with a fixed day-first pattern.
     * Locale.US keeps the digits ASCII whatever the device locale is. For example, 0 in a UTC zone
     * gives 01/01/1970 00:00:00.
     */
    public final String formatTime(Long time) {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        return dateFormat.format(new Date(time));
    }

    @Override
    public void onBindViewHolder(@NonNull BlackListViewHolder holder, @NonNull TabiBlackListInfo item) {
        TabiImageLoad.loadImageWithFade(holder.itemView.getContext(), item.getAvatar(), holder.avatar);
        holder.nickName.setText(item.getNickName());
        holder.time.setText(formatTime(item.getTimestamp()));

        // The click listener is replaced on every bind, so a recycled row reports the uid of the
        // item it now shows, not of the one it held before.
        holder.unblockButton.setOnClickListener(v -> onUnblockClicked(item, v));
    }

    private void onUnblockClicked(TabiBlackListInfo item, View v) {
        listener.onUnblock(item.getBlackUid());
    }

    @NonNull
    @Override
    public BlackListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_black_list, parent, false);
        return new BlackListViewHolder(view);
    }

    public static class BlackListViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public ImageView unblockButton;
        public TextView nickName;
        public TextView time;

        public BlackListViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            unblockButton = itemView.findViewById(R.id.unblockButton);
            nickName = itemView.findViewById(R.id.label);
            time = itemView.findViewById(R.id.time);
        }
    }

    public void setListener(OnUnblockListener listener) {
        this.listener = listener;
    }

    public interface OnUnblockListener {
        void onUnblock(Long blackUid);
    }
}
