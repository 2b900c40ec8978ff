// Stand-in for the AnyThink (TopOn) ads SDK (not served; needs ad servers): one loaded
// native ad. Its material is empty, so rendering it puts only the app's own (empty) view in the
// container; preparing a shown ad reports its impression, and a tap on a click view reports a
// click.
package com.anythink.nativead.api;

import android.view.View;

public class NativeAd {
    private final ATNativeMaterial material = new ATNativeMaterial();
    private ATNativeEventListener listener;

    NativeAd() {
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public void renderAdContainer(ATNativeAdView container, View adView) {
        container.removeAllViews();
        if (adView != null) {
            container.addView(adView);
        }
    }

    public void prepare(ATNativeAdView container, ATNativePrepareInfo prepareInfo) {
        if (listener == null) {
            return;
        }
        for (View view : prepareInfo.getClickViewList()) {
            view.setOnClickListener(v -> listener.onAdClicked(container, null));
        }
        container.post(() -> listener.onAdImpressed(container, null));
    }

    /** Nothing plays, so there is nothing to pause. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void destory() {
        listener = null;
    }
}
