package com.milefen.gaming;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.milefen.gaming.utils.Logger;

import java.util.UUID;

/**
 * Stand-in for the maker's base SDK entry (com.milefen.gaming.GameSDK), local logic only: settings
 * in the SharedPreferences of the application given to initialize, foreground and background from
 * its activity lifecycle callbacks, device id, app name and version from the package.
 */
public class GameSDK {
    private static Logger slogger = new Logger("GameSDK");
    private static Application application;
    private static YolooAppListener appListener;
    private static boolean checkMode;
    private static boolean testIap;
    private static String accountId;
    private static long lastInterstitialTs;
    private static int startedActivities;
    private static boolean inBackground;

    public interface InitializeListener {
        void onFinished();
    }

    public interface YolooAppListener {
        void inBackground();

        void inForeground();
    }

    public static void initialize(Application app, final InitializeListener listener) {
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    startedActivities++;
                    if (inBackground && appListener != null) {
                        inBackground = false;
                        appListener.inForeground();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (--startedActivities == 0 && appListener != null) {
                        inBackground = true;
                        appListener.inBackground();
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished();
            }
        });
    }

    /**
     * The SDK's settings, in the application given to initialize.
     */
    public static SharedPreferences prefs() {
        return application.getSharedPreferences("yoloo_sdk", Application.MODE_PRIVATE);
    }

    public static void setAppListener(YolooAppListener listener) {
        appListener = listener;
    }

    public static void setCheckMode(boolean mode) {
        checkMode = mode;
    }

    public static boolean checkMode() {
        return checkMode;
    }

    public static void shouldCloseSplashAd(boolean close) {
        prefs().edit().putBoolean("close_splash_ad", close).apply();
    }

    public static boolean isCloseSplashAd() {
        return prefs().getBoolean("close_splash_ad", false);
    }

    public static String getYolooDeviceId() {
        String id = prefs().getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getAppName() {
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }

    public static String getVersionName() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void onRequestPermissions(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            slogger.infoLog("permission " + permissions[i] + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));
        }
    }

    /**
     * An interstitial may show when the cloud interval yl_inter_interval (seconds, default 0) has
     * passed since the last one allowed.
     */
    public static boolean canShowInterstitial(String name) {
        long now = System.currentTimeMillis();
        if (now - lastInterstitialTs < YolooConfig.getInt("yl_inter_interval", 0) * 1000L) {
            return false;
        }
        lastInterstitialTs = now;
        return true;
    }

    public static void setTestIap(boolean test) {
        testIap = test;
    }

    public static boolean isTestIap() {
        return testIap;
    }

    public static void setAccountId(String id) {
        accountId = id;
    }

    public static String getAccountId() {
        return accountId;
    }
}
