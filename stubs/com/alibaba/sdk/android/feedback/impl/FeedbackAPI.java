package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the feedback library's FeedbackAPI (not served): no feedback screen can be had
 * here, so it logs (tag "FeedbackAPI") what it is handed and that the screen would open.
 */
public class FeedbackAPI {
    private static final String TAG = "FeedbackAPI";

    public static void init(Application application, String appKey, String appSecret) {
        Log.i(TAG, "init key=" + appKey + " secret=" + appSecret);
    }

    public static void setUserNick(String nick) {
        Log.i(TAG, "nick=" + nick);
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        Log.i(TAG, "ext=" + extInfo);
    }

    public static void openFeedbackActivity() {
        Log.i(TAG, "open feedback");
    }
}
