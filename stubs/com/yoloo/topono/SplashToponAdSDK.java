package com.yoloo.topono;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milefen.adsdk.YolooAdError;
import com.milefen.adsdk.YolooAdSDK;
import com.milefen.adsdk.YolooSplashAdListener;
import com.milefen.adsdk.adapter.YolooSplashAdapter;

import java.util.Collections;

/**
 * Stand-in for the TopOn splash adapter (the ad network is not rebuilt): loads at once without a
 * network, refusing an empty placement, and shows a plain "广告" panel in the parent for three
 * seconds. Callbacks are posted to the main looper.
 */
public class SplashToponAdSDK extends YolooSplashAdapter {
    private final Activity activity;
    private final ViewGroup parent;
    private final String placementId;
    private final YolooSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView adView;

    public SplashToponAdSDK(Activity activity, ViewGroup parent, String placementId, final YolooSplashAdListener listener) {
        super(activity, parent, placementId, listener);
        this.activity = activity;
        this.parent = parent;
        this.placementId = placementId;
        this.listener = listener;
        if (YolooAdSDK.isNetworkLogDebug()) {
            Log.i("TopOn", "splash load " + placementId);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onNoAdError(new YolooAdError("-1", "placement is empty"));
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void show() {
        adView = new TextView(activity);
        adView.setText("广告");
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        adView.setGravity(Gravity.CENTER);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdClick();
            }
        });
        parent.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(Collections.singletonMap("placement_id", placementId));
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismiss();
            }
        }, 3000);
    }

    @Override
    public void destory() {
        handler.removeCallbacksAndMessages(null);
        parent.removeView(adView);
    }
}
