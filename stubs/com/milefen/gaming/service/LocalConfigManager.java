package com.milefen.gaming.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.milefen.gaming.GameSDK;

/**
 * Stand-in for the base SDK's local settings: kept in the SharedPreferences of the application
 * given to GameSDK.initialize.
 */
public class LocalConfigManager {
    private static LocalConfigManager instance;

    public static LocalConfigManager getInstance() {
        if (instance == null) {
            instance = new LocalConfigManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return GameSDK.getApplication().getSharedPreferences("yoloo_sdk", Context.MODE_PRIVATE);
    }

    public boolean isHaveStarted() {
        return prefs().getBoolean("have_started", false);
    }

    public void setHaveStarted(boolean started) {
        prefs().edit().putBoolean("have_started", started).apply();
    }
}
