// Stand-in for the AnyThink (TopOn) ads SDK (not served; needs ad servers): a reward video
// placement. A load always succeeds; a shown ad plays at once and in full, so it reports play
// start, play end, the reward and closing, in that order. Callbacks come on the main thread.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private boolean loaded;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    /** Extra user data for server-side reward checks, which the stand-in has none of. */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = true;
        main.post(() -> listener.onRewardedVideoAdLoaded());
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded);
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo();
        if (!loaded) {
            main.post(() -> listener.onRewardedVideoAdPlayFailed(new AdError(), info));
            return;
        }
        loaded = false;
        main.post(() -> {
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
