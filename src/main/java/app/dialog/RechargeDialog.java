/*
 * Builds a bottom-anchored recharge dialog for one product. It fetches the payment channels for a
 * country, lists them, and starts payment through PaymentManager when the user picks one.
 * showDialog guards and debounces the call, builds the dialog and its adapters, then calls
 * loadChannel. The dialog is shown only after a response with a non-empty channel list. A country
 * popup lets the user reload channels for another country. Dismissing runs resetState, which drops
 * every view and adapter reference, disposes pending requests and posts a close event, so a late
 * response finds dialog null.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.common.TabiCountry;
import com.chat.base.tabi.tbean.payment.TabiPaymentChannel;
import com.chat.base.tabi.tbean.payment.TabiPaymentChannelVo;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;
import com.chat.base.tabi.tbean.payment.TabiProductInfoVo;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.shop.adapter.CountryAdapter;
import app.shop.adapter.PaymentChannelBinder;
import app.tabi.api.MiscApi;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.EncryptedJsonReader;
import app.util.PaymentManager;
import app.util.UserDataCache;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RechargeDialog {

    public Dialog dialog;
    /**
     * Holds the country name from the last successful channel load. It is null before that and
     * after reset, and pay passes it to PaymentManager.
     */
    public String countryCode;
    public CountryAdapter countryPicker;
    public PaymentChannelBinder channelBinder;
    public RecyclerView recyclerView;
    public ImageView headerImage;
    public TextView titleView;
    public ImageView countryFlagView;
    public TextView countryNameView;
    public Activity activity;
    public TabiProductInfo productInfo;
    public MultiTypeAdapter adapter;
    public MultiTypeAdapter countryAdapter;
    /**
     * Sent as type 1 or 0 in the channel request. It also selects which cached product list
     * supplies the local price.
     */
    public boolean isVip;

    /**
     * Holds every request started through subscribe, so resetState can cancel them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public Items dataList;
    /**
     * Index into CountryManager's country list. indexOf makes it -1 when the selected country is
     * not in that list.
     */
    public int selectedCountryIndex = 0;

    /**
     * Static, so the 2000 ms debounce in showDialog spans all instances. resetState sets it back
     * to 0.
     */
    public static long lastClickTime;

    /**
     * Each call returns a new instance. Of its fields, only lastClickTime is shared between
     * instances.
     */
    public static synchronized RechargeDialog newInstance() {
        return new RechargeDialog();
    }

    /**
     * Lays the country items out in rows that wrap, filled from the start edge.
     */
    public final FlexboxLayoutManager createFlexLayoutManager(Context context) {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        return manager;
    }

    /**
     * Requests channels for the country's name, this product's id and the VIP flag. Views change
     * only on an OK response whose data decrypts to a non-empty channel list.
     */
    public final void loadChannel(TabiCountry country) {
        MiscApi miscApi = TabiRetrofitUtil.getRetrofit().create(MiscApi.class);

        subscribe(miscApi.paymentChannel(
                country.getName(), productInfo.getProductId(), isVip ? 1 : 0
        ), new DisposableSubscriber<TabiBaseBean<String>>() {
            @Override
            public void onNext(TabiBaseBean<String> baseBean) {
                if (baseBean.taiRespOk()) {
                    TabiPaymentChannelVo vo = EncryptedJsonReader
                            .decryptAndParse(
                                    baseBean.getData(), TabiPaymentChannelVo.class
                            );


                    // dialog is null once resetState has run, so a response that arrives after
                    // dismissal changes nothing. countryCode is updated only here, after a
                    // successful load.
                    if (dialog != null && vo != null && !AppUtils.isListEmpty(vo.getChannels())) {
                        countryCode = country.getName();
                        findCountryNameView().setText(country.getLocalName());
                        TabiImageLoad.loadImageWithFade(
                                activity, country.getIconUrl(), findCountryFlagView()
                        );

                        TabiProductInfoVo productInfoVo = UserDataCache
                                .getInstance().getProductInfo();

                        // Finds this product in the cached VIP or diamond list to read its local
                        // price. If no id matches, priceLocal stays null.
                        List<TabiProductInfo> list = isVip
                                ? productInfoVo.getVipMembers() : productInfoVo.getDiamonds();

                        String priceLocal = null;
                        for (TabiProductInfo info : list) {
                            if (TextUtils.equals(
                                    info.getProductId(), productInfo.getProductId()
                            )) {
                                priceLocal = info.getLocalPrice();
                                break;
                            }
                        }

                        List<TabiPaymentChannel> channels = vo.getChannels();
                        for (TabiPaymentChannel channel : channels) {
                            // Only channels with the id "google" receive the local price; the
                            // setter is not called on any other channel.
                            if (TextUtils.equals("google", channel.getChannelId())) {
                                channel.setLocalPrice(priceLocal);
                            }
                        }

                        // Refills the Items instance the adapter was created with, then notifies
                        // the adapter to redraw.
                        dataList.clear();
                        dataList.addAll(vo.getChannels());

                        adapter.notifyDataSetChanged();

                        // The first successful load shows the dialog; later loads, after a country
                        // change, only refresh the list. The activity checks keep show from
                        // running on a finishing or destroyed activity.
                        if (!dialog.isShowing()) {
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                dialog.show();
                            }
                        }

                    }
                } else if (dialog != null && !dialog.isShowing()) {
                    // A failed response drops the reference to a dialog that never showed, so it
                    // does not appear later; a showing dialog stays on its previous country.
                    dialog = null;
                }
            }

            @Override
            public void onError(Throwable t) {
                // Unable to show dialog; a showing one stays
                if (dialog != null && !dialog.isShowing()) {
                    dialog = null;
                }
            }

            @Override
            public void onComplete() { }
        });

    }

    /**
     * Does nothing once the dialog is gone. Each call builds a new popup with its own adapter over
     * the full country list, and picks go to onCountrySelected.
     */
    public final void showCountryPopup(View anchorView) {
        if (dialog == null) {
            return;
        }

        View popupView = LayoutInflater.from(activity)
                .inflate(R.layout.E, null);
        PopupWindow window = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Being focusable with a background drawable set lets the popup close on an outside touch
        // or a back press.
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT
        ));
        // Offsets the popup right by dpToPx(10) and up by two thirds of that in integer math. At
        // 30 px, y is -30 * 2 / 3 = -20.
        window.showAsDropDown(anchorView,
                AppUtils.dpToPx(activity, 10.0F),
                -AppUtils.dpToPx(activity, 10.0F) * 2 / 3
        );

        // Initialize data list

        Items dataList = new Items();
        List<TabiCountry> countries = CountryManager.getInstance().getCountries();
        dataList.addAll(countries);

        MultiTypeAdapter adapter = new MultiTypeAdapter(dataList);
        CountryAdapter picker = new CountryAdapter();
        // selectedCountryIndex points into countries; a country not in the list (or an
        // empty list) marks none.
        picker.setSelection((index, country) -> onCountrySelected(
                window, index, country
        ), selectedCountryIndex < 0 ? "" : countries.get(selectedCountryIndex).getName());
        adapter.register(TabiCountry.class, picker);

        RecyclerView recyclerView = popupView.findViewById(R.id.h1);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createFlexLayoutManager(activity));
        recyclerView.stopScroll();
    }

    /**
     * Stores the index, reloads channels for the new country and, if the dialog's own picker still
     * exists, copies the choice into it. Then it closes the popup.
     */
    private void onCountrySelected(PopupWindow window, int pos, TabiCountry country) {
        selectedCountryIndex = pos;
        loadChannel(country);

        if (countryPicker != null && countryAdapter != null) {
            countryPicker.selectedName = country.getName();
            countryAdapter.notifyDataSetChanged();
        }

        window.dismiss();
    }

    public void showDialog(
            Activity activity, TabiProductInfo info, boolean isVip, final int selectIndex
    ) {
        // A null, destroyed or finishing activity ends the call before any state changes.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        long clickTime = System.currentTimeMillis();
        // Debounce: with lastClickTime at 10000 ms, a call at 11500 is ignored (1500 < 2000), and
        // a call at 12000 goes ahead.
        if (clickTime - lastClickTime < 2000) {
            return;
        }

        lastClickTime = clickTime;

        this.activity = activity;
        this.isVip = isVip;
        this.productInfo = info;

        // The dialog is built here but not shown; loadChannel shows it after the first good
        // response.
        dialog = new Dialog(activity, R.style.a);

        View layout = LayoutInflater.from(activity)
                .inflate(R.layout.z, null);

        dialog.setContentView(layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;


        headerImage = dialog.findViewById(R.id.f0);
        titleView = dialog.findViewById(R.id.D1);
        recyclerView = dialog.findViewById(R.id.h1);
        countryNameView = dialog.findViewById(R.id.U1);
        countryFlagView = dialog.findViewById(R.id.e0);

        // selectedCountry is dereferenced below, so CountryManager must have a selected country
        // before this runs.
        TabiCountry selectedCountry = CountryManager.getInstance().getSelectedCountry();
        selectedCountryIndex = CountryManager.getInstance().getCountries().indexOf(selectedCountry);

        headerImage.setImageResource(isVip ? R.mipmap.q : R.mipmap.p);
        titleView.setText(info.getTitle());
        countryNameView.setText(selectedCountry.getLocalName());
        TabiImageLoad.loadImageWithFade(this.activity, selectedCountry.getIconUrl(), countryFlagView);

        dialog.findViewById(R.id.F0).setOnClickListener(
                v -> showCountryPopup(v)
        );
        dialog.findViewById(R.id.d0).setOnClickListener(
                v -> onCancelClick(v)
        );

        // Each showDialog gets a new channel list and adapter, which loadChannel fills.
        dataList = new Items();
        adapter = new MultiTypeAdapter(dataList);

        PaymentChannelBinder binder = new PaymentChannelBinder();
        // selectIndex sets the binder's initial selection; show always passes 0.
        binder.setSelection(
                selectIndex, (key, channel) -> onChannelSelected(
                        activity, info, key, channel
                )
        );

        channelBinder = binder;
        this.adapter.register(TabiPaymentChannel.class, binder);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        Items countryItems = new Items();
        countryItems.addAll(CountryManager.getInstance().getCountries());

        countryAdapter = new MultiTypeAdapter(countryItems);
        // A second picker over the same countries. It is kept in countryPicker so that
        // onCountrySelected can update its selectedName.
        CountryAdapter picker = new CountryAdapter().setSelection(
                (index, country) -> onCountryChanged(index, country), selectedCountry.getName()
        );
        countryPicker = picker;
        countryAdapter.register(TabiCountry.class, picker);

        // Any dismissal, including the cancel button and a channel pick, ends in resetState.
        dialog.setOnDismissListener(di -> resetState(di));
        // Fetches channels for the initially selected country; on success this also shows the
        // dialog.
        loadChannel(selectedCountry);
    }

    public void show(
            final Activity activity, TabiProductInfo info, Boolean isVip
    ) {
        showDialog(activity, info, isVip, 0);
    }

    /**
     * Handles picks from the dialog's own country list: it redraws that list and reloads channels.
     */
    private void onCountryChanged(int pos, TabiCountry country) {
        selectedCountryIndex = pos;
        countryAdapter.notifyDataSetChanged();
        loadChannel(country);
    }

    private void onChannelSelected(
            Activity activity, TabiProductInfo info, String key, String channel
    ) {
        // pay runs before dismiss, while countryCode is still set; the dismissal leads to
        // resetState, which clears it.
        pay(activity, info, key, channel);
        dialog.dismiss();
    }

    private void onCancelClick(View view) {
        dialog.dismiss();
    }

    private void resetState(DialogInterface dialog) {
        this.dialog = null;
        headerImage = null;
        titleView = null;
        countryNameView = null;
        countryFlagView = null;
        productInfo = null;
        countryCode = null;
        dataList = null;
        adapter = null;
        countryAdapter = null;
        channelBinder = null;
        recyclerView = null;
        countryPicker = null;
        this.activity = null;
        // Reset so that the next showDialog is not caught by the debounce.
        lastClickTime = 0;
        // clear disposes the pending requests and leaves the container usable for later additions.
        disposables.clear();

        // Notifies listeners that the recharge dialog has closed
        LiveEventBus.get("tabi_dialog_recharge_close").post("");
    }

    /**
     * Runs the request on the Schedulers.io() scheduler and delivers it on
     * AndroidSchedulers.mainThread(). It retries twice (retry(2L)) and registers the subscriber
     * for disposal.
     */
    public final <T> void subscribe(
            Flowable<T> in, DisposableSubscriber<T> sub
    ) {
        in.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).retry(2L)
                .subscribeWith(sub);

        // Registering the subscriber lets resetState cancel this request, retries included.
        disposables.add(sub);
    }

    public final void pay(
            Activity activity, TabiProductInfo info, String channelId, String channelType
    ) {
        // countryCode is the country whose channels are currently listed.
        PaymentManager.getInstance().pay(
                activity, info, channelId, channelType, countryCode
        );
    }

    /**
     * Falls back to a fresh lookup when the cached view is null. The lookup reads dialog, so
     * callers must hold a live dialog, as onNext checks first.
     */
    public final ImageView findCountryFlagView() {
        if (countryFlagView == null) {
            countryFlagView = dialog.findViewById(R.id.e0);
        }
        return countryFlagView;
    }

    public final TextView findCountryNameView() {
        if (countryNameView == null) {
            countryNameView = dialog.findViewById(R.id.U1);
        }
        return countryNameView;
    }

}
