/*
 * Renders the loading-spinner row of a MultiType list and tints the progress bar with the current
 * theme color on each bind. When built with fullSpan true, each bound row is also stretched across
 * all columns of a staggered grid. The no-argument constructor leaves that off.
 */
package app.adapter;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chat.luck.tabi.bview.TabiLoadingView;
import me.drakeet.multitype.ItemViewBinder;

import app.R;
import app.util.DebugFlags;

public class LoadingItemAdapter extends ItemViewBinder<TabiLoadingView, LoadingItemAdapter.LoadingViewHolder> {

    /**
     * Chosen once per adapter. When true, onBindViewHolder casts the container's layout params to
     * StaggeredGridLayoutManager.LayoutParams, so the list must use that layout manager and the
     * container must be the row's root view.
     */
    public boolean fullSpan = false;

    public LoadingItemAdapter() {
        this(false);
    }

    public LoadingItemAdapter(boolean fullSpan) {
        this.fullSpan = fullSpan;
    }

    @Override
    public void onBindViewHolder(@NonNull LoadingViewHolder holder, @NonNull TabiLoadingView item) {
        int themeColor = DebugFlags.getThemeColor();
        // SRC_IN keeps the spinner's shape but replaces its color with the theme color, which is
        // read fresh on each bind.
        holder.progressBar.getIndeterminateDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);

        if (fullSpan) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.container.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    @NonNull
    @Override
    public LoadingViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_loading, parent, false);
        return new LoadingViewHolder(view);
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
