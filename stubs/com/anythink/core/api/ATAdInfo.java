// Stand-in for the AnyThink (TopOn) ads SDK (not served; needs ad servers): facts about
// a shown ad, which the app only passes along.
package com.anythink.core.api;

public class ATAdInfo {
}
