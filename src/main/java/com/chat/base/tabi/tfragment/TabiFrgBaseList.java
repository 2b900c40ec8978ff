/*
 * Base list fragment with a RecyclerView, pull-to-refresh and an optional header inflated into
 * ll_head. Subclasses fetch data in taiPullRefresh and taiPullLoad, fill srcItems, and set
 * canLoadMore to true when another page may be loaded. canLoadMore works as a one-shot gate, so
 * each scroll to the end starts at most one page load. Requests go through buildNewSubscriber, so
 * onDestroyView in the base class disposes them.
 */
package com.chat.base.tabi.tfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.user.TabiUserShowResult;
import com.chat.base.tabi.tview.TabiLoadMoreListener;

import app.util.DebugFlags;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import me.drakeet.multitype.Items;

import me.drakeet.multitype.MultiTypeAdapter;

public abstract class TabiFrgBaseList extends TabiFrgBase implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Value of getHeadLayout meaning no header is added.
     */
    public static final int HeadLayoutNull = -1;

    public Items srcItems = new Items();
    public MultiTypeAdapter taiAdapter;
    /**
     * Starts false, so no page loads until a subclass enables it; it is set back to false before
     * each load so repeated scroll events during a request start no second one.
     */
    public boolean canLoadMore = false;


    public RecyclerView taiRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;


    private void startRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    public abstract void taiPullRefresh();

    public abstract void taiPullLoad();

    public abstract int getHeadLayout();

    @Override
    public int attachLayoutId() {
        return R.layout.tabi_frg_base_list;
    }

    @Override
    public void taiView(View view) {
        // The adapter wraps srcItems itself, so subclasses change srcItems and then notify the
        // adapter.
        taiAdapter = new MultiTypeAdapter(srcItems);
        taiRecyclerView =  view.findViewById(R.id.rv_list);
        taiRecyclerView.addOnScrollListener(new TabiLoadMoreListener() {
            @Override
            public void taiOnLoadMore() {
                if (canLoadMore) {
                    canLoadMore = false;
                    taiPullLoad();
                }
            }
        });
        taiRecyclerView.setAdapter(taiAdapter);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(DebugFlags.getRefreshColors());
        // getHeadLayout is called twice and must return the same layout id both times.
        if (getHeadLayout() != HeadLayoutNull) {
            LinearLayout container = view.findViewById(R.id.ll_head);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflating with a null parent means the header root's layout params from XML are not
            // applied.
            View headerView = inflater.inflate(getHeadLayout(), null);
            container.addView(headerView);
        }

    }

    @Override
    public void taiData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        if (taiRecyclerView == null) {
            return;
        }
        // Assumes the RecyclerView uses a LinearLayoutManager; any other manager makes this cast
        // throw.
        LinearLayoutManager manager = (LinearLayoutManager) taiRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        // Refresh only starts at the top, or on a list with no rows shown (-1). Otherwise the list
        // scrolls up first and the user must pull again.
        if (firstVisibleItemPosition <= 0) {
            taiOnShowLoading();
            taiPullRefresh();
        } else {
            // jump close to the top first, then animate the rest of the way
            taiRecyclerView.scrollToPosition(5);
            taiRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Posted to the view's queue so the spinner is started on the UI thread after pending work
     * runs.
     */
    public void taiOnShowLoading() {
        swipeRefreshLayout.post(()-> startRefreshing());
    }

    /**
     * The source runs on the io scheduler and delivers on the main thread, with up to 2
     * resubscriptions on error; the subscriber is added to baseDisposable, so onDestroyView
     * disposes it.
     */
    public <T> void buildNewSubscriber(Flowable<T> flowable, DisposableSubscriber<T> sub) {
        flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(sub);
        baseDisposable.add(sub);
    }

    public interface ResultCallback {
        void onResult(TabiUserShowResult result);
    }

}
