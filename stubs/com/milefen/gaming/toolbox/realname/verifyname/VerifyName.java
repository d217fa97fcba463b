package com.milefen.gaming.toolbox.realname.verifyname;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.milefen.gaming.ServerData;
import com.milefen.gaming.utils.Logger;

import java.util.List;

/**
 * Stand-in for the base SDK's real-name service (not rebuilt) and its words check: the "realname"
 * and "sensitive_words" parts of the server data answer. The words check passes (true) when the
 * text holds no listed word.
 */
public class VerifyName {
    private static VerifyName instance;
    private static Logger slogger = new Logger("VerifyName");
    private Activity activity;

    public interface SensitiveWordsListener {
        void onResult(boolean passed);
    }

    public static VerifyName getInstance() {
        if (instance == null) {
            instance = new VerifyName();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Checks the player's real-name state for the given activity.
     */
    public void timerObserver(Activity activity) {
        boolean verified = Boolean.TRUE.equals(ServerData.section("realname").get("verified"));
        slogger.infoLog("real-name check on " + activity + ": " + (verified ? "verified" : "not verified"));
    }

    public void checkSensitiveWords(final String words, final SensitiveWordsListener listener) {
        boolean passed = true;
        for (Object word : (List) ServerData.get().get("sensitive_words")) {
            passed &= !words.contains(word.toString());
        }
        final boolean result = passed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
