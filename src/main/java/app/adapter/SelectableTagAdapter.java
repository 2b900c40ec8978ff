/*
 * Shows string keys as tappable tags. labels maps each key to its displayed text, and selectedKey
 * marks the highlighted tag. configure sets all three fields and must run before binding, since
 * onBindViewHolder reads labels directly. A tap on the selected tag, or any tap by a VIP, goes to
 * the listener; a non-VIP tapping another tag gets the VIP dialog instead. The adapter never
 * changes selectedKey itself, so the caller must update it and rebind to move the highlight.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import app.R;
import app.dialog.VipPrivilegeDialog;
import app.util.UserDataCache;

import java.util.HashMap;

public class SelectableTagAdapter extends ItemViewBinder<String, SelectableTagAdapter.TagViewHolder> {

    public String selectedKey;
    public HashMap<String, String> labels;
    public OnSelectListener listener;

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, @NonNull String item) {
        Context context = holder.itemView.getContext();
        // Keys match by equals, so a null selectedKey leaves every tag unselected.
        boolean isSelected = item.equals(selectedKey);

        // Both branches set background, text color and typeface, because a recycled holder may
        // still carry the other state's styling.
        if (isSelected) {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_93_cairo_ffbd2a);
            holder.label.setTextColor(holder.itemLayout.getContext().getResources().getColor(R.color.white));
            holder.label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_92_2f2f44);
            holder.label.setTextColor(holder.itemLayout.getContext().getResources().getColor(R.color.color_979797));
            holder.label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // non-VIP users see a lock on every tag except the selected one
        if (UserDataCache.getInstance().isVip() || isSelected) {
            holder.lockIcon.setVisibility(View.GONE);
        } else {
            holder.lockIcon.setVisibility(View.VISIBLE);
        }

        // A key with no entry in labels yields null, which the TextView shows as empty text.
        holder.label.setText(labels.get(item));
        holder.itemLayout.setOnClickListener(v -> onItemClicked(item, context, v));
    }

    private void onItemClicked(String item, Context context, View v) {
        // VIP status is read again at tap time rather than taken from bind time, so a change after
        // binding is honored without a rebind.
        boolean isVip = UserDataCache.getInstance().isVip();
        boolean isSelected = item.equals(selectedKey);

        if (!isVip && !isSelected) {
            // The cast requires the row's context to be an Activity. The listener is not called in
            // this branch.
            VipPrivilegeDialog.showVip((Activity) context, 3);
            return;
        }

        if (listener != null) {
            listener.onSelect(item);
        }
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_selectable_tag, parent, false);
        return new TagViewHolder(view);
    }

    public SelectableTagAdapter configure(String selectedKey, HashMap<String, String> labels, OnSelectListener listener) {
        this.selectedKey = selectedKey;
        this.labels = labels;
        this.listener = listener;
        return this;
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView label;
        public ImageView lockIcon;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.tagLayout);
            label = itemView.findViewById(R.id.label);
            lockIcon = itemView.findViewById(R.id.lockIcon);
        }
    }

    public interface OnSelectListener {
        void onSelect(String selectedKey);
    }
}
