/*
 * Binds the placeholder row shown when a list has no content. It forwards taps on the retry image
 * to an optional listener. It can also stretch the row across every column of a staggered grid.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chat.base.tabi.tbean.common.TabiEmptyView;

import me.drakeet.multitype.ItemViewBinder;

import app.R;

/**
 * 空视图列表适配器
 */
public class EmptyViewAdapter extends ItemViewBinder<TabiEmptyView, EmptyViewAdapter.EmptyViewHolder> {
    /**
     * When true, each bind marks the row full-span. The RecyclerView must then use a
     * StaggeredGridLayoutManager, or the cast in onBindViewHolder fails.
     */
    public boolean fullSpan;
    public EmptyClickListener listener;

    /**
     * Defaults to a normal single-column row.
     */
    public EmptyViewAdapter(EmptyClickListener listener) {
        this(false, listener);
    }

    public EmptyViewAdapter(boolean fullSpan, EmptyClickListener listener) {
        this.fullSpan = fullSpan;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyViewHolder holder, @NonNull TabiEmptyView emptyView) {
        // Clicks go through onClick, so a null listener makes the tap do nothing.
        holder.retryButton.setOnClickListener(v -> onClick(v));
        if (fullSpan) {
            // The flag is only ever set to true here, never cleared. The change takes effect on
            // the next layout pass.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.rootLayout.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    @NonNull
    @Override
    public EmptyViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_empty_view, viewGroup, false);
        return new EmptyViewHolder(view);
    }

    /**
     * The clicked view is ignored; every retry tap simply fires onRetry.
     */
    private void onClick(View view) {
        if (listener != null) {
            listener.onRetry();
        }
    }

    /**
     * 空视图列表点击事件
     */
    public interface EmptyClickListener {
        void onRetry();
    }

    /**
     * 空视图ViewHolder
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public ImageView retryButton;
        public LinearLayout rootLayout;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            retryButton = itemView.findViewById(R.id.iv_empty_retry);
            rootLayout = itemView.findViewById(R.id.ll_empty_root);
        }
    }
}
