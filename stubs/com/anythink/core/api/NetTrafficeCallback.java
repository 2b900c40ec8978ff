// Stand-in for the AnyThink (TopOn) ads SDK (not served; needs ad servers): told
// whether the traffic comes from the EU.
package com.anythink.core.api;

public interface NetTrafficeCallback {
    void onResultCallback(boolean isEuTraffic);

    void onErrorCallback(String message);
}
