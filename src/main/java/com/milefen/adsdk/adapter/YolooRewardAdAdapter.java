package com.milefen.adsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.milefen.adsdk.YolooRewardAdListener;

/**
 * Base type that loaded reward video adapters are cast to; its own methods only log.
 */
public class YolooRewardAdAdapter {

    private static final String TAG = "YolooSDK";
    protected YolooRewardAdListener listener;

    /**
     * The arguments are ignored; a loaded network adapter sets itself up.
     */
    public YolooRewardAdAdapter(Context context, String placementId) {

    }

    public void setAdListener(YolooRewardAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i(TAG, "load: ");
    }

    /**
     * This only logs: no ad is shown and no close or reward callback follows.
     */
    public void show(Activity activity, String scenario) {
        Log.i(TAG, "show: " + scenario);
    }
}
