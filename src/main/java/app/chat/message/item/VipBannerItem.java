/*
 * A multitype binder for a VIP banner row typed on TabiMsgVipData. Binding wires two buttons from
 * the item_chat_vip layout. One opens VipPrivilegeDialog on the activity stored at construction.
 * The other notifies the optional DismissListener.
 */
package app.chat.message.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.tbean.msg.TabiMsgVipData;
import com.chat.message.tabi.R;

import app.dialog.VipPrivilegeDialog;

import me.drakeet.multitype.ItemViewBinder;

public class VipBannerItem extends ItemViewBinder<TabiMsgVipData, VipBannerItem.VipBannerHolder> {

    public Activity activity;
    public DismissListener listener;

    public VipBannerItem(Activity activity, DismissListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void openVipPage(View v) {
        // Shows the dialog on the activity given at construction, passing 1 as the second
        // argument.
        VipPrivilegeDialog.showVip(activity, 1);
    }

    private void onDismissClick(View v) {
        // The listener may be null, and then a close tap does nothing.
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull VipBannerHolder holder, @NonNull TabiMsgVipData data) {
        // Both listeners are set on every bind, replacing those of a recycled holder.
        holder.vipButton.setOnClickListener(v -> openVipPage(v));
        holder.closeButton.setOnClickListener(v -> onDismissClick(v));
    }

    @NonNull
    @Override
    public VipBannerHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_chat_vip, parent, false);
        return new VipBannerHolder(root);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public static class VipBannerHolder extends RecyclerView.ViewHolder {
        public View closeButton;
        public View vipButton;

        public VipBannerHolder(View view) {
            super(view);
            vipButton = view.findViewById(R.id.btn_vip);
            closeButton = view.findViewById(R.id.btn_close);
        }
    }
}
