/*
 * Lays out RecyclerView items in a line and, through a PagerSnapHelper, settles one item at a time
 * into place like a pager, passing page events to a PageEventListener. The snap helper is made in
 * each constructor and bound to the RecyclerView in onAttachedToWindow, where the child-attach
 * listener is also registered. Each scroll call stores its delta in mDrift, and the detach
 * callback reads its sign to tell the listener which way the list moved as a page left. When
 * scrolling goes idle, the snapped view's position is reported as the selected page, flagged when
 * it is the last item.
 */
package com.chat.luck.tabi.badapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PageEventListener;

/**
 * @need 简单的分页管理器
 */

public class TabiViewPagerLayoutManager extends LinearLayoutManager {

    private PagerSnapHelper mPagerSnapHelper;
    private PageEventListener mTabiViewPagerListener;
    /**
     * Delta from the latest scrollHorizontallyBy or scrollVerticallyBy call; only its sign is
     * read, in the detach callback, and it is 0 until the first scroll.
     */
    private int mDrift;//位移，用来判断移动方向
    private RecyclerView mRecyclerView;

    public TabiViewPagerLayoutManager(Context context) {
        super(context);
        init();
    }

    public TabiViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init();
    }


    /**
     * Called from both constructors, so the snap helper exists before onAttachedToWindow attaches
     * it.
     */
    private void init() {
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // With the snap helper attached, drags and flings end with one item lined up, which lets
        // onScrollStateChanged find a single snapped view when scrolling stops.
        mPagerSnapHelper.attachToRecyclerView(view);
        this.mRecyclerView = view;
        // Only registered here, so page callbacks start once the manager is attached to a
        // RecyclerView; taken off first, so an attach after a detach does not add it twice.
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                //滑动中
                mPagerSnapHelper.findSnapView(this);
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                //空闲
                View viewIdle = mPagerSnapHelper.findSnapView(this);
                // findSnapView can return null, as when the list has no children, and then no page
                // is reported.
                if (viewIdle == null) {
                    return;
                }
                int positionIdle = getPosition(viewIdle);
                if (mTabiViewPagerListener != null) {
                    // With 5 items, settling on position 4 gives isBottom true and position 3
                    // gives false; a one-item list reports true at position 0.
                    boolean isBottom = positionIdle == getItemCount() - 1;
                    mTabiViewPagerListener.onPageSelected(positionIdle, isBottom);
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                //滑动

                break;
            default:
                break;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stores the requested delta, not the distance super actually scrolls and returns.
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener
            = new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Fires only when the attached child is the sole child, as on the first layout of a
            // list, so the listener can start the first page without any scroll.
            if (mTabiViewPagerListener != null && getChildCount() == 1) {
                mTabiViewPagerListener.onRefresh();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            //没有播放下一个，或者播放上一个，说明上一个被释放
            if (mDrift >= 0) {
                if (mTabiViewPagerListener != null) {
                    mTabiViewPagerListener.onVisibilityChanged(true, getPosition(view));
                }

            } else {
                if (mTabiViewPagerListener != null) {
                    mTabiViewPagerListener.onVisibilityChanged(false, getPosition(view));
                }

            }
        }

    };

    /**
     * 滑动监听
     *
     * @param listener 监听事件
     */
    public void setOnViewPagerListener(PageEventListener listener) {
        // Can be set after attach; every callback checks for null, so events before this call are
        // dropped.
        this.mTabiViewPagerListener = listener;
    }

}
