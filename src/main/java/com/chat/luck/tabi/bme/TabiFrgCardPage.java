/*
 * Shows a vertical pager of user cards loaded by TabiCardViewModel and plays the current card's
 * video after a page settles. Loading starts in taiData and on pull-to-refresh, and each list from
 * the view model replaces the items and jumps back to the first card. Page events from
 * TabiViewPagerLayoutManager ask the view model for the selected user's video URL; it comes back
 * as "uid#url", is checked against the user at currentIndex, and starts playback one second later
 * in that card's video view. currentIndex, currentVideoView and currentRunnable are shared by
 * these paths and by onPause, which hides the video and cancels a pending start. Card buttons open
 * chat, report and video-call screens.
 */
package com.chat.luck.tabi.bme;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.chat.base.tabi.tbean.common.TabiEmptyView;
import com.chat.base.tabi.tbean.common.TabiPlaceholderView;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tdialog.TabiDialogMoreChose;
import com.chat.base.tabi.tfragment.TabiFrgBase;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tview.TabiFooterTipsView;
import com.chat.base.tabi.tview.TabiLoadMoreListener;
import com.chat.base.tabi.useless.BiGroupingTagView;
import com.chat.luck.R;
import com.chat.luck.tabi.badapter.TabiViewPagerLayoutManager;
import com.chat.luck.tabi.bview.TabiCardViewModel;
import com.chat.luck.tabi.bview.TabiLoadingView;
import com.chat.message.tabi.iactivity.TabiActVideoChatCaller;
import com.chat.message.tabi.iactivity.TaiActMessageChat;
import com.chat.message.tabi.useless.BiAutoSizingFlowLayout;
import com.chat.message.tabi.useless.BiFlowLayout;
import com.chat.ssr.videoplayer.widget.JZMediaExo;
import com.chat.ssr.videoplayer.widget.JzStdAssert;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.shop.adapter.FooterTipsAdapter;
import app.util.AppUtils;
import app.util.DebugFlags;
import app.util.SoundPlayer;
import app.util.SpUtil;
import app.adapter.EmptyViewAdapter;
import app.adapter.LoadingItemAdapter;
import app.adapter.PageEventListener;
import app.adapter.PlaceholderAdapter;
import app.adapter.UserCardAdapter;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @need card page卡片子页面
 */
public class TabiFrgCardPage extends TabiFrgBase implements SwipeRefreshLayout.OnRefreshListener, UserCardAdapter.CardActionListener {

    /**
     * Backing list of the MultiTypeAdapter, changed in place and followed by notifyDataSetChanged;
     * it is only filled with TabiUserShow entries, which the casts in the page callbacks and
     * startVideoPlay rely on.
     */
    private final Items srcItems = new Items();//多类型的数据集合

    private TabiCardViewModel viewModel;
    /**
     * Adapter position of the card whose video is wanted; reset to 0 for each new list and
     * compared with arriving URLs so late ones for another user are dropped.
     */
    private int currentIndex = 0;//当前推荐的索引
    /**
     * The latest delayed player start posted on currentVideoView, kept so realHideSmallVideo can
     * cancel it; each startVideoPlay call replaces it.
     */
    private Runnable currentRunnable = null;

    /**
     * Preference key read in onUserListChanged: a stored 0 means the guide overlay is shown, and 1
     * is written after the first list.
     */
    private static final String TABI_CARD_GUIDE_CLOSE = "tabi_card_guide_close";//引导关闭请求
    private TabiViewPagerLayoutManager layoutManager;//CardManager
    private MultiTypeAdapter tabiAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView tabiRecyclerView;
    /**
     * Set by startVideoPlay to the shown card's video container; page events and onPause hide it
     * before another card plays.
     */
    private View currentVideoView; //mp4的载体。

    @Override
    public int attachLayoutId() {
        return R.layout.app_tabi_frg_card_page;
    }

    @Override
    public void onViewVisibleToUser() {

    }

    @Override
    public void taiData() {
        taiPullRefresh();
    }

    /**
     * 刷新
     */
    private void taiPullRefresh() {
        //下拉刷新
        taiOnShowLoading();
        //请求主播数据
        viewModel.loadAnchors();
    }

    @Override
    public void onRefresh() {
        taiPullRefresh();
    }

    /**
     * 加载数据
     */
    public void taiOnShowLoading() {
        // Posted to the SwipeRefreshLayout's queue instead of called directly, so the spinner is
        // turned on in a later main-loop pass, also when called during view setup.
        swipeRefreshLayout.post(this::showRefreshing);
    }

    private void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void delayHideRefresh(Integer loading) {
        // The Integer value is not read; every loading event hides the spinner 800 ms later.
        swipeRefreshLayout.postDelayed(this::hideRefreshing, 800);
    }

