package com.milefen.gaming.toolbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.milefen.gaming.GameSDK;

import java.util.Random;

/**
 * Stand-in for the base SDK's sign-in (not rebuilt): login always succeeds with a local account,
 * made on the first login and kept in the SharedPreferences of GameSDK's application.
 */
public class Toolbox {
    private static Toolbox instance;

    public interface LoginListener {
        void onSuccess(boolean newUser, int id, RedEnvelopeConfig data);

        void onFailure(YolooException e);
    }

    public static Toolbox getInstance(Context context) {
        if (instance == null) {
            instance = new Toolbox();
        }
        return instance;
    }

    public void login(final LoginListener listener) {
        SharedPreferences prefs = GameSDK.prefs();
        final boolean newUser = !prefs.contains("account_id");
        if (newUser) {
            prefs.edit().putInt("account_id", 100000 + new Random().nextInt(900000)).apply();
        }
        final int id = prefs.getInt("account_id", 0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(newUser, id, new RedEnvelopeConfig());
            }
        });
    }
}
