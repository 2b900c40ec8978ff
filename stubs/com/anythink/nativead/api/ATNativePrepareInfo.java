// Stand-in for the AnyThink (TopOn) ads SDK (not served; needs ad servers): which views
// of a rendered native ad show what, and which take clicks.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareInfo {
    private List<View> clickViews = new ArrayList<>();

    public void setTitleView(View view) { }
    public void setDescView(View view) { }
    public void setCtaView(View view) { }
    public void setIconView(View view) { }
    public void setMainImageView(View view) { }
    public void setAdFromView(View view) { }
    public void setAdLogoView(View view) { }
    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) { }

    public void setClickViewList(List<View> views) {
        clickViews = views;
    }

    List<View> getClickViewList() {
        return clickViews;
    }
}
