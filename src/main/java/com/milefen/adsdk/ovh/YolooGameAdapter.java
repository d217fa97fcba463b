/*
 * Supplies one shared game-platform adapter, created lazily on the first getInstance call. It
 * loads a platform subclass by reflection when one is present; otherwise it uses this base class,
 * whose hooks only write a log line. Callers hand over a Context through initOVH, which keeps it
 * in ctx for subclasses.
 */
package com.milefen.adsdk.ovh;

import android.content.Context;
import android.util.Log;

public class YolooGameAdapter {
    static final String TAG = "YolooSDK:";
    private static YolooGameAdapter adapter;
    private YolooGameAdapter client;
    protected Context ctx;


    private static YolooGameAdapter createAdapter() {
        YolooGameAdapter obj = tryCreateObj("YolooOVHAdapterOppo");
        if (obj != null) {
            return obj;
        }
        return new YolooGameAdapter();
    }

    /**
     * Any failure (class absent, not instantiable, or not a YolooGameAdapter) is swallowed and
     * yields null, which sends createAdapter to the base class.
     */
    private static YolooGameAdapter tryCreateObj(String clsName) {
        YolooGameAdapter obj = null;
        try {
            Class<?> cls = Class.forName("com.yoloo.ovhgamingapter." + clsName);
            obj = (YolooGameAdapter) cls.newInstance();
        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * The first result is cached, so later calls return the same object.
     */
    public static YolooGameAdapter getInstance() {
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }


    public void initOVH(Context context) {
        this.ctx = context;
        Log.i(TAG, "initOVH");
    }


    public void enterHomeScene() {
        Log.i(TAG, "enterHomeScene");
    }

    public void exitHomeScene() {
        Log.i(TAG, "exitHomeScene");
    }


    public void login() {
        Log.i(TAG, "login");
    }

    public void requestAuth() {
        Log.i(TAG, "requestAuth");
    }


    //个人中心
    public void goPlatformCenter() {
        Log.i(TAG, "goPlatformCenter");
    }

    //退出游戏
    public void exitGame() {
        Log.i(TAG, "exitGame");
    }
}
