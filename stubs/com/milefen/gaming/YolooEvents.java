package com.milefen.gaming;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the base SDK's event reporting: no events server can be had here, so each event is
 * written to the log (tag "YolooEvents") while logging is enabled, as "name {params}".
 */
public class YolooEvents {
    public static Map<String, String> adapterParams;
    private static boolean loggable;
    private static String mediationName;

    public static void setLoggable(boolean enabled) {
        loggable = enabled;
    }

    public static void setMediationName(String name) {
        mediationName = name;
    }

    public static void onResume() {
        onEvent("app_resume");
    }

    public static void onSplashAdImpression(Map params) {
        onEvent("splash_impression", params);
    }

    public static void onSplashAdClicked() {
        onEvent("splash_click");
    }

    public static void enterGame() {
        onEvent("enter_game");
    }

    public static void enterLaunchLoading() {
        onEvent("enter_launch_loading");
    }

    public static void onUserGuideStep(String step) {
        onEvent("user_guide_step", Collections.singletonMap("step", step));
    }

    public static void onUpdatePlayerLevel(int level) {
        onEvent("player_level", Collections.singletonMap("level", level));
    }

    public static void onLevelStartOcean(String level) {
        onEvent("level_start_ocean", Collections.singletonMap("level", level));
    }

    public static void onLevelPassedOcean(String level) {
        onEvent("level_passed_ocean", Collections.singletonMap("level", level));
    }

    public static void onLevelFailedOcean(String level) {
        onEvent("level_failed_ocean", Collections.singletonMap("level", level));
    }

    public static void onLevelStart(String level) {
        onEvent("level_start", Collections.singletonMap("level", level));
    }

    public static void onLevelPassed(String level) {
        onEvent("level_passed", Collections.singletonMap("level", level));
    }

    public static void onLevelFailed(String level) {
        onEvent("level_failed", Collections.singletonMap("level", level));
    }

    public static void onUserWithdraw(int coins) {
        onEvent("user_withdraw", Collections.singletonMap("coins", coins));
    }

    public static void onEvent(String name) {
        onEvent(name, null);
    }

    public static void onEvent(String name, Map params) {
        if (loggable) {
            Log.i("YolooEvents", name + " " + (params == null ? "{}" : params));
        }
    }

    public static Map<String, String> getUserDetails() {
        Map<String, String> details = new HashMap<>();
        details.put("account_id", GameSDK.getAccountId());
        details.put("device_id", GameSDK.getYolooDeviceId());
        details.put("app_version", GameSDK.getVersionName());
        details.put("mediation", mediationName);
        return details;
    }
}
