package com.chat.base.tabi.tview;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Compares an adapter's old and new item lists; items are the same, with the same contents, when
 * they are equal.
 */
public class TabiDiffCallback extends DiffUtil.Callback {
    private final List<?> oldItems;
    private final List<?> newItems;

    public TabiDiffCallback(List<?> oldItems, List<?> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    /**
     * Tells the adapter which rows were inserted, removed, moved or changed between the two lists.
     * The adapter's list must be given the new items right after, before the next layout.
     */
    public static void taiCreate(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        // The diff runs on the calling thread. Moves are detected by default, so a reordered item
        // is reported as a move rather than a removal and an insertion.
        DiffUtil.calculateDiff(new TabiDiffCallback(oldItems, newItems)).dispatchUpdatesTo(adapter);
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity rests on equals alone, so an item whose equals result changes is reported as
        // removed and inserted, not as changed in place.
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // The contents always match once the items match, so no row is ever reported as changed.
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }
}
