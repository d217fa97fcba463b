package com.yoloo.topono;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.milefen.adsdk.YolooAdError;
import com.milefen.adsdk.YolooAdSDK;
import com.milefen.adsdk.adapter.YolooRewardAdAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the TopOn reward video adapter (the ad network is not rebuilt): loads and plays
 * without a network, refusing an empty placement; a play runs to its end and rewards. Callbacks
 * are posted to the main looper.
 */
public class RewardToponAdSDK extends YolooRewardAdAdapter {
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public RewardToponAdSDK(Context context, String placementId) {
        super(context, placementId);
        this.placementId = placementId;
    }

    @Override
    public void load() {
        if (YolooAdSDK.isNetworkLogDebug()) {
            Log.i("TopOn", "reward load " + placementId);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onRewardedVideoAdFailed(new YolooAdError("-1", "placement is empty"));
                } else {
                    ready = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    @Override
    public void show(Activity activity, String scenario) {
        final boolean played = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!played) {
                    listener.onRewardedVideoAdPlayFailed(new YolooAdError("-2", "reward ad is not ready"));
                    return;
                }
                Map<String, Object> info = new HashMap<>();
                info.put("placement_id", placementId);
                info.put("u_re", 0.0125);
                listener.onRewardedVideoAdPlayStart(info);
                listener.onRewardedVideoAdPlayEnd();
                listener.onReward(info);
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
