package com.milefen.adsdk;

import android.content.Context;

import com.milefen.adsdk.adapter.YolooAdapterManager;
import com.milefen.adsdk.ovh.YolooGameAdapter;
import com.milefen.gaming.utils.Logger;

/**
 * Entry of the ad part: picks the ad network once, inits the platform adapter after the
 * permission answer, and holds the networks' debug-log switch.
 */
public class YolooAdSDK {
    private static Logger slogger = new Logger("YolooSDK");
    /**
     * This stays false until setNetworkLogDebug is called.
     */
    private static boolean networkLogDebug;

    public static void init(Context context, String appId, String appKey) {
        // The first getInstance picks the ad network. appId is only logged here, and appKey is not
        // used.
        YolooAdapterManager manager = YolooAdapterManager.getInstance(context);
        slogger.infoLog("init ad sdk: " + manager.currentAdType() + " appid: " + appId);
    }

    /**
     * The tests see the game adapter's ctx stay null until the permission answer leads here.
     */
    public static void initAdOvhSDK(Context context) {
        YolooGameAdapter.getInstance().initOVH(context);
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static boolean isNetworkLogDebug() {
        return networkLogDebug;
    }
}
