/*
 * Wraps one interstitial placement around the adapter YolooAdapterManager creates for it, and
 * passes load, readiness and show through to that adapter. The listener is kept here as well as on
 * the adapter, so a load with no adapter can still report its failure. setAdListener must
 * therefore come before load, or that failure is never heard.
 */
package com.milefen.adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.milefen.adsdk.adapter.YolooAdapterManager;
import com.milefen.adsdk.adapter.YolooInterstitialAdAdapter;

/**
 * Interstitial ad of one placement, served by the adapter YolooAdapterManager loads; without one,
 * a load fails.
 */
public class YolooInterstitialAd {
    private final YolooInterstitialAdAdapter adapter;
    private YolooInterstitialAdListener listener;

    public YolooInterstitialAd(Context context, String placementId) {
        adapter = YolooAdapterManager.getInstance(context).createInterstitialAdapter(context, placementId);
    }

    public void setAdListener(YolooInterstitialAdListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setAdListener(listener);
        }
    }

    public void load() {
        if (adapter != null) {
            adapter.load();
        } else if (listener != null) {
            // The failure is posted to the main looper rather than called directly, so it arrives
            // on the main thread after load has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialAdLoadFail(new YolooAdError("-1", "no interstitial adapter"));
                }
            });
        }
    }

    public boolean isAdReady() {
        // With no adapter the ad is never ready.
        return adapter != null && adapter.isAdReady();
    }

    public void show(Activity activity, String scenario) {
        adapter.show(activity, scenario);
    }
}
