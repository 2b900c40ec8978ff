/*
 * Shows a paged, pull-to-refresh grid of user entries for a chosen region, with a banner carousel
 * and a floating match button above it. taiView wires the views, adapter and listeners, and
 * taiData starts a refresh, which needs the service and views that taiView sets up. Every refresh
 * or next-page load goes through taiQueryUserItems, which asks for 20 entries and hands the
 * decoded result to onUserShowsLoaded. Loaded entries pile up in taiUserShowItems, and
 * notifyDataChanged rebuilds anchorItems from them plus one trailing row. Pending requests are
 * kept in baseDisposable so a refresh can drop them, and the region popup and a blacklist event
 * both change the list in place.
 */
package com.chat.luck.tabi.bme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.base.tabi.tactivity.TabiActWeb;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.common.TabiEmptyView;
import com.chat.base.tabi.tbean.user.TabiBannerItem;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tbean.user.TabiUserShowResult;
import com.chat.base.tabi.tdialog.TabiDialogMoreChose;
import com.chat.base.tabi.tfragment.TabiFrgBase;
import com.chat.base.tabi.tfragment.TabiFrgBaseList;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.base.tabi.tview.TabiFooterTipsView;
import com.chat.base.tabi.tview.TabiLoadMoreListener;
import com.chat.base.tabi.useless.BiGroupingTagView;
import com.chat.luck.tabi.bme.act.TabiActVideoMatch;
import com.chat.luck.tabi.bview.TabiLoadingView;
import com.chat.luck.tabi.useless.BiBezierCurveView;
import com.chat.message.tabi.useless.BiAutoSizingFlowLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import app.shop.adapter.FooterTipsAdapter;
import app.tabi.api.AnchorApi;
import app.dialog.VipPrivilegeDialog;
import app.dialog.RechargeDialog2;
import app.util.EncryptedJsonReader;
import app.util.CountryManager;
import app.util.UserDataCache;
import app.util.DebugFlags;
import app.util.AppUtils;
import app.adapter.OnlineUserAdapter;
import app.adapter.EmptyViewAdapter;
import app.adapter.LoadingItemAdapter;
import app.adapter.SelectableTagAdapter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TabiFrgHomeHotPage extends TabiFrgBase implements SwipeRefreshLayout.OnRefreshListener{

    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout taiRefreshLayout;
    private LinearLayout matchLayout;
    private RecyclerView taiRecyclerView;
    private Banner taiBanner;

    private MultiTypeAdapter taiAdapter;
    private AnchorApi taiUserShowService;

    /**
     * True only after a page of 20 or more entries has been shown. It is cleared when a next-page
     * load fires and on a network error, so after an error no further page loads until a refresh
     * re-arms it through notifyDataChanged.
     */
    private boolean taiCanLoadMore = false;
    /**
     * 1-based page of the last request: reset to 1 by resetViewData and pre-incremented by
     * taiPullLoad.
     */
    private int pageNo = 1;

    private OnlineUserAdapter tabiAptAnchorItems;
    /**
     * Region currently selected, set only in showCountryView; it stays null until the call at the
     * end of taiView.
     */
    private String typeIdTabi;
    /**
     * Region sent to the server: every code starting with "id" collapses to "id", so "idi" and
     * "idm" fetch the same list and differ only in what is passed to the adapter's setFilter.
     */
    private String taiAnchorId;
    /**
     * Read once, when the fragment is built, and used as the first region in taiView.
     */
    private final String typeIdNormal = CountryManager.getInstance().getRegion();

    /**
     * Set when a drag starts and cleared when scrolling goes idle, so the hide animation runs at
     * most once per drag.
     */
    private boolean taiRecyclerViewIsScroll = false;

    /**
     * Backing list of taiAdapter; the adapter keeps this instance, so it is cleared and refilled
     * rather than replaced.
     */
    private final Items anchorItems = new Items();
    private List<TabiUserShow> taiUserShowItems = new ArrayList<>();
    private TabiEmptyView taiEmptyViewBean = new TabiEmptyView();
    private int homeTaiUlessNum = 1;
    private TabiLoadingView taiLoadingViewBean = new TabiLoadingView();
    private TabiFooterTipsView taiFooterTipsViewBean = new TabiFooterTipsView();

    private LinearLayout layoutCountry;
    private TextView tvCountry;
    /**
     * Region codes in the order the popup shows them; taiRegionMap maps each code to the label
     * shown in tvCountry and in the popup.
     */
    private List<String> tbRegions = new ArrayList<>();
    private HashMap<String, String> taiRegionMap = new HashMap<>();

    /**
     * The selection is applied before the refresh so the new request uses the new region; the
     * popup is closed last.
     */
    private void onCountrySelected(PopupWindow popWindow, String region) {
        showCountryView(region);
        taiPullRefresh();
        popWindow.dismiss();
    }

    private void onBlackListEvent(Object value) {
        // Bus values arrive as Object; the value is turned into a string to match the string form
        // of each entry's uid.
        if (value == null) return;
        taiBlackAnchorDelete(String.valueOf(value));
    }

    private void onUserShowsLoaded(int page, TabiUserShowResult result) {
        // An empty page ends paging and leaves the entries already loaded; after a refresh the
        // list is empty, so the empty row is shown.
        if (AppUtils.isListEmpty(result.getUserShows())) {
            notifyDataChanged(false);
            return;
        }
        // Only the first page is cached in UserDataCache.
        if (page == 1)
            UserDataCache.getInstance().setUserShowResult(result);

        taiUserShowItems.addAll(TabiDialogMoreChose.getUserShowListTb(result.getUserShows()));
        // A full page of 20, the size requested in taiQueryUserItems, means more may follow: 20
        // entries show the loading row and allow another load, 13 show the footer. If exactly 20
        // remain, one more request returns empty and then the footer appears.
        boolean hasMore = result.getUserShows().size() >= 20;
        notifyDataChanged(hasMore);
    }

    public static TabiFrgHomeHotPage getFragment() {
        return new TabiFrgHomeHotPage();
    }

    @Override
    public int attachLayoutId() {
        return R.layout.bi_frg_home_hot;
    }

    /**
     * AppBarLayout offsets are 0 when fully expanded and negative while collapsed, so
     * swipe-to-refresh works only with the bar fully open; a downward pull first expands the bar.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        taiRefreshLayout.setEnabled(verticalOffset >= 0);
    }

    private void initTaiNumUseless() {
        setHomeTaiUlessNum(67);
        BiAutoSizingFlowLayout biAutoSizingFlowLayout = new BiAutoSizingFlowLayout(getActivity());
        biAutoSizingFlowLayout.callOnClick();
        biAutoSizingFlowLayout.getPaddingRight();
        BiBezierCurveView biBezierCurveView = new BiBezierCurveView(getActivity());
        biBezierCurveView.onTouchEvent(null);
        BiGroupingTagView biGroupingTagView = new BiGroupingTagView(getActivity());
        biGroupingTagView.clearAnimation();
    }

    private void onCountryClick(View view) {
        showCountryPopupWindow(layoutCountry);
    }

    /**
     * Vertical grid with TabiUserShow.GRID_NUM columns; GAP_HANDLING_NONE keeps the manager from
     * moving items around to close gaps between columns.
     */
    private StaggeredGridLayoutManager taiBuildLayoutManager() {
        StaggeredGridLayoutManager taiManager = new StaggeredGridLayoutManager(TabiUserShow.GRID_NUM, StaggeredGridLayoutManager.VERTICAL);
        taiManager.invalidateSpanAssignments();
        taiManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return taiManager;
    }

    /**
     * Lays the region tags out in rows that wrap, packed to the start edge.
     */
    private FlexboxLayoutManager newLayoutManager(Context context) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }

    /**
     * Rebuilds the whole row list each time: only the empty row when there are no entries, or else
     * all entries plus a loading row when more pages are expected or a footer row when not. For
     * example 20 entries with more to come give 21 rows. Setting taiCanLoadMore here is what
     * re-arms the scroll listener.
     */
    private void notifyDataChanged(boolean newCanLoadMore) {
        Items tempItems = new Items();
        //如果用户列表为空，显示空布局
        if (AppUtils.isListEmpty(taiUserShowItems)) {
            tempItems.add(taiEmptyViewBean);
        } else {
            tempItems.addAll(taiUserShowItems);
            tempItems.add(newCanLoadMore ? taiLoadingViewBean : taiFooterTipsViewBean);
        }
        // The new rows are built in tempItems first and then swapped into the adapter's list in
        // one step before the full rebind.
        anchorItems.clear();
        anchorItems.addAll(tempItems);
        taiAdapter.notifyDataSetChanged();
        taiCanLoadMore = newCanLoadMore;
        taiRecyclerView.stopScroll();
    }

    /**
     * Only the entries are cleared; anchorItems keeps the old rows on screen until the next
     * notifyDataChanged.
     */
    private void resetViewData() {
        pageNo = 1;
        taiUserShowItems.clear();
    }

    @SuppressLint("InflateParams")
    private void showCountryPopupWindow(View view) {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.bi_layout_pop_focus, null);
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        // A focusable popup with a background drawable closes on a touch outside it or on back.
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.showAsDropDown(view, 0, 0);
        MultiTypeAdapter adapter = new MultiTypeAdapter(tbRegions);
        SelectableTagAdapter selectableTagAdapter = new SelectableTagAdapter();
        // The tag adapter gets the current region to mark it, the label map, and the callback that
        // applies a tapped region.
        selectableTagAdapter.configure(typeIdTabi, taiRegionMap, region -> onCountrySelected(popWindow, region));
        adapter.register(String.class, selectableTagAdapter);
        RecyclerView recyclerView = popView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        @SuppressLint("WrongConstant")
        FlexboxLayoutManager layoutManager = newLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.stopScroll();
    }

    private void showCountryView(String localeCode) {
        if (typeIdTabi == localeCode) return;
        // Any code starting with "id" other than "idm" is stored as "idi", so a device region of
        // "id" selects "idi"; other codes are kept as they are.
        if (localeCode.startsWith("id")) {
            if ("idm".equals(localeCode)) typeIdTabi = "idm";
            else typeIdTabi = "idi";
        } else {
            typeIdTabi = localeCode;
        }
        tabiAptAnchorItems.setFilter(typeIdTabi);
        if (typeIdTabi.startsWith("id")) taiAnchorId = "id";
        else taiAnchorId = typeIdTabi;
        // A code missing from taiRegionMap yields null, which leaves the label empty.
        tvCountry.setText(taiRegionMap.get(typeIdTabi));
    }

    @Override
    public void onViewVisibleToUser() {

    }

    @Override
    public void taiData() {
        taiPullRefresh();
    }

    @Override
    public void taiView(View view) {
        // The service must exist before taiData's first refresh calls taiQueryUserItems.
        taiUserShowService = TabiRetrofitUtil.getRetrofit().create(AnchorApi.class);
        // Fills the region list and labels before the popup or showCountryView reads them.
        taiRegionView();
        taiBanner(view);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        taiRefreshLayout = view.findViewById(R.id.taiRefreshLayout);
        taiRecyclerView = view.findViewById(R.id.recyclerView);
        matchLayout = view.findViewById(R.id.matchLayout);
        tvCountry = view.findViewById(R.id.tvCountry);
        layoutCountry = view.findViewById(R.id.layoutCountry);
        // Needs taiRefreshLayout, so it runs after the view lookups.
        taiRefresh();

        appBarLayout.addOnOffsetChangedListener((appBarLayout, offset) -> onAppBarOffsetChanged(appBarLayout, offset));
        matchLayout.setOnClickListener(v -> TabiActVideoMatch.matchLaunch());
        layoutCountry.setOnClickListener(v -> onCountryClick(v));

        // One binder per row type: user entries, the empty row, the loading row and the footer
        // row.
        taiAdapter = new MultiTypeAdapter(anchorItems);
        tabiAptAnchorItems = new OnlineUserAdapter();
        taiAdapter.register(TabiUserShow.class, tabiAptAnchorItems);
        // Tapping the empty row retries with a full refresh.
        taiAdapter.register(TabiEmptyView.class, new EmptyViewAdapter(true, this::taiPullRefresh));
        taiAdapter.register(TabiLoadingView.class, new LoadingItemAdapter(true));
        taiAdapter.register(TabiFooterTipsView.class, new FooterTipsAdapter(true));

        taiRecyclerView.setLayoutManager(taiBuildLayoutManager());
        taiRecyclerView.setAdapter(taiAdapter);

        taiRecyclerView.addOnScrollListener(new TabiLoadMoreListener() {
            @Override
            public void taiOnLoadMore() {
                // The flag is cleared before the request so repeated callbacks at the list end
                // start no second load while this page is pending.
                if (taiCanLoadMore) {
                    taiCanLoadMore = false;
                    taiPullLoad();
                }
            }

            @Override
            public void scrollStateChanged(int state) {
                // The match button hides when a drag starts and returns only at idle; SETTLING is
                // not handled, so it stays hidden through a fling.
                switch (state) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ivMatchAnimationShow();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ivMatchAnimationHide();
                        break;
                }
            }
        });
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        taiBlackLive();
        // Must follow the adapter creation and the tvCountry lookup, because showCountryView calls
        // setFilter on the adapter and sets the label.
        showCountryView(typeIdNormal);
        if (getHomeTaiUlessNum() == 685) {
            initTaiNumUseless();
        }
    }

    public int getHomeTaiUlessNum() {
        return homeTaiUlessNum;
    }

    public void setHomeTaiUlessNum(int homeTaiUlessNum) {
        this.homeTaiUlessNum = homeTaiUlessNum;
    }

    public void ivMatchAnimationHide() {
        // The flag is set even when the button is already hidden, so later drag events before idle
        // do nothing.
        if (taiRecyclerViewIsScroll) return;
        taiRecyclerViewIsScroll = true;
        if (matchLayout.getVisibility() != View.VISIBLE) return;
        Animation ivMatchRotate = AnimationUtils.loadAnimation(getContext(), R.anim.bi_rotate_half_out);
        matchLayout.setAnimation(ivMatchRotate);
        matchLayout.setVisibility(View.INVISIBLE);
    }

    public void ivMatchAnimationShow() {
        taiRecyclerViewIsScroll = false;
        if (matchLayout.getVisibility() == View.VISIBLE) return;
        // Any running hide animation is cleared before the show animation is attached.
        matchLayout.clearAnimation();
        Animation ivMatchRotate = AnimationUtils.loadAnimation(getContext(), R.anim.bi_rotate_half_in);
        matchLayout.setAnimation(ivMatchRotate);
        matchLayout.setVisibility(View.VISIBLE);
    }

    private void taiPullLoad() {
        // Pre-increment: after page 1 has been shown, the next request asks for page 2.
        taiQueryUserItems(++pageNo);
    }

    private void taiQueryUserItems(int page) {
        // The server region is worked out again here, so the request always matches the current
        // typeIdTabi.
        if (typeIdTabi.startsWith("id")) taiAnchorId = "id";
        else taiAnchorId = typeIdTabi;
        // The page number is captured by the callback, so onUserShowsLoaded knows whether this was
        // the first page.
        buildSubscriber(taiUserShowService.userAnchors(taiAnchorId, page, 20), createObserver(result -> onUserShowsLoaded(page, result)));
    }

    /**
     * Clears the list and restarts at page 1; the old items remain on screen until the response
     * calls notifyDataChanged. Requests still pending are dropped, so no page of the old list or
     * region is added to the new one.
     */
    private void taiPullRefresh() {
        taiOnShowLoading();
        baseDisposable.clear();
        resetViewData();
        taiQueryUserItems(pageNo);
    }

    private void taiRefresh() {
        // Sets the spinner colours and routes pull gestures to onRefresh.
        taiRefreshLayout.setColorSchemeColors(DebugFlags.getRefreshColors());
        taiRefreshLayout.setOnRefreshListener(this);
    }

    private void taiBlackLive() {
        // The event value is the uid of the entry to remove from the list.
        LiveEventBus.get("tabi_black_list_success").observe(getViewLifecycleOwner(), value -> onBlackListEvent(value));
    }

    public void taiOnShowLoading() {
        taiRefreshLayout.setRefreshing(true);
    }

    public void taiOnHideLoading() {
        taiRefreshLayout.setRefreshing(false);
    }

    public void taiOnShowNetError() {
        // Blocks further page loads until a refresh succeeds.
        taiCanLoadMore = false;
        AppUtils.showToast(R.string.netErrorText);
    }

    public void taiBlackAnchorDelete(String uid) {
        if (AppUtils.isListEmpty(taiUserShowItems)) return;
        // Finds the first entry whose uid, as a string, equals the given one, e.g. uid 123 matches
        // "123"; if none matches, nothing changes. The removal redraws the list and keeps the
        // current paging state.
        int index = -1;
        int size = taiUserShowItems.size();
        for (int i = 0; i < size; i++) {
            TabiUserShow item = taiUserShowItems.get(i);
            if (String.valueOf(item.getUid()).equals(uid)) {
                index = i;
                break;
            }
        }

        if (index == -1) return;
        taiUserShowItems.remove(index);
        notifyDataChanged(taiCanLoadMore);
    }

    @Override
    public void onRefresh() {
        taiPullRefresh();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    private void taiBanner(View view) {
        taiBanner = view.findViewById(R.id.taiBanner);
        // Banner items come from UserDataCache, not from the network; with none cached the banner
        // is hidden.
        List<TabiBannerItem> items = UserDataCache.getInstance().getBannerItems();
        if (AppUtils.isListEmpty(items)) {
            taiBanner.setVisibility(View.GONE);
            return;
        }
        taiBanner.setVisibility(View.VISIBLE);
        taiBanner.setAdapter(new BannerImageAdapter<TabiBannerItem>(items) {
            private void handleBannerClick(TabiBannerItem item, View view) {
                // Routing by scheme: a null URL or no scheme does nothing; any scheme starting
                // with "http" (http or https) opens a web page; a scheme starting with "nt" with
                // target vip-center or recharge-center opens the matching dialog, and with no
                // target does nothing. Every other case, including an "nt" link with an unknown
                // target, shows the home_work toast.
                if (item.getPageUrl() == null) return;
                Uri uri = Uri.parse(item.getPageUrl());
                String scheme = uri.getScheme();
                if (scheme == null) return;
                if (scheme.startsWith("http")) {
                    TabiActWeb.webLaunch(item.getTitle(), item.getPageUrl());
                    return;
                } else if (scheme.startsWith("nt")) {
                    String target = uri.getQueryParameter("target");
                    if (target == null) return;
                    switch (target) {
                        case "vip-center":
                            VipPrivilegeDialog.showVip(getActivity(), 1);
                            return;
                        case "recharge-center":
                            RechargeDialog2.showRecharge(getActivity(), 0L, getString(R.string.show_recharge_entry_match));
                            return;
                    }
                }
                AppUtils.showToast(R.string.home_work);
            }

            @Override
            public void onBindView(BannerImageHolder holder, TabiBannerItem data, int position, int size) {
                // Images are center-cropped to fill each slide.
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                TabiImageLoad.loadImage(holder.imageView.getContext(), data.getResUrl(), holder.imageView);
                holder.imageView.setOnClickListener(view -> handleBannerClick(data, view));
            }
        });
        taiBanner.start();

    }

    private void taiRegionView() {
        tbRegions.add("ar");
        tbRegions.add("in");
        tbRegions.add("idi");
        tbRegions.add("idm");
        tbRegions.add("tr");
        tbRegions.add("es");
        tbRegions.add("pt");
        tbRegions.add("th");
        // "all" is offered last, after the single regions.
        tbRegions.add("all");

        taiRegionMap.put("ar", "العربية");
        taiRegionMap.put("in", "हिंदी");
        taiRegionMap.put("idi", "Indonesia");
        taiRegionMap.put("idm", "Malaysia");
        taiRegionMap.put("tr", "Türkçe");
        taiRegionMap.put("es", "Español");
        taiRegionMap.put("pt", "Português");
        taiRegionMap.put("th", "ไทย");
        taiRegionMap.put("all", "English");
    }

    public <T> void buildSubscriber(Flowable<T> flowable, DisposableSubscriber<T> subscriber) {
        // Work runs on the IO scheduler and results arrive on the main thread; retry(2)
        // resubscribes up to twice, so a request gets up to three tries before onError. The
        // subscriber is added to baseDisposable so taiPullRefresh can cancel it.
        flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(subscriber);
        baseDisposable.add(subscriber);
    }

    public DisposableSubscriber<TabiBaseBean<String>> createObserver(TabiFrgBaseList.ResultCallback callback) {
        return new DisposableSubscriber<TabiBaseBean<String>>() {
            @Override
            public void onNext(TabiBaseBean<String> bean) {
                // A good response is decrypted and parsed into TabiUserShowResult before the
                // callback runs; otherwise only the server message is shown and the list stays as
                // it was.
                if (bean.taiRespOk()) {
                    TabiUserShowResult result = EncryptedJsonReader.decryptAndParse(bean.getData(), TabiUserShowResult.class);
                    callback.onResult(result);
                } else {
                    AppUtils.showShortToast(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Stops the spinner and blocks paging, as the request failed after its retries.
                taiOnHideLoading();
                taiOnShowNetError();
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {
                // The spinner stops once the stream finishes, whatever the response said.
                taiOnHideLoading();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
