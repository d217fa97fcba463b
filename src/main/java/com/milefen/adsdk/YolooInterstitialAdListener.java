/*
 * Callbacks an interstitial adapter delivers to YolooInterstitialAd's listener;
 * YolooRewardAdManager also implements them to replay an interstitial as reward video events.
 */
package com.milefen.adsdk;

import java.util.Map;

/**
 * Interstitial and image interstitial callbacks.
 */
public interface YolooInterstitialAdListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(YolooAdError error);

    void onInterstitialAdClicked();

    void onInterstitialAdShow(Map map);

    void onInterstitialAdClose();

    void onInterstitialAdVideoStart();

    void onInterstitialAdVideoEnd();

    void onInterstitialAdVideoError(YolooAdError error);
}
