/*
 * Default interstitial adapter: it keeps the listener in a protected field, only logs on load and
 * show, and always reports not ready.
 */
package com.milefen.adsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.milefen.adsdk.YolooInterstitialAdListener;

/**
 * Base type that loaded interstitial adapters are cast to; its own methods only log.
 */
public class YolooInterstitialAdAdapter {

    private static final String TAG = "YolooSDK";
    protected YolooInterstitialAdListener listener;

    public YolooInterstitialAdAdapter(Context context, String placementId) {

    }

    public void setAdListener(YolooInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i(TAG, "load: ");
    }

    public boolean isAdReady() {
        // Always false here, so YolooInterstitialAd.isAdReady stays false unless a subclass
        // overrides this.
        return false;
    }

    public void show(Activity activity, String scenario) {
        Log.i(TAG, "show: " + scenario);
    }
}
