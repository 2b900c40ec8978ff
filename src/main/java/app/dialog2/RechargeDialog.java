/*
 * Shows a payment dialog for one diamond product: a product summary, a muted looping video from a
 * cached file, a country picker and the payment channels offered for that country. onCreate runs
 * initViews to find views, set up the video and attach click handlers. It then runs bindData to
 * fill the labels and build the adapters, and loads channels for the country selected in
 * CountryManager. Each later country choice reloads the channels, and a chosen channel goes to
 * PaymentManager with the country code of the last successful load.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.common.TabiCountry;
import com.chat.base.tabi.tbean.payment.TabiPaymentChannel;
import com.chat.base.tabi.tbean.payment.TabiPaymentChannelVo;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.base.tabi.tutils.tvideo.AliyunRenderView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import app.R;
import app.shop.adapter.CountryAdapter;
import app.shop.adapter.PaymentChannelBinder;
import app.tabi.api.MiscApi;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.EncryptedJsonReader;
import app.util.PaymentManager;
import app.util.UserDataCache;
import app.util.VideoCacheHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 充值弹窗
 */
public class RechargeDialog extends Dialog {

    public ImageView countryIcon;
    public TextView countryName;
    public RecyclerView channelList;
    public LinearLayout expandLayout;
    public ImageView closeButton;
    public AliyunRenderView videoView;
    /**
     * Holds every request started through subscribe; dismiss clears it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public Activity activity;
    public TextView diamondCountText;
    public TextView bonusText;
    public TextView promotionText;
    /**
     * Read once when the dialog is built. Later country picks change selectedCountryIndex and
     * countryCode but not this field, which bindData uses for the header.
     */
    public TabiCountry currentCountry = CountryManager.getInstance().getSelectedCountry();
    public TabiProductInfo product;
    /**
     * Called only from the close button; a dismiss from anywhere else skips it.
     */
    public CloseListener closeListener;
    public Items channelItems;
    public MultiTypeAdapter channelAdapter;

    public MultiTypeAdapter countryAdapter;
    public CountryAdapter countryBinder;
    public PaymentChannelBinder channelBinder;
    /**
     * Computed at construction from the same country list, or -1 if the selected country is
     * absent. Example: with countries [A, B, C] and B selected, it is 1.
     */
    public int selectedCountryIndex = CountryManager.getInstance().getCountries().indexOf(currentCountry);
    /**
     * Stays null until a channel response succeeds; payWithChannel passes it on unchanged.
     */
    public String countryCode;

    public interface CloseListener {
        void close();
    }

    public RechargeDialog(@NonNull Activity activityContext, TabiProductInfo product) {
        super(activityContext, R.style.RechargeDialogTheme);
        this.activity = activityContext;
        this.product = product;
    }

    private void onCloseClicked(View v) {
        if (closeListener != null) {
            closeListener.close();
        }
        dismiss();
    }

    /**
     * Both arguments are the country button; the popup drops down below root.
     */
    private void onCountryButtonClicked(View root, View anchor) {
        showCountryPopup(root);
    }

    /**
     * Reached through the country binder built in bindData; it records the index and reloads
     * channels for the picked country.
     */
    private void onCountryChanged(int newIndex, TabiCountry country) {
        selectedCountryIndex = newIndex;
        countryAdapter.notifyDataSetChanged();
        loadChannels(country);
    }

    private void startPayment(String channelId, String note) {
        payWithChannel(activity, product, channelId, note);
    }

    /**
     * Runs 100 ms after setupVideo posts it.
     */
    private void startVideo() {
        // A dialog dismissed within the delay does not start its video.
        if (isShowing()) {
            videoView.prepare();
        }
    }