    /**
     * 隐藏掉视频，停止播放
     */
    private void hideVideoView(View view) {
        if (getContext() == null || !isAdded()) {
            return;
        }
        // A view that is already INVISIBLE returns here, so the fade-out does not start a second
        // time.
        if (view == null || view.getVisibility() == View.INVISIBLE) {
            return;
        }
        try {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.app_common_anim_alpha_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    view.setAlpha(1);
                }
            });
            // The view turns INVISIBLE at once and the set animation draws the fade-out over that
            // change.
            view.setAnimation(animation);
            view.setVisibility(View.INVISIBLE);
        } catch (Exception exception) {
        }
    }

    /**
     * 展示空页面
     */
    private void showEmptyView() {

    }

    private void handleNoData(Boolean tabiNoData) {
        showEmptyView();
    }

    @Override
    public void taiView(View rootView) {

        viewModel = getFragmentViewModel(TabiCardViewModel.class);

        if (!SoundPlayer.getInstance().isInitialized()) {
            SoundPlayer.getInstance().initPool(); // 关键：显式初始化
        }
        // Loaded once per view; the scroll listener below plays it each time the list comes to
        // rest.
        SoundPlayer.getInstance().load(getActivity(), R.raw.app_global_refresh);

        View loadingView = rootView.findViewById(R.id.tiv_guide_loading);
        ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
        // The guide overlay takes two thirds of the screen height; a 2400 px screen gives
        // (int)(2400 * 0.66) = 1584.
        layoutParams.height = (int) (getScreenHeight() * 0.66);
        loadingView.setLayoutParams(layoutParams);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        tabiRecyclerView = rootView.findViewById(R.id.tabi_recycler_view);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(DebugFlags.getRefreshColors());

        viewModel.getToastInt().observe(getViewLifecycleOwner(), AppUtils::showToast);
        viewModel.getToastString().observe(getViewLifecycleOwner(), AppUtils::showShortToast);
        viewModel.getLoadingData().observe(getViewLifecycleOwner(), this::delayHideRefresh);
        viewModel.getShowNotData().observe(getViewLifecycleOwner(), this::handleNoData);
        // Each emitted list rebuilds every card and resets the page; see onUserListChanged.
        viewModel.getList().observe(getViewLifecycleOwner(), list -> {
            onUserListChanged(loadingView, list);
        });

        // URLs arrive as "uid#url" and pass the current-card check in onVideoUrlReceived before
        // anything plays.
        viewModel.getVideoUrlData().observe(getViewLifecycleOwner(), this::onVideoUrlReceived);

        // Each item class gets its own binder; the TabiUserShow binder receives this fragment as
        // its CardActionListener, which is how the tabiMessage, tabiReport and tabiVideo calls
        // reach it.
        tabiAdapter = new MultiTypeAdapter(srcItems);
        tabiAdapter.register(TabiUserShow.class, new UserCardAdapter(this, getActivity()));
        tabiAdapter.register(TabiEmptyView.class, new EmptyViewAdapter(this::taiPullRefresh));
        tabiAdapter.register(TabiPlaceholderView.class, new PlaceholderAdapter());
        tabiAdapter.register(TabiFooterTipsView.class, new FooterTipsAdapter());
        tabiAdapter.register(TabiLoadingView.class, new LoadingItemAdapter());
        layoutManager = new TabiViewPagerLayoutManager(getContext());
        tabiRecyclerView.setLayoutManager(layoutManager);
        tabiRecyclerView.setAdapter(tabiAdapter);
        tabiRecyclerView.scrollToPosition(0);

        layoutManager.setOnViewPagerListener(new PageEventListener() {
            @Override
            public void onVisibilityChanged(boolean allowLoadMore, int position) {
                // Any card leaving the window hides the video view, but playback is released only
                // when the leaving card is the current one; the allowLoadMore flag is not read.
                if (currentVideoView != null) {
                    currentVideoView.setVisibility(View.INVISIBLE);
                }
                if (currentIndex == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onRefresh() {
                //做defense
                if (!AppUtils.isListEmpty(srcItems)) {
                    // Reached when the first card attaches as the only child, so the video for the
                    // item at index 0 is requested without any page change.
                    TabiUserShow tabiUserShow = (TabiUserShow) srcItems.get(0);
                    viewModel.loadVideoUrl(tabiUserShow.getUid());
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (currentVideoView != null) {
                    currentVideoView.setVisibility(View.INVISIBLE);
                }
                if (isBottom) {
                    AppUtils.showToast(R.string.app_tips_boy_match_over_hint_msg);
                }
                // Settling on the page already current requests nothing new.
                if (currentIndex == position) {
                    return;
                }
                //做defense
                if (position > srcItems.size() - 1) {
                    return;
                }
                // currentIndex moves before the request, so a URL for the previous user that
                // arrives later fails the uid check in onVideoUrlReceived.
                currentIndex = position;
                TabiUserShow tabiUserShow = (TabiUserShow) srcItems.get(currentIndex);
                viewModel.loadVideoUrl(tabiUserShow.getUid());
            }
        });

        tabiRecyclerView.addOnScrollListener(new TabiLoadMoreListener() {
            @Override
            public void scrollStateChanged(int newState) {
                // Any scroll state change hides the guide overlay.
                loadingView.setVisibility(View.GONE);
                //停止滑动时播放音效
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Plays the sound loaded in taiView every time the list comes to rest.
                    SoundPlayer.getInstance().play(getActivity());
                }
            }

            @Override
            public void taiOnLoadMore() {

            }
        });
        taiBlackLive();
        if (getTaiCardNumUless() == 680) {
            initTaiCardUseless();
        }
    }

    private void initTaiCardUseless() {
        setTaiCardNumUless(65);
        BiGroupingTagView biGroupingTagView = new BiGroupingTagView(this.getActivity());
        biGroupingTagView.clearAnimation();
        BiFlowLayout biFlowLayout = new BiFlowLayout(getActivity());
        biFlowLayout.getPaddingLeft();
        BiAutoSizingFlowLayout biAutoSizingFlowLayout = new BiAutoSizingFlowLayout(this.getActivity());
        biAutoSizingFlowLayout.callOnClick();
    }

    //初始化引导视图
    private void onUserListChanged(View loadingView, List data) {
        // Resets to the first card before the new items go in, so currentIndex matches page 0 when
        // the first card attaches and onRefresh asks for its video.
        currentIndex = 0;
        srcItems.clear();
        tabiRecyclerView.scrollToPosition(0);
        List<TabiUserShow> userList = TabiDialogMoreChose.getUserShowListTb(data);
        srcItems.addAll(userList);
        tabiAdapter.notifyDataSetChanged();
        //设置引导页面
        long guideCloseTime = SpUtil.getLong(getActivity(), TABI_CARD_GUIDE_CLOSE);
        // The guide shows only while the stored value is 0; writing 1 just after means it is shown
        // at most on the first list.
        if (guideCloseTime == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        SpUtil.putLong(getActivity(), TABI_CARD_GUIDE_CLOSE, 1L);
    }


    private void onVideoUrlReceived(String uidAndUrl) {
        if (TextUtils.isEmpty(uidAndUrl)) {
            return;
        }
        // For "42#url" split gives ["42", "url"]; the uid is the first part and only the second
        // part is passed on as the URL.
        String[] split = uidAndUrl.split("#");
        //数据错乱了
        long uid = Long.parseLong(split[0]);
        // The list may have been replaced since the request; a currentIndex past its end drops the
        // URL.
        if (currentIndex >= srcItems.size()) {
            return;
        }
        // Drops a URL meant for another user, as when the page changed while the request ran.
        if (((TabiUserShow) srcItems.get(currentIndex)).getUid().longValue() != uid) {
            return;
        }
        startVideoPlay(split[1]);
    }

    public static TabiFrgCardPage newInstance() {
        return new TabiFrgCardPage();
    }


    /**
     * 立马隐藏掉= video view
     */
    private void realHideSmallVideo() {
        // Only a VISIBLE view is hidden here.
        if (currentVideoView != null && currentVideoView.getVisibility() == View.VISIBLE) {
            currentVideoView.setVisibility(View.INVISIBLE);
        }
        // Cancels the delayed start that startVideoPlay posted, so playback cannot begin after
        // a pause, also when a page change has hidden the view already.
        if (currentVideoView != null) {
            currentVideoView.removeCallbacks(currentRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        realHideSmallVideo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The card's video player goes with the page, so it does not play on after the screen.
        Jzvd.releaseAllVideos();
    }

    private void showVideoView(View view) {
        if (getContext() == null || !isAdded()) {
            return;
        }
        if (view == null) {
            return;
        }
        try {
            // Unlike hideVideoView, this runs even when the view is already visible, restarting
            // the fade-in.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.app_common_anim_alpha_in);
            view.setAnimation(animation);
            view.setVisibility(View.VISIBLE);
        } catch (Exception exception) {
        }
    }

    private void startVideoPlay(String videoUrl) {
        if (getContext() == null) {
            return;
        }
        //离开当前页面需要释放一次。
        Jzvd.releaseAllVideos();
        RecyclerView.LayoutManager layoutManager = tabiRecyclerView.getLayoutManager();
        // findViewByPosition returns null when the card at currentIndex is not laid out, as after
        // it has scrolled away before the URL came back; nothing plays then.
        View view = layoutManager.findViewByPosition(currentIndex);
        if (view == null) {
            return;
        }
        View videoView = view.findViewById(R.id.taiv_message_chat);
        videoView.setVisibility(View.VISIBLE);
        // Stored so page events and onPause can hide this card's video view later.
        currentVideoView = videoView;

        ImageView avatarImage = videoView.findViewById(R.id.civ_tabi_avatar_view);
        //展示界面数据。
        TabiUserShow tabiUserShow = (TabiUserShow) srcItems.get(currentIndex);
        TabiImageLoad.loadImagePlain(getActivity(), tabiUserShow.getAvatar(), avatarImage);
        ImageView loadImage = videoView.findViewById(R.id.iv_tabi_loading);
        TabiImageLoad.loadWebpResource(getActivity(), loadImage, R.mipmap.app_global_loading_card);
        //高斯模糊
        View saphalyaView = videoView.findViewById(R.id.saphalya);
        // Blur, avatar and loading image cover the player until onPlayStart fades each of them
        // out.
        saphalyaView.setVisibility(View.VISIBLE);
        avatarImage.setVisibility(View.VISIBLE);
        loadImage.setVisibility(View.VISIBLE);
        showVideoView(videoView);
        JzStdAssert jzvdStd = videoView.findViewById(R.id.jz_tabi_video);
        //消耗资源，放在延迟一秒钟再去执行。
        jzvdStd.setStateCallBack(new JzStdAssert.StateCallBack() {
            @Override
            public void onPlayStart() {
                hideVideoView(avatarImage);
                hideVideoView(loadImage);
                hideVideoView(saphalyaView);
            }

            @Override
            public void onPlayComplete() {
                // Completion and stop both fade out the whole video container rather than only its
                // overlays.
                hideVideoView(videoView);
            }

            @Override
            public void onPlayStop() {
                hideVideoView(videoView);
            }
        });

        jzvdStd.setUp(new JZDataSource(videoUrl, ""),
                Jzvd.SCREEN_NORMAL, JZMediaExo.class);
        //需要放在再设置视频源的后面一行。
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        // Looping is off, so playback ends once and onPlayComplete hides the container.
        jzvdStd.jzDataSource.looping = false;
        jzvdStd.setEnabled(false);
        // The runnable is stored before posting so realHideSmallVideo can cancel the one-second
        // start; only the latest one is tracked.
        videoView.postDelayed(currentRunnable = jzvdStd::startVideo, 1000);
    }

    /**
     * 黑名单接口监听成功
     */
    private void taiBlackLive() {
        // Bound to the view lifecycle, so the observer ends with the view and is made again by the
        // next taiView.
        LiveEventBus.get("tabi_black_list_success").observe(getViewLifecycleOwner(), this::updateUserList);
    }

    private void updateUserList(Object value) {
        // Rebuilds the cards from the view model's current list but, unlike onUserListChanged,
        // keeps currentIndex and the scroll position; an empty or null list leaves the cards as
        // they are.
        if (AppUtils.isListEmpty(viewModel.getList().getValue())) {
            return;
        }
        List<TabiUserShow> userList = TabiDialogMoreChose.getUserShowListTb(viewModel.getList().getValue());
        srcItems.clear();
        srcItems.addAll(userList);
        tabiAdapter.notifyDataSetChanged();
    }

    /**
     * 获取屏幕高
     */
    public int getScreenHeight() {
        Point point = new Point();
        // Dereferences getActivity(), so it needs the fragment attached to an activity; getSize
        // fills the point with the display width and height in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        return point.y;
    }


    @Override
    public void tabiMessage(TabiUserShow tabiUserShow) {
        TaiActMessageChat.messageLaunch(String.valueOf(tabiUserShow.getUid()),
                tabiUserShow.getNickName(), tabiUserShow.getAvatar());
    }

    /**
     * user举报
     */
    @Override
    public void tabiReport(Long uid) {
        // Opens the more-options dialog for this uid with no third argument.
        TabiDialogMoreChose.showDlg(getActivity(), uid, null);
    }

    @Override
    public void tabiVideo(TabiUserShow tabiUserShow) {
        // A card without a user has no one to call.
        if (tabiUserShow == null) {
            return;
        }
        int age = tabiUserShow == null ? AppUtils.randomDelay() : tabiUserShow.getAge();
        TabiActVideoChatCaller.videoCallerLaunch(getActivity(), tabiUserShow.getOnline(),
                tabiUserShow.getUid(), tabiUserShow.getAvatar(),
                tabiUserShow.getNickName(), age);
    }

    public int getTaiCardNumUless() {
        return taiCardNumUless;
    }

    public void setTaiCardNumUless(int taiCardNumUless) {
        this.taiCardNumUless = taiCardNumUless;
    }

    private int taiCardNumUless = 1;
}
