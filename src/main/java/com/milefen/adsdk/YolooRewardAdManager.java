/*
 * Asks for the reward adapter once, in the constructor. load goes to that adapter, or else to a
 * YolooInterstitialAd of the configured placement that is made on first use, or else posts a
 * failure. setInterstitialPlacementId and setAdListener must come before load, because the
 * fallback is chosen at load time and both failure paths call the listener. show goes to whichever
 * source load used.
 */
package com.milefen.adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.milefen.adsdk.adapter.YolooAdapterManager;
import com.milefen.adsdk.adapter.YolooRewardAdAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reward video of one placement, served by the adapter YolooAdapterManager loads. When no reward
 * adapter loads, an interstitial of the interstitial placement is played as the reward video
 * instead: its show is the play start and its close a rewarded close. With neither, a load fails.
 */
public class YolooRewardAdManager {
    private final Context context;
    private final YolooRewardAdAdapter adapter;
    private String interstitialPlacementId;
    private YolooInterstitialAd interstitialAd;
    private YolooRewardAdListener listener;

    public YolooRewardAdManager(Context context, String placementId) {
        this.context = context;
        adapter = YolooAdapterManager.getInstance(context).createRewardAdapter(context, placementId);
    }

    public void setInterstitialPlacementId(String placementId) {
        interstitialPlacementId = placementId;
    }

    public void setAdListener(YolooRewardAdListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setAdListener(listener);
        }
    }

    public void load() {
        if (adapter != null) {
            adapter.load();
        } else if (interstitialPlacementId != null && interstitialPlacementId.length() > 0) {
            // The fallback ad is made once and reused by later loads, so its listener is set only
            // when it is created.
            if (interstitialAd == null) {
                interstitialAd = new YolooInterstitialAd(context, interstitialPlacementId);
                interstitialAd.setAdListener(new InterstitialAsReward());
            }
            interstitialAd.load();
        } else {
            // Posted so that the failure arrives after load returns; AdsTest sees it reach the
            // engine as "code: -1, msg: no reward adapter".
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAdFailed(new YolooAdError("-1", "no reward adapter"));
                }
            });
        }
    }

    public void show(Activity activity, String scenario) {
        if (adapter != null) {
            adapter.show(activity, scenario);
        } else {
            interstitialAd.show(activity, scenario);
        }
    }

    /**
     * Turns each interstitial callback into the matching reward video callback of the manager's
     * listener, which is read at call time.
     */
    private class InterstitialAsReward implements YolooInterstitialAdListener {
        @Override
        public void onInterstitialAdLoaded() {
            listener.onRewardedVideoAdLoaded();
        }

        @Override
        public void onInterstitialAdLoadFail(YolooAdError error) {
            listener.onRewardedVideoAdFailed(error);
        }

        @Override
        public void onInterstitialAdClicked() {
            listener.onRewardedVideoAdPlayClicked();
        }

        @Override
        public void onInterstitialAdShow(Map map) {
            // The interstitial's show map becomes the play-start map, and AdsTest sees the rebate
            // reach the game as 0 in this case.
            listener.onRewardedVideoAdPlayStart(map);
        }

        @Override
        public void onInterstitialAdClose() {
            // A closed interstitial always counts as watched: onReward comes first with an empty
            // map and the close follows, so the reward is known before the close.
            listener.onReward(new HashMap());
            listener.onRewardedVideoAdClosed();
        }

        /**
         * Video start has no reward counterpart, because onInterstitialAdShow already signals the
         * play start.
         */
        @Override
        public void onInterstitialAdVideoStart() {
        }

        @Override
        public void onInterstitialAdVideoEnd() {
            listener.onRewardedVideoAdPlayEnd();
        }

        @Override
        public void onInterstitialAdVideoError(YolooAdError error) {
            listener.onRewardedVideoAdPlayFailed(error);
        }
    }
}
