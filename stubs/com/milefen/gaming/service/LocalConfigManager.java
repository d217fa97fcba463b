package com.milefen.gaming.service;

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

    public boolean isHaveStarted() {
        return GameSDK.prefs().getBoolean("have_started", false);
    }

    public void setHaveStarted(boolean started) {
        GameSDK.prefs().edit().putBoolean("have_started", started).apply();
    }
}
