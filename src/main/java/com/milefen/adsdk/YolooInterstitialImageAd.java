package com.milefen.adsdk;

import android.content.Context;

/**
 * Image interstitial: an interstitial of the image placement.
 */
public class YolooInterstitialImageAd extends YolooInterstitialAd {
    /**
     * Only the placement differs; load, show and callbacks are the interstitial's.
     */
    public YolooInterstitialImageAd(Context context, String placementId) {
        super(context, placementId);
    }
}
