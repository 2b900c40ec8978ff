/*
 * Holds the app's rewarded-video and native ads behind one shared instance. initAds starts the ad
 * SDK and creates a native loader plus three rewarded ads tagged with the user's id and nickname;
 * each starts loading at once. showRewardAd clears the static rewarded flag and records the reward
 * type. The ad listener sets the flag on reward, and when the ad closes with the flag set it posts
 * the type on the tabi_bill_reward_price event. showNativeAd takes a loaded native ad, replaces
 * and destroys the previous one, binds its material into an inflated layout and renders it in one
 * reused ATNativeAdView.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.NetTrafficeCallback;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.chat.base.tabi.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {
    /**
     * One per reward placement, assigned by initAds; null until it has run.
     */
    public ATRewardVideoAd rewardAdPrimary, rewardAdSecondary, rewardAdTertiary;
    /**
     * Posted when a rewarded ad closes with a reward; showRewardAd overwrites it on each show.
     */
    public String rewardType = "key";
    /**
     * Static and volatile, so a write from an ad callback is seen by later reads on any thread.
     * showRewardAd resets it and onReward sets it.
     */
    public volatile static boolean rewarded = false;
    public ATNative nativeLoader;
    /**
     * The native ad currently rendered; the next one shown destroys it.
     */
    public NativeAd nativeAd;
    /**
     * A container reused by every showNativeAd call until clearNativeView drops it.
     */
    public ATNativeAdView nativeAdView;

    public static AdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static boolean isRewarded() {
        return rewarded;
    }

    public static boolean setRewarded(boolean rewarded) {
        AdManager.rewarded = rewarded;
        return AdManager.rewarded;
    }

    public static String getRewardType(AdManager adManager) {
        return adManager.rewardType;
    }

    public static void refreshNativeAd(AdManager adManager) {
        adManager.requestNativeAd();
    }

    /**
     * False until createNativeLoader has run.
     */
    public final boolean isNativeReady() {
        return nativeLoader != null && nativeLoader.checkAdStatus().isReady();
    }

    public static class InstanceHolder {
        public static final AdManager instance = new AdManager();

        public static AdManager getInstance() {
            return instance;
        }
    }

    public AdManager() {

    }

    /**
     * Returns at once when skipInit is set or appId is empty. That leaves every ad null, so
     * readiness checks report false.
     */
    public void initAds(Context context, String appId, boolean skipInit) {
        if (skipInit || TextUtils.isEmpty(appId)) {
            return;
        }
        String TOPON_APP_ID = "YOUR_APP_ID";
        ATSDK.integrationChecking(context);
        ATSDK.checkIsEuTraffic(context, new NetTrafficeCallback() {
            @Override
            public void onResultCallback(boolean isEuTraffic) {
                if (isEuTraffic && ATSDK.getGDPRDataLevel(context) == 2) {
                    ATSDK.showGdprAuth(context);
                }
            }

            @Override
            public void onErrorCallback(String errorMsg) {
                // The exception when checking the EU area.(Can ignore)
            }
        });

        ATSDK.init(context, TOPON_APP_ID, appId);
        // Needs user info with a uid already cached. The same map is attached as local extra to
        // all three reward ads.
        String userId = UserDataCache.getInstance().getUserInfo().getUid().toString();
        String customData = UserDataCache.getInstance().getUserInfo().getNickName();
        Map<String, Object> userData = new HashMap<>();
        userData.put("user_id", userId);
        userData.put("user_custom_data", customData);

        rewardAdPrimary = createRewardAd(context, "YOUR_REWARD_PLACEMENT_ID_1", userData);

        rewardAdSecondary = createRewardAd(context, "YOUR_REWARD_PLACEMENT_ID_2", userData);

        rewardAdTertiary = createRewardAd(context, "YOUR_REWARD_PLACEMENT_ID_3", userData);

        createNativeLoader(context);

    }

    /**
     * The load listener does nothing; readiness is checked later through isNativeReady. A first
     * request goes out immediately.
     */
    public final void createNativeLoader(Context context) {
        nativeLoader = new ATNative(context, "YOUR_NATIVE_PLACEMENT_ID", new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {

            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {

            }
        });
        requestNativeAd();
    }

    /**
     * Builds one rewarded ad for a placement, attaches userData and starts its first load before
     * returning.
     */
    public final ATRewardVideoAd createRewardAd(Context context, String placement, Map<String, Object> userData) {
        ATRewardVideoAd rewardedVideoAd = new ATRewardVideoAd(context, placement);
        rewardedVideoAd.setLocalExtra(userData);
        rewardedVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onReward(ATAdInfo atAdInfo) {
                setRewarded(true);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // Loads the next ad as soon as this one starts playing, so the placement can be
                // ready again after it closes.
                rewardedVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // Posts only when onReward fired after showRewardAd cleared the flag. An ad closed
                // before its reward posts nothing.
                if (isRewarded()) {
                    LiveEventBus.get("tabi_bill_reward_price").post(getRewardType(AdManager.this));
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            }
        });
        loadRewardAd(rewardedVideoAd);
        return rewardedVideoAd;
    }

    /**
     * Playback starts before the view is attached; the caller places it in the layout.
     */
    public final View createVideoView(Context context, String videoUrl) {
        VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
        return videoView;

    }

    /**
     * The case labels must match the placement ids used in initAds. Any other string, or an ad not
     * yet created, gives false.
     */
    public boolean isRewardReady(String placement) {
        switch (placement) {
            case "YOUR_REWARD_PLACEMENT_ID_1":
                return rewardAdPrimary != null && rewardAdPrimary.checkAdStatus().isReady();
            case "YOUR_REWARD_PLACEMENT_ID_2":
                return rewardAdSecondary != null && rewardAdSecondary.checkAdStatus().isReady();
            case "YOUR_REWARD_PLACEMENT_ID_3":
                return rewardAdTertiary != null && rewardAdTertiary.checkAdStatus().isReady();
            default:
                return false;

        }
    }

    public final void loadRewardAd(ATRewardVideoAd ad) {
        if (ad != null) {
            ad.load();
        }
    }

    public final void requestNativeAd() {
        if (nativeLoader != null) {
            nativeLoader.makeAdRequest();
        }

    }

    /**
     * Forwards lifecycle pauses and resumes to the displayed native ad; does nothing when none is
     * shown.
     */
    public void pauseNativeAd() {
        if (nativeAd != null) {
            nativeAd.onPause();
        }

    }

    public void resumeNativeAd() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    /**
     * Ignored for a null, destroyed or finishing Activity. The flag is cleared before showing, so
     * a reward from an earlier ad cannot trigger a post on this close. An unknown placement still
     * updates the flag and type but shows nothing.
     */
    public void showRewardAd(Activity activity, String placement, String rewardType) {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            this.rewardType = rewardType;
            rewarded = false;
            switch (placement) {
                case "YOUR_REWARD_PLACEMENT_ID_1":
                    rewardAdPrimary.show(activity);
                    break;
                case "YOUR_REWARD_PLACEMENT_ID_2":
                    rewardAdSecondary.show(activity);
                    break;
                case "YOUR_REWARD_PLACEMENT_ID_3":
                    rewardAdTertiary.show(activity);
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * With showAtOnce, the given visibility applies directly. Otherwise the view is visible when
     * the placement's ad is ready and takes the given visibility when it is not; for example, not
     * ready with GONE hides it.
     */
    public void setViewVisibility(View view, String placement, boolean showAtOnce, int visibility) {
        if (showAtOnce) {
            view.setVisibility(visibility);
        } else {
            boolean ready = isRewardReady(placement);
            view.setVisibility(ready ? View.VISIBLE : visibility);
        }

    }

    /**
     * Fills the inflated native layout from the ad material and registers each view with
     * atPrepareInfo. Every registered view except the sponsor and logo views also goes into the
     * click list passed to the SDK.
     */
    public final void bindNativeMaterial(Context context, ATNativeMaterial material, View customView,
                                    ATNativePrepareInfo atPrepareInfo) {
        TextView titleTextView = customView.findViewById(R.id.native_ad_title);// title
        TextView textTextView = customView.findViewById(R.id.native_ad_desc);// desc
        TextView ctaTextView = customView.findViewById(R.id.native_ad_cta);// call to action
        TextView sponsorTextView = customView.findViewById(R.id.native_ad_from);// sponsored
        FrameLayout iconView = customView.findViewById(R.id.native_ad_icon_container);//icon
        FrameLayout mainView = customView.findViewById(R.id.native_ad_main_container);// main image
        // Shown: each branch below puts the ad's media view, video or main image into it.
        mainView.setVisibility(View.VISIBLE);
        ATNativeImageView logoView = customView.findViewById(R.id.native_ad_logo);// logo

        List<View> clickViews = new ArrayList<>();
        String title = material.getTitle();
        String desc = material.getDescriptionText();
        View adIconView = material.getAdIconView();
        String iconUrl = material.getIconImageUrl();
        String ctaText = material.getCallToActionText();
        View adMediaView = material.getAdMediaView(mainView);
        String logoUrl = material.getAdChoiceIconUrl();
        String sponsored = material.getAdFrom();
        View adLogoView = material.getAdLogoView();

        titleTextView.setText(title);
        atPrepareInfo.setTitleView(titleTextView);
        clickViews.add(titleTextView);

        textTextView.setText(desc);
        atPrepareInfo.setDescView(textTextView);
        clickViews.add(textTextView);

        // An empty call-to-action hides its view, yet the view stays registered and clickable.
        if (!TextUtils.isEmpty(ctaText)) {
            ctaTextView.setText(ctaText);
        } else {
            ctaTextView.setVisibility(View.GONE);
        }

        atPrepareInfo.setCtaView(ctaTextView);
        clickViews.add(ctaTextView);

        // The SDK's own icon view is used when provided; otherwise an image view loads the icon
        // URL.
        ATNativeImageView adIconImageView = new ATNativeImageView(context);
        if (adIconView == null) {
            iconView.addView(adIconImageView);
            adIconImageView.setImage(iconUrl);
            atPrepareInfo.setIconView(adIconImageView);
            clickViews.add(adIconImageView);
        } else {
            iconView.addView(adIconView);
            atPrepareInfo.setIconView(adIconView);
            clickViews.add(adIconView);
        }

        // Media comes from the SDK media view first, then a VideoView for a video URL, then the
        // main image URL. The media view is detached from any old parent first, since Android lets
        // a view have only one parent.
        if (adMediaView != null) {
            if (adMediaView.getParent() != null) {
                ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            adMediaView.setLayoutParams(lp);

            mainView.addView(adMediaView, lp);
            clickViews.add(adMediaView);

        } else if (!TextUtils.isEmpty(material.getVideoUrl())) {
            View videoView = createVideoView(context, material.getVideoUrl());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            videoView.setLayoutParams(lp);
            mainView.addView(videoView, lp);
            clickViews.add(videoView);
        } else {
            ATNativeImageView bigImageView = new ATNativeImageView(context);
            bigImageView.setImage(material.getMainImageUrl());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bigImageView.setLayoutParams(lp);
            mainView.addView(bigImageView, lp);
            atPrepareInfo.setMainImageView(bigImageView);
            clickViews.add(bigImageView);
        }

        if (!TextUtils.isEmpty(sponsored)) {
            sponsorTextView.setText(sponsored);
        } else {
            sponsorTextView.setVisibility(View.GONE);
        }

        atPrepareInfo.setAdFromView(sponsorTextView);

        // The logo comes from the AdChoices icon URL, else from the SDK logo view, else from the
        // layout's default logo.
        FrameLayout logoLayout = customView.findViewById(R.id.native_ad_logo_container);
        if (!TextUtils.isEmpty(logoUrl)) {
            logoView.setImage(logoUrl);
            atPrepareInfo.setAdLogoView(logoView);
            logoLayout.findViewById(R.id.default_logo).setVisibility(View.GONE);
        } else if (adLogoView != null) {
            if (logoLayout != null) {
                logoLayout.findViewById(R.id.default_logo).setVisibility(View.GONE);// hide the default logo
                logoLayout.addView(adLogoView);
                atPrepareInfo.setAdLogoView(adLogoView);
            }
        } else {
            logoLayout.findViewById(R.id.default_logo).setVisibility(View.VISIBLE);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the SDK choice view at the bottom-end corner of the ad.
        params.gravity = Gravity.BOTTOM | Gravity.END;
        atPrepareInfo.setChoiceViewLayoutParams(params);
        atPrepareInfo.setClickViewList(clickViews);

        // For the extended prepare info, only the call-to-action counts as a creative click view.
        if (atPrepareInfo instanceof ATNativePrepareExInfo) {
            List<View> creativeClickViews = new ArrayList<>();
            creativeClickViews.add(ctaTextView);
            ((ATNativePrepareExInfo) atPrepareInfo).setCreativeClickViewList(creativeClickViews);
        }
    }

    /**
     * Drops the reused container so the next showNativeAd builds a new one.
     */
    public void clearNativeView() {
        if (nativeAdView != null) {
            nativeAdView.removeAllViews();
            nativeAdView = null;
        }
    }

    /**
     * showAt true or a positive delay hides the container and returns. An already visible
     * container is left alone, so a shown ad stays until something hides it. For example, showAt
     * false, delay 0, a GONE container and a ready loader lead to a new ad being rendered.
     */
    public synchronized void showNativeAd(Activity activity, ViewGroup viewGroup, boolean showAt, long delay) {
        if (showAt || delay > 0) {
            viewGroup.setVisibility(View.GONE);
            return;
        }
        if (viewGroup.getVisibility() == View.VISIBLE) {
            return;
        }
        if (nativeLoader != null && isNativeReady()) {

            NativeAd newAd = nativeLoader.getNativeAd();
            if (newAd != null) {
                // Built with the Activity of the first call that gets here and reused afterwards.
                if (nativeAdView == null) {
                    nativeAdView = new ATNativeAdView(activity);
                }

                viewGroup.setVisibility(View.VISIBLE);
                if (nativeAdView != null) {
                    //Remove the Native ad already displayed
                    nativeAdView.removeAllViews();
                    // Added only while it has no parent, so repeated calls do not add it twice.
                    if (nativeAdView.getParent() == null) {
                        viewGroup.addView(nativeAdView, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }

                if (nativeAd != null) {
                    nativeAd.destory();
                }
                nativeAd = newAd;
                newAd.setNativeEventListener(new ATNativeEventListener() {
                    @Override
                    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        // Each impression requests the next ad, so one is loading for the
                        // following call.
                        refreshNativeAd(AdManager.this);
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        // Hides the container half a second after a click.
                        viewGroup.postDelayed(() -> viewGroup.setVisibility(View.GONE), 500);

                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

                    }
                });
                // Express ads and ads with no title are not rendered here and the container is
                // hidden, though the ad is still kept as nativeAd.
                if (newAd.isNativeExpress() || TextUtils.isEmpty(newAd.getAdMaterial().getTitle())) {
                    viewGroup.setVisibility(View.GONE);
                } else {
                    ATNativePrepareInfo atNativePrepareInfo = new ATNativePrepareInfo();

                    // Binding runs first, so the info handed to prepare already lists the views.
                    View native_ad_item = LayoutInflater.from(activity).inflate(R.layout.native_ad_item, null);
                    bindNativeMaterial(activity, newAd.getAdMaterial(), native_ad_item, atNativePrepareInfo);
                    newAd.renderAdContainer(nativeAdView, native_ad_item);
                    newAd.prepare(nativeAdView, atNativePrepareInfo);

                }

            } else {
                // The loader was ready but returned no ad: request again and leave the container
                // as it was.
                requestNativeAd();
            }

        } else {
            // No ready ad: hide the container and request one for a later call.
            viewGroup.setVisibility(View.GONE);
            requestNativeAd();
        }

    }
}
