/*
 * Renders an empty spacer row whose height comes from each TabiPlaceholderView item, converting
 * that dp value to pixels on each bind. With fullSpan true, the row spans every column of a
 * staggered grid; otherwise it occupies a single column.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chat.base.tabi.tbean.common.TabiPlaceholderView;
import me.drakeet.multitype.ItemViewBinder;

import app.R;
import app.util.AppUtils;

public class PlaceholderAdapter extends ItemViewBinder<TabiPlaceholderView, PlaceholderAdapter.PlaceholderViewHolder> {

    public boolean fullSpan = false;

    public PlaceholderAdapter() {
        this(false);
    }

    public PlaceholderAdapter(boolean fullSpan) {
        this.fullSpan = fullSpan;
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceholderViewHolder holder, @NonNull TabiPlaceholderView item) {
        Context context = holder.itemView.getContext();
        ViewGroup.LayoutParams layoutParams = holder.text.getLayoutParams();
        // The height is written into the text view's existing layout params object, so a recycled
        // row takes the height of the item now bound rather than keeping its old one.
        layoutParams.height = AppUtils.dipToPx(context, item.getHeight());

        if (fullSpan) {
            // This cast only holds when the container is the row's root view inside a list laid
            // out by StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.container.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    @NonNull
    @Override
    public PlaceholderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_placeholder, parent, false);
        return new PlaceholderViewHolder(view);
    }

    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView text;

        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            text = itemView.findViewById(R.id.text);
        }
    }
}
