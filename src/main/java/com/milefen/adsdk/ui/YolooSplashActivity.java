/*
 * Runs the game's launch screen. On a first start it shows a privacy consent layer; on later
 * starts it loads a splash ad with a fallback timer before closing. Whether consent was already
 * given is kept in LocalConfigManager's started flag, set by the start button or by the
 * close_policy asset switch. Each exit path funnels through onAdDismiss, which notifies the static
 * SplashActivityListener and finishes the activity once. setListener must be called before the
 * activity starts, since dismissal and the ad callbacks call mListener directly.
 */
package com.milefen.adsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvarel.common.PropertiesUtils;
import com.milefen.adsdk.R;
import com.milefen.adsdk.YolooAdError;
import com.milefen.adsdk.YolooSplashAd;
import com.milefen.adsdk.YolooSplashAdListener;
import com.milefen.adsdk.activity.YolooPolicyActivity;
import com.milefen.adsdk.view.TipsView;
import com.milefen.adsdk.view.YolooInfoView;
import com.milefen.gaming.YolooEvents;
import com.milefen.gaming.service.LocalConfigManager;
import com.milefen.gaming.utils.Logger;

import java.util.Map;

public class YolooSplashActivity extends Activity implements YolooSplashAdListener {
	private static YolooSplashActivity instance;
	private static SplashActivityListener mListener;
	private YolooSplashAd splashAd;
	private boolean dismissed;
	private boolean haveResult;
	private static final String TAG = "YolooSDK";
	static Logger slogger = new Logger(TAG);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_yoloo_splash);
		instance = this;
		FrameLayout adContainer = this.findViewById(R.id.splash_ad_contain);
		Intent intent = this.getIntent();

		String placement_id = intent.getStringExtra("splash_placement_id");
		slogger.infoLog("splash placementid: " + placement_id);

		String close_policy = PropertiesUtils.getBasicConfigValueFromAssets("close_policy");
		FrameLayout layout_privacy = findViewById(R.id.layout_provicy_bg);
		// The privacy layer is hidden when the user has started before or the close_policy config
		// value is exactly "true". Otherwise the consent info view is laid over the window and the
		// layer stays visible.
		if(LocalConfigManager.getInstance().isHaveStarted() || (close_policy != null && close_policy.equals("true"))){
			layout_privacy.setVisibility(View.INVISIBLE);

			// With close_policy on and no prior start, the flag is recorded and the activity
			// closes without loading an ad, so an ad can appear only from the next launch.
			if(!LocalConfigManager.getInstance().isHaveStarted()){
				LocalConfigManager.getInstance().setHaveStarted(true);
				this.onAdDismiss();
			}else{
				if (placement_id != null && placement_id.length() > 0) {
					splashAd = new YolooSplashAd(YolooSplashActivity.this, adContainer, placement_id, YolooSplashActivity.this);
					slogger.infoLog("create splashAd: " + splashAd);
					// Fallback: if neither an impression nor a dismissal has set haveResult within
					// 10000 ms, the activity dismisses itself so a stalled ad load cannot hold the
					// screen.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!haveResult) {
								slogger.infoLog("after 15s dismiss splashAd ");
								onAdDismiss();
							}
						}
					}, 10000);
				} else {
					slogger.infoLog("dismiss splashAd");
					this.onAdDismiss();
				}
			}
		}else{
			YolooInfoView yolooInfoView = new YolooInfoView(this);
			yolooInfoView.show();
		}
		ImageView age = findViewById(R.id.age_img);
		age.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				slogger.infoLog("click age");
				String content = PropertiesUtils.getBasicConfigValueFromAssets("age_tips");
				TipsView tipsView = new TipsView(YolooSplashActivity.this,"适龄提示",content);
				tipsView.show();
			}
		});
		ImageButton checkboxIB = findViewById(R.id.yl_imgbtn_checkbox);
		// The box starts selected, so the start button works without a tap; each tap flips the
		// selection and swaps between the tick and blank drawables.
		checkboxIB.setSelected(true);
		checkboxIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				slogger.infoLog("clicked");
				checkboxIB.setSelected(!checkboxIB.isSelected());
				if (checkboxIB.isSelected()) {
					checkboxIB.setImageDrawable(getResources().getDrawable(R.drawable.yl_duigou));
				} else {
					checkboxIB.setImageDrawable(getResources().getDrawable(R.drawable.yl_kongbai));
				}
			}
		});
		Button imgbtn_start = findViewById(R.id.imgbtn_start);
		imgbtn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Start proceeds only while the box is selected, and it records the started flag
				// so later launches skip the consent layer.
				if(checkboxIB.isSelected()){
					LocalConfigManager.getInstance().setHaveStarted(true);
					onAdDismiss();
				}else{
					Toast.makeText(YolooSplashActivity.this,"继续游戏前请先同意隐私政策",Toast.LENGTH_SHORT).show();
				}
			}
		});

		Button btn_provicy = findViewById(R.id.btn_provicy);
		btn_provicy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(YolooSplashActivity.this, YolooPolicyActivity.class);
				intent.putExtra("activity_type","1");//1打开隐私政策  2打开用户协议
				startActivity(intent);
			}
		});
		Button btn_user_protocol = findViewById(R.id.btn_user_protocol);
		btn_user_protocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(YolooSplashActivity.this, YolooPolicyActivity.class);
				intent.putExtra("activity_type","2");//1打开隐私政策  2打开用户协议
				startActivity(intent);
			}
		});

		TextView tv_author = findViewById(R.id.tv_author);
		String company = PropertiesUtils.getBasicConfigValueFromAssets("company_name");
		// With both values present the text reads "著作权人：<company>  软著登记号：<id>". A missing value
		// drops its part, and with neither value the view shows an empty string.
		String author_content = "";
		if(company != null){
			author_content =  "著作权人：" + company ;
		}
		String author_id = PropertiesUtils.getBasicConfigValueFromAssets("author_id");
		if (author_id != null){
			author_content += "  软著登记号：" + author_id;
		}

		tv_author.setText(author_content);

	}

	/**
	 * Kept in a static field so it outlives activity instances; one listener serves each launch of
	 * this activity.
	 */
	public static void setListener(SplashActivityListener listener) {
		mListener = listener;
	}

	@Override
	public void onAdLoaded() {
		splashAd.show();
		mListener.onActivityShowAd();
		slogger.infoLog("onsplashLoaded: ");
	}

	@Override
	public void onNoAdError(YolooAdError error) {
		mListener.onActivityNoAdError(error);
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
	public void onAdDismiss() {
		// The dismissed guard means the timer, error, start button and close_policy paths together
		// notify the listener and finish only once. haveResult is set too, so a pending timer
		// check does nothing afterwards.
		if (!dismissed) {
			mListener.onActivityDismiss();
			finish();
			dismissed = true;
			haveResult = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onAdTick(long millis) {

	}

	public interface SplashActivityListener {

		void onActivityNoAdError(YolooAdError error);

		void onActivityShowAd();

		void onActivityDismiss();
	}
}
