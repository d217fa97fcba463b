package com.milefen.gaming.utils;

import android.util.Log;

/**
 * Stand-in for the base SDK's logger: info lines go to android.util.Log while logging is enabled,
 * error lines always.
 */
public class Logger {
    private static boolean loggable;
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static void setLoggable(boolean enabled) {
        loggable = enabled;
    }

    public void infoLog(String message) {
        if (loggable) {
            Log.i(tag, message);
        }
    }

    public void errorLog(String message) {
        Log.e(tag, message);
    }

    public void errorLog(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
