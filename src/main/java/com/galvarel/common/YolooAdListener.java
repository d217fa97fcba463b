/*
 * Java-side callbacks the bridge raises for reward video, interstitial and image interstitial ads:
 * each kind reports its load result, its play or show start, clicks, its close and errors,
 * alongside the engine's flag/code callbacks.
 */
package com.galvarel.common;

import com.milefen.adsdk.YolooAdError;

/**
 * Java-side listener of the bridge's ads: reward video, interstitial and image interstitial.
 */
public interface YolooAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(YolooAdError error);

    /**
     * rebate is an int; AdsTest expects 12500 when the network's play start reports one, and 0
     * when an interstitial plays as the reward.
     */
    void onRewardedVideoAdPlayStart(int rebate);

    void onRewardedVideoAdPlayFailed(YolooAdError error);

    void onRewardedVideoAdClosed(boolean haveReward);

    void onRewardedVideoAdPlayClicked();

    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(YolooAdError error);

    void onInterstitialAdClicked();

    void onInterstitialAdShow();

    void onInterstitialAdClose();

    void onInterstitialAdVideoError(YolooAdError error);

    void onImageInterstitialAdLoaded();

    void onImageInterstitialAdLoadFail(YolooAdError error);

    void onImageInterstitialAdClicked();

    void onImageInterstitialAdShow();

    void onImageInterstitialAdClose();

    void onImageInterstitialAdVideoError(YolooAdError error);
}
