package com.milefen.adsdk;

import java.util.Map;

/**
 * Splash ad callbacks from the splash adapter; they arrive after the YolooSplashAd constructor
 * returns.
 */
public interface YolooSplashAdListener {
    /**
     * Callbacks arrive only after the YolooSplashAd constructor returns, so code that runs right
     * after construction sees none yet.
     */
    void onAdLoaded();

    void onNoAdError(YolooAdError error);

    void onAdShow(Map<String, String> map);

    void onAdClick();

    void onAdTick(long millisUntilFinished);

    void onAdDismiss();
}
