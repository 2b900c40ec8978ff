// Stand-in for the AnyThink (TopOn) ads SDK (not served; needs ad servers): prepare info
// that also names the views whose taps count as creative clicks.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    public void setCreativeClickViewList(List<View> views) {
    }
}
