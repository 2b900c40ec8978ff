/*
 * Keeps one GiftGridAdapter per page in pageAdapters, and every method works on that list.
 * showPanel rebuilds the list from the cache and installs a fresh GiftPagerAdapter. The pager
 * adapter then wraps each page's adapter in a 4-column GridView as the pager asks for it.
 * refreshBalance and markGift walk the same list to redraw every page. Taps come back through each
 * adapter's OnGiftActionListener and reach the outside only through giftSelectListener.
 */
package com.chat.base.tabi.tview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.gift.TabiGiftResource;

import app.shop.adapter.GiftGridAdapter;
import app.util.UserDataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel: the gifts from UserDataCache in pages of GiftGridAdapter's size, with the
 * user's balance. Hidden until showPanel. Tapping a gift that GiftGridAdapter lets through, or
 * the marked gift again, hands it to the listener to be sent; the tapped gift becomes the marked
 * one.
 */
public class TabiGiftSelectorLayout extends FrameLayout {

    public interface GiftSelectListener {
        int getMaxSelectCount();

        void onGiftSelected(TabiGiftResource gift);
    }

    /**
     * The pager whose pages are built by GiftPagerAdapter from pageAdapters.
     */
    private final ViewPager giftPager;
    private final TextView balanceText;
    /**
     * Holds one adapter per page, in page order. The pager adapter indexes into this list, so it
     * must not change while a pager adapter built on an older list is still set.
     */
    private final List<GiftGridAdapter> pageAdapters = new ArrayList<>();
    /**
     * Null until setGiftSelectListener is called; until then a tap still moves the mark, but no
     * gift is sent.
     */
    private GiftSelectListener giftSelectListener;

    public TabiGiftSelectorLayout(Context context) {
        this(context, null);
    }

    public TabiGiftSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.tabi_view_gift_selector, this);
        giftPager = findViewById(R.id.tabi_gift_pager);
        balanceText = findViewById(R.id.tabi_gift_balance);
        // Starts hidden, so showPanel is what fills the pages and first shows the panel.
        setVisibility(GONE);
    }

    public void setGiftSelectListener(GiftSelectListener listener) {
        this.giftSelectListener = listener;
    }

    /**
     * Builds the pages again on each show, so each gift's download state and price against the
     * balance are current.
     */
    public void showPanel(Activity activity) {
        List<TabiGiftResource> gifts = UserDataCache.getInstance().getGiftResources();
        // Drops the adapters from the previous show, so repeated shows do not pile up pages.
        pageAdapters.clear();
        if (gifts != null) {
            // 8 gifts a page: 8 gifts make 1 page, 9 make 2.
            int perPage = 8;
            // The page count is the number of steps of 8 that stay below the gift count. For 17
            // gifts, pages 0, 1 and 2 start at 0, 8 and 16, giving 3 pages. With no gifts the loop
            // never runs and the pager is empty.
            for (int page = 0; page * perPage < gifts.size(); page++) {
                GiftGridAdapter adapter = new GiftGridAdapter(activity, gifts, page);
                adapter.setListener(new GiftGridAdapter.OnGiftActionListener() {
                    @Override
                    public void onGiftSelected(int position, TabiGiftResource item) {
                        // Moves the mark before sending, so the tapped gift is already the marked
                        // one when the listener reacts.
                        markGift(adapter, position);
                        sendGift(item);
                    }

                    @Override
                    public void onItemClick(TabiGiftResource item) {
                        // Sends without touching the mark.
                        sendGift(item);
                    }
                });
                pageAdapters.add(adapter);
            }
        }
        // A new pager adapter makes the pager drop the grids it built for the old adapters and ask
        // for fresh ones.
        giftPager.setAdapter(new GiftPagerAdapter(activity));
        refreshBalance();
        setVisibility(VISIBLE);
    }

    public void dismissPanel() {
        setVisibility(GONE);
    }

    public void refreshBalance() {
        // Every page is notified as well as the balance text, so each grid redraws against the
        // cache as it is now.
        balanceText.setText(String.valueOf(UserDataCache.getInstance().getUserInfo().getBalance()));
        for (GiftGridAdapter adapter : pageAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One gift is marked across all pages: the others are cleared.
     */
    private void markGift(GiftGridAdapter marked, int position) {
        for (GiftGridAdapter adapter : pageAdapters) {
            // Only the page holding the tapped gift keeps a position; every other page gets -1.
            // For example, tapping position 2 on page 1 sets page 1 to 2 and pages 0 and 2 to -1.
            adapter.setSelectedPosition(adapter == marked ? position : -1);
            adapter.notifyDataSetChanged();
        }
    }

    private void sendGift(TabiGiftResource gift) {
        if (giftSelectListener != null) {
            giftSelectListener.onGiftSelected(gift);
        }
    }

    private class GiftPagerAdapter extends PagerAdapter {
        private final Context context;

        GiftPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return pageAdapters.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the grid itself as the page's key, so matching is by
            // identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GridView grid = new GridView(context);
            // Four columns, so a page of 8 gifts fills two rows.
            grid.setNumColumns(4);
            grid.setAdapter(pageAdapters.get(position));
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // A removed page is built again as a new GridView when the pager next needs it; the
            // page adapter itself stays in pageAdapters.
            container.removeView((View) object);
        }
    }
}