    // 静态工具方法：直接调用显示弹窗
    public static void showRechargeDialog(Activity activity, TabiProductInfo product,CloseListener closeListener) {
        // The listener is set before show, so it is in place before the close button can be
        // pressed.
        RechargeDialog dialog = new RechargeDialog(activity, product);
        dialog.setCloseListener(closeListener);
        dialog.show();
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public final void loadChannels(TabiCountry tabiCountry) {
        // The request sends the country name, the product id and a fixed 0. It needs product to be
        // non-null, which bindData ensures before onCreate calls this.
        Flowable<TabiBaseBean<String>> channels = TabiRetrofitUtil.getRetrofit().create(MiscApi.class)
                .paymentChannel(tabiCountry.getName(), product.getProductId(), 0);
        subscribe(channels, new DisposableSubscriber<TabiBaseBean<String>>() {
            @Override
            public void onNext(TabiBaseBean<String> stringTabiBaseBean) {
                // Failed, undecryptable or channel-less responses return early, leaving the
                // header, countryCode and current list as they were. Errors are ignored the same
                // way.
                if (!stringTabiBaseBean.taiRespOk())
                    return;
                TabiPaymentChannelVo tabiPaymentChannelVo = EncryptedJsonReader.decryptAndParse(stringTabiBaseBean.getData(), TabiPaymentChannelVo.class);
                if (tabiPaymentChannelVo == null || AppUtils.isListEmpty(tabiPaymentChannelVo.getChannels()))
                    return;
                // countryCode and the header change only here, after a usable list arrives, so the
                // country shown matches the channels shown.
                countryCode = tabiCountry.getName();
                getCountryName().setText(tabiCountry.getLocalName());
                TabiImageLoad.loadImageWithFade(activity, tabiCountry.getIconUrl(), getCountryIcon());
                // This local list shadows the RecyclerView field of the same name for the rest of
                // onNext.
                List<TabiPaymentChannel> channelList = tabiPaymentChannelVo.getChannels();
                List<TabiPaymentChannel> tempPaymentChannels = new ArrayList<>();
                // The list is non-empty here. With one or two channels, all are shown and the
                // expander is hidden; with three or more, only the first two are shown. Example:
                // five channels show indices 0 and 1, and expanding appends 2 to 4.
                if (channelList.size() > 0 && channelList.size() < 3) {
                    expandLayout.setVisibility(View.GONE);
                    tempPaymentChannels.addAll(channelList.subList(0, channelList.size()));
                } else {
                    expandLayout.setVisibility(View.VISIBLE);
                    tempPaymentChannels.addAll(channelList.subList(0, 2));
                }
                // The expander hides itself on click, so the rest is appended once per load. Each
                // load installs a new listener that captures that load's lists.
                expandLayout.setOnClickListener(v -> {
                    expandLayout.setVisibility(View.GONE);
                    tempPaymentChannels.addAll(channelList.subList(2, channelList.size()));
                    channelItems.clear();
                    channelItems.addAll(tempPaymentChannels);
                    channelAdapter.notifyDataSetChanged();
                });
                // The price for the google channel comes from the cached diamond product with the
                // same id, and is null if none matches.
                List<TabiProductInfo> productDiamonds = UserDataCache.getInstance().getProductInfo().getDiamonds();
                String localPrice = null;
                for (TabiProductInfo tabiProductInfo : productDiamonds) {
                    if (TextUtils.equals(tabiProductInfo.getProductId(), product.getProductId())) {
                        localPrice = tabiProductInfo.getLocalPrice();
                        break;
                    }
                }
                // This edits the channel objects of the response, which are the same objects
                // placed in tempPaymentChannels, so the rows shown get the price.
                for (TabiPaymentChannel tabiPaymentChannel : tabiPaymentChannelVo.getChannels()) {
                    if (TextUtils.equals(tabiPaymentChannel.getChannelId(), "google")) {
                        tabiPaymentChannel.setLocalPrice(localPrice);
                    }
                }
                // channelItems and channelAdapter are created in bindData, so a channel load must
                // not complete before bindData has run.
                channelItems.clear();
                channelItems.addAll(tempPaymentChannels);
                channelAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A fresh popup and adapter are built on every open. The current selection is marked by the
     * name of the country at selectedCountryIndex, so that index must stay in range of
     * CountryManager's list; -1 (a country not in the list, or an empty list) marks none.
     */
    public final void showCountryPopup(View anchor) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_recharge_country, null);
        PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(anchor, 0, 0);

        Items countryItems = new Items();
        List<TabiCountry> countries = CountryManager.getInstance().getCountries();
        countryItems.addAll(countries);

        MultiTypeAdapter listAdapter = new MultiTypeAdapter(countryItems);
        CountryAdapter countryAdapter = new CountryAdapter();
        // A pick reloads channels and updates the selected name on the dialog's own country
        // binder, then closes the popup. this.countryAdapter names the field, because the local
        // adapter shadows it.
        countryAdapter.setSelection((countryIndex, country) -> {
            selectedCountryIndex = countryIndex;
            loadChannels(country);
            if (countryBinder != null && this.countryAdapter != null) {
                countryBinder.selectedName = country.getName();
                this.countryAdapter.notifyDataSetChanged();
            }
            popup.dismiss();
        }, selectedCountryIndex < 0 ? "" : countries.get(selectedCountryIndex).getName());
        listAdapter.register(TabiCountry.class, countryAdapter);

        RecyclerView recyclerView = popupView.findViewById(R.id.channelList);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(createFlexLayoutManager(activity));
        recyclerView.stopScroll();
    }

    /**
     * Countries flow left to right in rows and wrap onto the next line when a row is full.
     */
    public final FlexboxLayoutManager createFlexLayoutManager(Context context) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }


    /**
     * The video is stopped after every dismiss, including the one triggered by the close button,
     * so playback does not continue once the dialog is gone; pending channel requests are disposed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        disposables.clear();
        if (videoView != null) {
            videoView.stop();
        }
    }

    /**
     * The request runs on a worker scheduler, results come back on the main scheduler, and it is
     * retried twice on error. The subscriber is added to disposables, so dismiss disposes of it.
     */
    public final <T> void subscribe(Flowable<T> call, DisposableSubscriber<T> disposableSubscriber) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(disposableSubscriber);
        // Once added, the subscriber is disposed by clear in dismiss; clear leaves the container
        // usable for requests made afterwards.
        disposables.add(disposableSubscriber);
    }

    public final void payWithChannel(Activity activity, TabiProductInfo tabiProductInfo, String id, String note) {
        // countryCode is the name from the last successful channel load, or null before one.
        PaymentManager.getInstance().pay(activity, tabiProductInfo, id, note, countryCode);
    }

    public final ImageView getCountryIcon() {
        // initViews already assigns this view, so the lookup only runs if the field is still null.
        if (countryIcon == null) {
            countryIcon = findViewById(R.id.countryIcon);
        }
        return countryIcon;
    }

    public final TextView getCountryName() {
        if (countryName == null) {
            countryName = findViewById(R.id.countryName);
        }
        return countryName;
    }

    public final void bindData() {
        List<TabiProductInfo> productDiamonds = UserDataCache.getInstance().getProductInfo().getDiamonds();
        if (product == null) {
            // With no product passed in, the first cached diamond product is used, so the cached
            // list must then be non-empty.
            product = productDiamonds.get(0);
        }
        diamondCountText.setText(String.valueOf(product.getDiamond()));
        // Example: a bonus of 20 is shown as "+20".
        bonusText.setText("+" + product.getBonus());
        promotionText.setText(activity.getString(R.string.recharge_promotion, product.getPromotion()));
        countryName.setText(currentCountry.getLocalName());
        TabiImageLoad.loadImageWithFade(activity, currentCountry.getIconUrl(), countryIcon);

        // channelItems and channelAdapter are created here, and onCreate calls loadChannels after
        // bindData, so the product fallback and the list are set before the request.
        channelItems = new Items();
        channelAdapter = new MultiTypeAdapter(channelItems);
        channelBinder = new PaymentChannelBinder();
        // The binder gets the product bonus and forwards a chosen channel id and note to
        // startPayment, which pays with the current countryCode.
        channelBinder.setup(product.getBonus(), (id, note) -> {
            startPayment(id, note);
        });
        channelAdapter.register(TabiPaymentChannel.class, channelBinder);
        channelList.setAdapter(channelAdapter);
        channelList.setLayoutManager(new LinearLayoutManager(activity));

        Items countryItems = new Items();
        countryItems.addAll(CountryManager.getInstance().getCountries());
        countryAdapter = new MultiTypeAdapter(countryItems);
        // This binder marks the country by currentCountry's name, while the popup marks it by
        // selectedCountryIndex.
        countryBinder = new CountryAdapter().setSelection((index, country) -> {
            onCountryChanged(index, country);
        }, currentCountry.getName());
        countryAdapter.register(TabiCountry.class, countryBinder);
    }

    public final void setupVideo() {
        videoView = findViewById(R.id.recharge_video);
        videoView.init(getContext());
        videoView.setAutoPlay(true);
        videoView.setLoop(true);
        videoView.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        videoView.enableHardwareDecoder(true);

        // Errors and completion both stop the player.
        videoView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                videoView.stop();
            }
        });
        videoView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The start is posted to the view's queue instead of being made inside the
                // prepared callback.
                videoView.post(() -> showVideo());
            }

            private void showVideo() {
                videoView.start();
            }
        });


        videoView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                videoView.stop();
            }
        });

        String localVideoUrl = VideoCacheHelper.getVideoPath();
        // Without a cached video path, the view is configured but never gets a source, so nothing
        // is prepared or played.
        if (TextUtils.isEmpty(localVideoUrl)) {
            return;
        }

        UrlSource urlSource = new UrlSource();
        urlSource.setUri(localVideoUrl);

        videoView.setDataSource(urlSource);
        videoView.setSurfaceType(AliyunRenderView.SurfaceType.TEXTURE_VIEW);
        videoView.setMute(true);

        // The delayed start goes through startVideo, which skips a dialog already dismissed.
        videoView.postDelayed(this::startVideo, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recharge);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // initViews must come first, because bindData writes to the views it assigns.
        initViews();
        bindData();
        loadChannels(currentCountry);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public final void initViews() {
        diamondCountText = findViewById(R.id.diamondCountText);
        bonusText = findViewById(R.id.bonusText);
        promotionText = findViewById(R.id.promotionText);

        countryIcon = findViewById(R.id.countryIcon);
        countryName = findViewById(R.id.countryName);

        channelList = findViewById(R.id.channelList);
        expandLayout = findViewById(R.id.expandLayout);
        closeButton = findViewById(R.id.closeButton);

        // setupVideo reads the video view from the content, so it can only run after
        // setContentView.
        setupVideo();

        View countryButton = findViewById(R.id.countryButton);
        countryButton.setOnClickListener(v -> {
            onCountryButtonClicked(countryButton, v);
        });

        closeButton.setOnClickListener(v -> {
            onCloseClicked(v);
        });
    }

}
