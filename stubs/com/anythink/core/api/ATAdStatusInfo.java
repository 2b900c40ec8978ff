// Stand-in for the AnyThink (TopOn) ads SDK (not served; needs ad servers): whether a
// placement has a loaded ad.
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean ready;

    public ATAdStatusInfo(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
