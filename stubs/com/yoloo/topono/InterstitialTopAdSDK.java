package com.yoloo.topono;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.milefen.adsdk.YolooAdError;
import com.milefen.adsdk.YolooAdSDK;
import com.milefen.adsdk.adapter.YolooInterstitialAdAdapter;

import java.util.Collections;

/**
 * Stand-in for the TopOn interstitial adapter (the ad network is not rebuilt): loads and shows
 * without a network, refusing an empty placement. Callbacks are posted to the main looper.
 */
public class InterstitialTopAdSDK extends YolooInterstitialAdAdapter {
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public InterstitialTopAdSDK(Context context, String placementId) {
        super(context, placementId);
        this.placementId = placementId;
    }

    @Override
    public void load() {
        if (YolooAdSDK.isNetworkLogDebug()) {
            Log.i("TopOn", "interstitial load " + placementId);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onInterstitialAdLoadFail(new YolooAdError("-1", "placement is empty"));
                } else {
                    ready = true;
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    @Override
    public boolean isAdReady() {
        return ready;
    }

    @Override
    public void show(Activity activity, String scenario) {
        final boolean shown = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    listener.onInterstitialAdVideoError(new YolooAdError("-2", "interstitial is not ready"));
                    return;
                }
                listener.onInterstitialAdShow(Collections.singletonMap("placement_id", placementId));
                listener.onInterstitialAdVideoStart();
                listener.onInterstitialAdVideoEnd();
                listener.onInterstitialAdClose();
            }
        });
    }
}
