package app.shop.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.payment.TabiPaymentChannel;
import com.chat.base.tabi.tutils.TabiImageLoad;

import app.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Payment channel rows of the recharge dialogs: icon, name and price, and the product's bonus when
 * one is given. A tap marks the row and hands its channel id and method code to the listener.
 */
public class PaymentChannelBinder extends ItemViewBinder<TabiPaymentChannel, PaymentChannelBinder.ChannelHolder> {
    /**
     * -1 means no row is marked; the value is an adapter position, not a channel.
     */
    public int selectedIndex = -1;
    public Integer bonus;
    public OnChannelSelectListener listener;

    /**
     * Marks the row at selectIndex as chosen before any tap.
     */
    public void setSelection(int selectIndex, OnChannelSelectListener listener) {
        // Only the index and listener are set; bonus keeps its value.
        this.selectedIndex = selectIndex;
        this.listener = listener;
    }

    /**
     * Shows bonus ("+bonus") on every row.
     */
    public void setup(Integer bonus, OnChannelSelectListener listener) {
        // A null bonus hides the label; the same bonus is shown on every row.
        this.bonus = bonus;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ChannelHolder(inflater.inflate(R.layout.item_payment_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, @NonNull TabiPaymentChannel channel) {
        TabiImageLoad.loadImageWithFade(holder.itemView.getContext(), channel.getIconUrl(), holder.icon);
        holder.name.setText(channel.getName());
        // The store's local price wins; otherwise the currency symbol and the price in cents.
        String localPrice = channel.getLocalPrice();
        holder.price.setText(TextUtils.isEmpty(localPrice)
                ? AppUtils.getCurrencySymbol(channel.getCurrency()) + AppUtils.formatPrice(channel.getCurrentPrice())
                : localPrice);
        holder.bonus.setVisibility(bonus == null ? View.GONE : View.VISIBLE);
        // Example: a bonus of 50 shows "+50". The text is set even when the label is hidden.
        holder.bonus.setText("+" + bonus);
        // Every row checks the selection again on bind, so the mark moves when rows are rebound.
        holder.itemView.setSelected(holder.getBindingAdapterPosition() == selectedIndex);
        holder.itemView.setOnClickListener(v -> onChannelClick(holder, channel));
    }

    private void onChannelClick(ChannelHolder holder, TabiPaymentChannel channel) {
        // The position is read at tap time rather than bind time, so it matches the row's current
        // place.
        selectedIndex = holder.getBindingAdapterPosition();
        // Rebinding all rows clears the old mark and sets the new one before the listener is told.
        getAdapter().notifyDataSetChanged();
        if (listener != null) {
            // The listener receives the channel's ids, not the row position.
            listener.onChannelSelected(channel.getChannelId(), channel.getMethodCode());
        }
    }

    public interface OnChannelSelectListener {
        void onChannelSelected(String channelId, String methodCode);
    }

    public static class ChannelHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView price;
        public TextView bonus;

        public ChannelHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.channel_icon);
            name = view.findViewById(R.id.channel_name);
            price = view.findViewById(R.id.channel_price);
            bonus = view.findViewById(R.id.channel_bonus);
        }
    }
}
