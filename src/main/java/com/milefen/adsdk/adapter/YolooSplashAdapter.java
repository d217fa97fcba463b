/*
 * Base splash adapter. Classes the manager loads by name are cast to this type, so they must
 * extend it; here the constructor keeps nothing and show and destory only log.
 */
package com.milefen.adsdk.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.milefen.adsdk.YolooSplashAdListener;

public class YolooSplashAdapter {

    private static final String TAG = "YolooSDK";

    public YolooSplashAdapter(Activity activity, ViewGroup parent, String placementId, YolooSplashAdListener adListener){

    }

    public void destory(){
        Log.i(TAG, "destory: ");
    }

    public void show(){
        Log.i(TAG, "show: ");
    }
}
