/*
 * Does the launcher setup with static state for a game that keeps its own activity. onYolooCreate
 * stores the activity, starts GameSDK, the update check, verification and the bridge, and launches
 * the splash activity with the caller's listener. After each long enough background spell it shows
 * an in-window splash ad. mActivity must be set by onYolooCreate or updateCurrentActivity before
 * the other methods run. Unlike GalvarelActivity, it shows the splash without checking check mode
 * or a closed splash, and verification does not wait for the permission result.
 */
package com.galvarel.common;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.milefen.adsdk.YolooAdError;
import com.milefen.adsdk.YolooAdSDK;
import com.milefen.adsdk.YolooSplashAd;
import com.milefen.adsdk.YolooSplashAdListener;
import com.milefen.adsdk.adapter.YolooAdapterManager;
import com.milefen.adsdk.ui.YolooSplashActivity;
import com.milefen.adsdk.ui.YolooSplashView;
import com.milefen.gaming.GameSDK;
import com.milefen.gaming.YolooConfig;
import com.milefen.gaming.YolooEvents;
import com.milefen.gaming.toolbox.realname.verifyname.VerifyName;
import com.milefen.gaming.toolbox.update.UpdateManager;
import com.milefen.gaming.utils.Logger;

import java.util.Map;

public class YolooSplashConfig {

    static Activity mActivity;
    static YolooSplashView mSplashView;
    static ViewGroup rootView;
    private static YolooSplashAd splashAd;
    private static boolean loginSuccess;
    private static boolean logining;

    private static Logger slogger = new Logger("YolooSDK");
    static int verifyCount = 0;


    /**
     * Static counterpart of GalvarelActivity for games that keep their own activity; the listener
     * receives the launch splash activity callbacks.
     */
    public static void onYolooCreate(final Activity activity, YolooSplashActivity.SplashActivityListener listener) {
        // Stored first because the splash, verification and permission steps all read mActivity.
        YolooSplashConfig.mActivity = activity;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                if (!activity.getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Exception e) {
                slogger.errorLog("",e);
            }
        }



        GameSDK.initialize(activity.getApplication(), new GameSDK.InitializeListener() {
            @Override
            public void onFinished() {
                UpdateManager.getInstance(activity).checkUpdate();
                startVerifyName();
            }
        });

        VerifyName.getInstance().setActivity(YolooSplashConfig.mActivity);

        String applicationId = YolooAdapterManager.getInstance(activity).getAdConfig().getAppid();
        String clientToken = YolooAdapterManager.getInstance(activity).getAdConfig().getAppkey();

        YolooGamingSDKBridge.setLogEnabled(true);
        YolooGamingSDKBridge.getInstance().initSDK(activity, applicationId, clientToken);
        YolooGamingSDKBridge.getInstance().setIapDebugable();

        // The caller's listener, not this class, receives the splash activity callbacks.
        showSplashActivity(true, listener );

        GameSDK.setAppListener(new GameSDK.YolooAppListener() {
            @Override
            public void inBackground() {
                inBackgroundTs = System.currentTimeMillis();
            }

            @Override
            public void inForeground() {
                long curTs = System.currentTimeMillis();
                int interval = YolooConfig.getInt("yl_inner_splash_interval", 15);
                // With the default of 15 s, a 20 s absence (20000 > 15000 ms) shows a splash view.
                if (curTs - inBackgroundTs > interval * 1000) {
                    showSplashActivity(false, listener);
                }
            }
        });
    }

    /**
     * With yl_force_verify on (the default), each call posts timerObserver after 1 s. With it off,
     * the first call only counts, and each later call posts it after 60 s.
     */
    public static void startVerifyName() {
        verifyCount++;
        boolean yl_force_verify = YolooConfig.getBoolean("yl_force_verify", true);
        if(verifyCount >= 2 || yl_force_verify){
            long duration = 60 * 1000;
            if (yl_force_verify) {
                duration = 1 * 1000;
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VerifyName.getInstance().timerObserver(mActivity);
                }
            }, duration);
        }
    }

    /**
     * Points VerifyName, the bridge and rootView at the new activity, so later splash views attach
     * to its window.
     */
    public static void updateCurrentActivity(Activity activity){
        mActivity = activity;
        VerifyName.getInstance().setActivity(YolooSplashConfig.mActivity);
        YolooGamingSDKBridge.getInstance().mActivity = activity;
        rootView = (ViewGroup) mActivity.getWindow().getDecorView();

        slogger.infoLog("updateCurrentActivity: " + activity);
    }


    /**
     * Shared guard against overlapping splashes; onActivityDismiss and the ad's onAdDismiss clear
     * it.
     */
    private static boolean isShowSplashActivity;

    private static long inBackgroundTs;

    private static void showSplashActivity(boolean isFirstCall, YolooSplashActivity.SplashActivityListener listener ) {
        if (isShowSplashActivity) {
            return;
        } else {
            isShowSplashActivity = true;
        }

        // The placement comes from the assets config here, while GalvarelActivity reads it from the
        // ad config.
        String placementId =PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_splash_all");
        // A first call opens the splash activity without animation; later calls build an ad that
        // attaches its view in onAdLoaded.
        if( isFirstCall) {
            Intent intent = new Intent(mActivity, YolooSplashActivity.class);
            slogger.infoLog("mactivity: " + mActivity);
            if (placementId != null && placementId.length() > 0 && !placementId.equals("xxx")) {
                intent.putExtra("splash_placement_id", placementId);
            }
            YolooSplashActivity.setListener(listener);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(0, 0);
        }else{
            slogger.infoLog("mactivity: " + mActivity);
            if (placementId != null && placementId.length() > 0 && !placementId.equals("xxx")) {
                mSplashView = new YolooSplashView(mActivity);
                splashAd = new YolooSplashAd(mActivity, mSplashView, placementId, new YolooSplashAdListener() {

                    @Override
                    public void onAdLoaded() {
                        splashAd.show();
                        slogger.infoLog("onsplashLoaded: ");
                        if(rootView == null){
                            rootView = (ViewGroup) mActivity.getWindow().getDecorView();
                        }
                        rootView.addView(mSplashView);
                    }

                    @Override
                    public void onNoAdError(YolooAdError error) {
                        // A failure reuses onAdDismiss so the guard clears.
                        onAdDismiss();
                    }

                    @Override
                    public void onAdShow(Map params) {
                        slogger.infoLog("onAdShow: ");
                        YolooEvents.onSplashAdImpression(params);
                    }

                    @Override
                    public void onAdClick() {
                        YolooEvents.onSplashAdClicked();
                    }

                    @Override
                    public void onAdTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onAdDismiss() {
                        splashAd.destory();
                        // The view is removed from its actual parent, which still works if
                        // rootView changed since it was added.
                        if (mSplashView != null && mSplashView.getParent() != null) {
                            ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
                        }
                        splashAd = null;
                        mSplashView = null;
                        isShowSplashActivity = false;
                    }
                });
            }
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only 10010, the code used by onActivityDismiss, is handled, and it does not start
        // verification here.
        if (requestCode == 10010) {
            GameSDK.onRequestPermissions(requestCode, permissions, grantResults);
            YolooAdSDK.initAdOvhSDK(mActivity);
        }
    }

    public static void onActivityDismiss() {
        slogger.infoLog("start permission");
        isShowSplashActivity = false;
        // The answer is delivered to mActivity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions( mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 10010);
    }

    public static void onActivityNoAdError(YolooAdError error) {
        // No ad takes the same path as a dismissal, then the error is logged.
        onActivityDismiss();
        slogger.errorLog(error.toString());
    }

    public static void onActivityShowAd() {

    }


}
