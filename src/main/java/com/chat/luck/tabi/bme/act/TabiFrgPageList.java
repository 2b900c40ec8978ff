package com.chat.luck.tabi.bme.act;

import android.view.View;
import android.widget.TextView;

import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiErrorCodeEnum;
import com.chat.base.tabi.tbean.common.TabiEmptyView;
import com.chat.base.tabi.tfragment.TabiFrgBaseList;
import com.chat.base.tabi.tview.TabiFooterTipsView;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.bview.TabiLoadingView;

import app.adapter.EmptyViewAdapter;
import app.adapter.LoadingItemAdapter;
import app.dialog.MessageDialog;
import app.shop.adapter.FooterTipsAdapter;
import app.util.AppUtils;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A paged list of the user's own records on TabiFrgBaseList. Each page of PAGE_SIZE comes from a
 * "strong" endpoint, asked for with the pageId of the last row shown (0 for the first page). An
 * empty list shows the empty view (tap to retry); otherwise the rows end with a loading row while
 * a full page came back, else with the footer.
 */
public abstract class TabiFrgPageList<T> extends TabiFrgBaseList {

    /**
     * A page is full at this size; a page that comes back this full is taken to have more after
     * it. For example, 20 rows keep the loading row, while 7 rows end the list with the footer.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * These are only the data rows. srcItems is rebuilt from them with the empty, loading or
     * footer item added.
     */
    private final List<T> taiRows = new ArrayList<>();
    private final TabiEmptyView taiEmptyViewBean = new TabiEmptyView();
    private final TabiLoadingView taiLoadingViewBean = new TabiLoadingView();
    private final TabiFooterTipsView taiFooterTipsViewBean = new TabiFooterTipsView();

    /**
     * The request for the page after pageId.
     */
    public abstract Flowable<TabiBaseBean<String>> taiQueryPage(Long pageId, Integer pageSize);

    /**
     * The rows of a decrypted page, or null when it cannot be read.
     */
    public abstract List<T> taiPageRows(String data);

    /**
     * The cursor sent as pageId to ask for the page after this row. Only the last row's value is
     * ever used.
     */
    public abstract Long taiRowPageId(T row);

    /**
     * Registers the row binder on the list's adapter.
     */
    public abstract void taiRegisterRow(MultiTypeAdapter adapter);

    /**
     * Makes the activity a list screen: a title bar with a back button, and the list under it.
     */
    public static void taiShowList(TabiActBase activity, int titleRes, TabiFrgPageList<?> list) {
        // The layout must have tv_title, iv_back and the tabi_page_list container, because the
        // lines below look them up.
        activity.setContentView(R.layout.tabi_acty_page_list);
        ((TextView) activity.findViewById(R.id.tv_title)).setText(titleRes);
        activity.findViewById(R.id.iv_back).setOnClickListener(v -> activity.taiDelayClose(500L));
        // TabiFrgBase loads a list once it is visible to the user; here it is from the start.
        list.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.tabi_page_list, list).commit();
    }

    @Override
    public int getHeadLayout() {
        return HeadLayoutNull;
    }

    @Override
    public void taiView(View view) {
        super.taiView(view);
        taiRegisterRow(taiAdapter);
        taiAdapter.register(TabiEmptyView.class, new EmptyViewAdapter(this::onRefresh));
        taiAdapter.register(TabiLoadingView.class, new LoadingItemAdapter());
        taiAdapter.register(TabiFooterTipsView.class, new FooterTipsAdapter());
    }

    @Override
    public void taiData() {
        taiOnShowLoading();
        taiPullRefresh();
    }

    @Override
    public void onViewVisibleToUser() {
    }

    @Override
    public void taiPullRefresh() {
        taiQuery(0L);
    }

    @Override
    public void taiPullLoad() {
        // This needs at least one row. canLoadMore is set true only after a full page was added,
        // so taiRows is not empty then.
        taiQuery(taiRowPageId(taiRows.get(taiRows.size() - 1)));
    }

    private void taiQuery(Long pageId) {
        buildNewSubscriber(taiQueryPage(pageId, PAGE_SIZE), new DisposableSubscriber<TabiBaseBean<String>>() {
            @Override
            public void onNext(TabiBaseBean<String> rsp) {
                swipeRefreshLayout.setRefreshing(false);
                // A refused answer keeps the rows already shown and stops load-more until the next
                // refresh.
                if (!rsp.taiRespOk()) {
                    if (rsp.getCode() == TabiErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showReloginDialog(getActivity());
                    } else {
                        AppUtils.showShortToast(rsp.getMsg());
                    }
                    notifyDataChanged(false);
                    return;
                }
                List<T> page = taiPageRows(rsp.getData());
                // A first page replaces the rows shown, so a refresh does not repeat them.
                if (pageId == 0L) {
                    taiRows.clear();
                }
                // A page that cannot be read adds nothing and ends paging. On a first page this
                // leaves the empty view.
                if (page != null) {
                    taiRows.addAll(page);
                }
                notifyDataChanged(page != null && page.size() >= PAGE_SIZE);
            }

            @Override
            public void onError(Throwable t) {
                // A network failure ends paging the same way as a refused answer. The rows stay,
                // and the footer replaces the loading row.
                swipeRefreshLayout.setRefreshing(false);
                AppUtils.showToast(R.string.netErrorText);
                notifyDataChanged(false);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void notifyDataChanged(boolean hasMore) {
        srcItems.clear();
        // With no rows, only the empty view is shown, without the loading row or the footer.
        if (taiRows.isEmpty()) {
            srcItems.add(taiEmptyViewBean);
        } else {
            srcItems.addAll(taiRows);
            srcItems.add(hasMore ? taiLoadingViewBean : taiFooterTipsViewBean);
        }
        taiAdapter.notifyDataSetChanged();
        // Set after the rows are in, so a scroll during the update cannot ask for a page twice.
        canLoadMore = hasMore;
    }
}
