package com.chat.base.tabi.tview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls taiOnLoadMore each time a downward scroll shows the list's last item, so the caller loads
 * the next page; the caller's own flag keeps repeated calls from loading it twice.
 */
public abstract class TabiLoadMoreListener extends RecyclerView.OnScrollListener {

    public abstract void taiOnLoadMore();

    /**
     * Passes on every scroll state change (RecyclerView.SCROLL_STATE_*). Does nothing unless
     * overridden.
     */
    public void scrollStateChanged(int newState) {
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        scrollStateChanged(newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and layout passes (dy 0) never load. A list too short to scroll down
        // never triggers a load from here.
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int lastVisible = RecyclerView.NO_POSITION;
        if (manager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // One last position per column; the list's end shows when the largest is the last item.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        // Any other layout manager leaves NO_POSITION and never loads. Example: 20 items with last
        // visible 19 meets 19 >= 19, and every further downward scroll at the end calls again.
        if (lastVisible != RecyclerView.NO_POSITION && lastVisible >= manager.getItemCount() - 1) {
            taiOnLoadMore();
        }
    }
}
