// Stand-in for the AnyThink (TopOn) ads SDK (not served; needs ad servers): the content
// of a native ad. With no ad server every text and link is empty and there are no views.
package com.anythink.nativead.api;

import android.view.View;

public class ATNativeMaterial {
    public String getTitle() { return ""; }
    public String getDescriptionText() { return ""; }
    public View getAdIconView() { return null; }
    public String getIconImageUrl() { return ""; }
    public String getCallToActionText() { return ""; }
    public View getAdMediaView(View container) { return null; }
    public String getAdChoiceIconUrl() { return ""; }
    public String getAdFrom() { return ""; }
    public View getAdLogoView() { return null; }
    public String getVideoUrl() { return ""; }
    public String getMainImageUrl() { return ""; }
}
