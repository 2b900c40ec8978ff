package com.chat.luck.tabi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiErrorCodeEnum;
import com.chat.base.tabi.tbean.common.TabiCommonData;
import com.chat.base.tabi.tbean.params.TabiLoginParams;
import com.chat.base.tabi.tbean.user.TabiAuthToken;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;

import app.dialog.MessageDialog;
import app.tabi.api.MiscApi;
import app.tabi.api.UserApi;
import app.util.AdManager;
import app.util.AppUtils;
import app.util.EncryptedJsonReader;
import app.util.SpUtil;
import app.util.UserDataCache;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Launch screen: signs in with the device, stores the token, loads the start-up data into
 * UserDataCache, starts the ads and opens TabiActMain. The IM session is started by TabiActMain itself
 * (SessionManager.startSession), with the token stored here.
 */
public class TabiActStart extends TabiActBase {

    /**
     * Shown while a request runs; hidden when the retry view is offered.
     */
    private View progressView;
    private View retryView;

    /**
     * Starts the sign-in again from scratch, as after a logout.
     */
    public static void startLaunch() {
        Intent startIntent = new Intent(TabiApplication.taiContext, TabiActStart.class);
        // NEW_TASK is required from the application context. CLEAR_TASK drops every screen of the
        // old session, so back cannot return to them.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TabiApplication.taiContext.startActivity(startIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabi_act_start);
        progressView = findViewById(R.id.start_progress);
        retryView = findViewById(R.id.start_retry);
        // Retry repeats the whole chain from login, not just the start-up data.
        retryView.setOnClickListener(v -> taiLogin());
        taiLogin();
    }

    /**
     * A device login: the device id is the account's open id, so the same device gets the same
     * account back.
     */
    private void taiLogin() {
        progressView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        TabiLoginParams params = new TabiLoginParams();
        params.setOpenId(AppUtils.getAndroidId());
        params.setLang(AppUtils.getSystemLanguage());
        params.setOsInfo(AppUtils.getDeviceInfo());
        buildNewSubscriber(TabiRetrofitUtil.getRetrofit().create(UserApi.class).login(params), new DisposableSubscriber<TabiBaseBean<TabiAuthToken>>() {
            @Override
            public void onNext(TabiBaseBean<TabiAuthToken> response) {
                // Needs both the ok code and a token. An ok response without data is treated as a
                // refusal.
                if (response.taiRespOk() && response.getData() != null) {
                    // Stored before TabiActMain opens, since it starts the IM session from this
                    // token.
                    SpUtil.saveAuthToken(response.getData());
                    taiLoadBasicData();
                } else {
                    onLoginRefused(response);
                }
            }

            @Override
            public void onError(Throwable t) {
                // Any network or transport failure leaves the retry view showing.
                onFailed(getString(R.string.netErrorText));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * A region where login is not open ends the app once the message is confirmed; any other
     * refusal can be retried.
     */
    private void onLoginRefused(TabiBaseBean<TabiAuthToken> response) {
        progressView.setVisibility(View.GONE);
        if (response.getCode() == TabiErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getCode()) {
            // finish runs once the message is confirmed, so the launch screen closes and no retry
            // is offered.
            MessageDialog.showWithMessage(this, response.getMsg(), this::finish);
        } else {
            MessageDialog.showWithMessage(this, response.getMsg(), null);
            retryView.setVisibility(View.VISIBLE);
        }
    }

    private void onFailed(String message) {
        progressView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        AppUtils.showShortToast(message);
    }

    private void taiLoadBasicData() {
        buildNewSubscriber(TabiRetrofitUtil.getRetrofit().create(MiscApi.class).basicData(AppUtils.getSystemLanguage()), new DisposableSubscriber<TabiBaseBean<String>>() {
            @Override
            public void onNext(TabiBaseBean<String> response) {
                // The data is decrypted and parsed only for an ok code. A null result or missing
                // user info fails the start-up.
                TabiCommonData commonData = response.taiRespOk() ? EncryptedJsonReader.decryptAndParse(response.getData(), TabiCommonData.class) : null;
                if (commonData == null || commonData.getUserInfo() == null) {
                    // An ok response that parses to nothing shows the local empty-return text; an
                    // error code shows the server's message.
                    onFailed(response.taiRespOk() ? getString(R.string.vi_string_empty_return) : response.getMsg());
                    return;
                }
                // Every cache field is set before TabiActMain opens, since screens such as the
                // gift panel read them from UserDataCache.
                UserDataCache cache = UserDataCache.getInstance();
                cache.setCountryInfo(commonData.getCountryInfo());
                cache.setUserInfo(commonData.getUserInfo());
                cache.setGiftResources(commonData.getGifts());
                cache.setBannerItems(commonData.getBanners());
                cache.setProductInfo(commonData.getProductInfo());
                cache.setBasicData(commonData.getBasicData());
                // The ads need the signed-in user and the ad key of the start-up data; none in review mode.
                AdManager.getInstance().initAds(getApplicationContext(), commonData.getBasicData().getAdAppKey(), commonData.getBasicData().isAppReviewMode());
                startActivity(new Intent(TabiActStart.this, TabiActMain.class));
                // Finished so that back from TabiActMain leaves the app instead of landing on the
                // login screen.
                finish();
            }

            @Override
            public void onError(Throwable t) {
                // A failure here keeps the stored token; retry signs in again anyway.
                onFailed(getString(R.string.netErrorText));
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
