/*
 * Shows a splash ad full screen and closes itself when the ad finishes or fails, or when the
 * launching intent carries no "splash_placement_id" extra. The ad object reports back through this
 * activity's listener callbacks. Impressions and clicks are forwarded to YolooEvents.
 */
package com.milefen.adsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.milefen.adsdk.R;
import com.milefen.adsdk.YolooAdError;
import com.milefen.adsdk.YolooSplashAd;
import com.milefen.adsdk.YolooSplashAdListener;
import com.milefen.gaming.YolooEvents;
import com.milefen.gaming.utils.Logger;

import java.util.Map;

public class YolooLaunchActivity extends Activity implements YolooSplashAdListener {
	private static YolooLaunchActivity instance;
	private YolooSplashAd splashAd;
	private boolean dismissed;
	private boolean haveResult;
	private static final String TAG = "YolooSDK";
	static Logger slogger = new Logger(TAG);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_yoloo_launch);
		instance = this;
		FrameLayout adContainer = this.findViewById(R.id.splash_ad_contain);
		Intent intent = this.getIntent();

		String placement_id = intent.getStringExtra("splash_placement_id");
		slogger.infoLog("splash placementid: " + placement_id);
		// A null or empty id skips ad creation and finishes at once, so splashAd stays null in
		// that case.
		if (placement_id != null && placement_id.length() > 0) {
			splashAd = new YolooSplashAd(this, adContainer, placement_id, this);
		} else {
			slogger.infoLog("dismiss splashAd");
			this.onAdDismiss();
		}
	}

	@Override
	public void onAdLoaded() {
		splashAd.show();
	}

	@Override
	public void onNoAdError(YolooAdError error) {
		slogger.infoLog("onsplasherror: " + error);
		this.onAdDismiss();
	}

	@Override
	public void onAdShow(Map<String, String> map) {
		slogger.infoLog("onAdShow: ");
		haveResult = true;
		YolooEvents.onSplashAdImpression(map);
	}

	@Override
	public void onAdClick() {
		YolooEvents.onSplashAdClicked();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onAdDismiss() {
		// The dismissed flag makes this idempotent: the error path, the ad's own dismissal and the
		// empty-id path can each call it, but finish runs once.
		if (!dismissed) {
			finish();
			dismissed = true;
			haveResult = true;
		}
	}

	@Override
	public void onAdTick(long millis) {

	}
}
