/*
 * Gives callers a splash ad handle. The constructor gets a splash adapter from the shared adapter
 * manager, which picks the network class from the ad config, and show and destory just forward to
 * that adapter.
 */
package com.milefen.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.milefen.adsdk.adapter.YolooAdapterManager;
import com.milefen.adsdk.adapter.YolooSplashAdapter;
import com.milefen.gaming.utils.Logger;

import java.lang.reflect.Constructor;

public class YolooSplashAd {
    public YolooSplashAd(Activity activity, ViewGroup parent, String placementId, YolooSplashAdListener adListener){
        // Assigned before createAdapter runs because createAdapter reads mContext to reach the
        // manager singleton.
        mContext = activity;
        // The adapter is null when neither splash class loads; show and destory then do nothing.
        adapter = createAdapter(activity, parent, placementId, adListener);
        slogger.infoLog("create splash adapter: "+adapter);
    }

    Context mContext;
    /**
     * Forwards to the adapter, so any cleanup is whatever the adapter class does.
     */
    public void destory(){
        if (adapter != null) {
            adapter.destory();
        }
    }

    YolooSplashAdapter adapter;
    String mPlacementId;

    private static Logger slogger = new Logger("YolooSDK");
    /**
     * The manager tries the configured network's splash class first and the other network's class
     * second, and returns null only when both fail to load or construct.
     */
    private YolooSplashAdapter createAdapter(Activity activity, ViewGroup parent, String placementId, YolooSplashAdListener adListener){
        return YolooAdapterManager.getInstance(mContext).createSplashAdapter(activity, parent, placementId, adListener);
    }

    private static YolooSplashAdapter tryCreateObj(String name, Activity activity, ViewGroup parent, String placementId, YolooSplashAdListener adListener){
        YolooSplashAdapter yolooSplashAdapter = null;
        Class clazz ;
        try {
            clazz = Class.forName(name);
            Constructor c = clazz.getConstructor(Activity.class, ViewGroup.class, String.class, YolooSplashAdListener.class);
            yolooSplashAdapter = (YolooSplashAdapter) c.newInstance(activity, parent, placementId, adListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yolooSplashAdapter;
    }

    public void show(){
        if (adapter != null) {
            adapter.show();
        }
    }
}
