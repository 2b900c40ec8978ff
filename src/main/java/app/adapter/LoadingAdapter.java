/*
 * Binds the footer row of a paged list. Its action text forwards taps to an optional listener,
 * typically to load more or retry.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.luck.tabi.bview.TabiLoadingView;

import me.drakeet.multitype.ItemViewBinder;

import app.R;

/**
 * 底部加载更多适配器
 */
public class LoadingAdapter extends ItemViewBinder<TabiLoadingView, LoadingAdapter.LoadingHolder> {
    /**
     * May be null, in which case taps are ignored.
     */
    public LoadingClickListener listener;
    public LoadingAdapter(LoadingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull LoadingHolder holder, @NonNull TabiLoadingView loadingView) {
        // The listener is set on each bind so the recycled footer always reports to this adapter.
        holder.actionText.setOnClickListener(v -> onButtonClicked(v));
    }

    @NonNull
    @Override
    public LoadingHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_loading_retry, viewGroup, false);
        return new LoadingHolder(view);
    }

    /**
     * Checks for null so an adapter built without a listener does not crash on a tap.
     */
    private void onButtonClicked(View view) {
        if (listener != null)
            listener.onAction();
    }

    public interface LoadingClickListener {
        void onAction();
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public TextView actionText;

        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
            actionText = itemView.findViewById(R.id.tv_action);
        }
    }
}
