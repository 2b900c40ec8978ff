// Stand-in for the AnyThink (TopOn) ads SDK (not served; needs ad servers): a native ad
// placement. Each request loads one ad (with empty material: there is no ad server) and reports it
// on the main thread; getNativeAd hands the loaded ad out once.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdStatusInfo;

public class ATNative {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeAdRequest() {
        loaded = new NativeAd();
        main.post(listener::onNativeAdLoaded);
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded != null);
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
