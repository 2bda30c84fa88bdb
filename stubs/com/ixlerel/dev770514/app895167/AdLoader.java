package com.ixlerel.dev770514.app895167;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt: it requests no ad and leaves the ad slot empty.
 */
public final class AdLoader {
    public static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.AdPlacements placement) {
    }
}
