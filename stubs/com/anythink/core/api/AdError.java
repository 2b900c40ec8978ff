// Stand-in for the AnyThink (TopOn) ads SDK (not served; needs ad servers): why an ad
// failed, which the app only passes along.
package com.anythink.core.api;

public class AdError {
}
