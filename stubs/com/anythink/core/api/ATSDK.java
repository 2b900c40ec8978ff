// Stand-in for the AnyThink (TopOn) ads SDK (not served; needs ad servers): the SDK entry
// point. With no ad servers there is nothing to set up, traffic is never reported as coming from
// the EU and no consent is asked for.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
    }

    /** Nothing to check: the stand-in integrates no ad networks. */
    public static void integrationChecking(Context context) {
    }

    public static void checkIsEuTraffic(Context context, NetTrafficeCallback callback) {
        callback.onResultCallback(false);
    }

    /** The personalised level (0); it is the only one the stand-in knows. */
    public static int getGDPRDataLevel(Context context) {
        return 0;
    }

    /** Never reached while traffic is not from the EU. */
    public static void showGdprAuth(Context context) {
    }
}
