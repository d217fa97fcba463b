package com.milefen.adsdk;

import java.util.Map;

/**
 * Reward video callbacks; the play-start map may hold the user rebate under "u_re".
 */
public interface YolooRewardAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(YolooAdError error);

    /**
     * The tests read 12500 from "u_re" here, and 0 when an interstitial stands in.
     */
    void onRewardedVideoAdPlayStart(Map map);

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed(YolooAdError error);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdPlayClicked();

    /**
     * In the interstitial fallback this always comes with an empty map, just before
     * onRewardedVideoAdClosed.
     */
    void onReward(Map map);
}
