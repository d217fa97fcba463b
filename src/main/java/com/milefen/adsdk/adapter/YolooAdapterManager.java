/*
 * Lazily creates one process-wide manager that decides which ad network to use and builds reward,
 * interstitial and splash adapters for it. The constructor takes ad_config from the A/B test's
 * ab_value map when present and otherwise from the cloud config. It builds a YolooAdConfig from
 * that map and fixes the ad type: TOPON when the config has an anythink section, OPENUNION
 * otherwise. Each create method loads the preferred network's class by reflection and falls back
 * to the other network's class, returning null when neither can be built.
 */
package com.milefen.adsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.galvarel.common.YolooGamingSDKBridge;
import com.milefen.adsdk.YolooSplashAdListener;
import com.milefen.gaming.YolooEvents;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class YolooAdapterManager {
    /**
     * Created on the first getInstance call and kept for the life of the process; nothing here
     * resets it.
     */
    private static YolooAdapterManager sManager = null;

    public enum YolooAdType {
        TOPON,
        OPENUNION,
    }

    /**
     * Final and set once in the constructor, so a config that changes later does not move an
     * existing manager to another network.
     */
    private final YolooAdType adType;

    private YolooAdapterManager(Context context){
        Map config = YolooGamingSDKBridge.getInstance().getAbTest();
        Map<String, Object> adConfigMap = null;
        // Only a Map under ab_value holding a Map under ad_config counts; any other shape leaves
        // adConfigMap null and sends the lookup to the cloud config.
        if((!config.isEmpty())&&(config.get("ab_value") instanceof  Map)){
            Map abConfigMap = (Map) config.get("ab_value");
            if(abConfigMap.containsKey("ad_config")){
                if(abConfigMap.get("ad_config") instanceof  Map){
                    adConfigMap = (Map<String, Object>) abConfigMap.get("ad_config");
                }
            }
        }

        if(null==adConfigMap){
            // The empty HashMap is the default, and an empty result makes YolooAdConfig fall back
            // to the assets config.
            adConfigMap = YolooGamingSDKBridge.getInstance().getCloudMapConfig("ad_config", new HashMap<>());
        }

        this.adConfig = new YolooAdConfig(adConfigMap);
        // Example: ad_config {"msk": {...}} has no anythink section, so adType is OPENUNION and
        // the mediation name reported to events is "msdk".
        adType = (adConfig.anythink==null? YolooAdType.OPENUNION : YolooAdType.TOPON);
        YolooEvents.setMediationName(adType==YolooAdType.TOPON?"topon":"msdk");
    }

    /**
     * Only the first caller's context reaches the constructor; later calls return the existing
     * instance whatever context they pass.
     */
    public static YolooAdapterManager getInstance(Context context){
        if(sManager == null){
            sManager = new YolooAdapterManager(context);
        }
        return sManager;
    }

    public YolooAdType currentAdType(){
        return adType;
    }

    private YolooAdConfig adConfig;
    public YolooAdConfig getAdConfig(){
        return this.adConfig;
    }


    ///////////////////////////////////  reward video  /////////////////////////////////////////
    public YolooRewardAdAdapter createRewardAdapter(Context context, String placementId){
        // Example: with adType TOPON this tries RewardToponAdSDK first and RewardOpenUnionSDK only
        // if that returns null; with OPENUNION the order is reversed. The interstitial and splash
        // methods below follow the same two-step order.
        String className = null;
        YolooRewardAdAdapter yolooRewardAdapter = null;
        if(currentAdType() == YolooAdType.TOPON){
            className = "com.yoloo.topono.RewardToponAdSDK";
            yolooRewardAdapter = tryCreateRewardObj(className, context, placementId);
            if(yolooRewardAdapter == null){
                className = "com.yoloo.openunionadapter.RewardOpenUnionSDK";
                yolooRewardAdapter = tryCreateRewardObj(className, context, placementId);
            }
        } else{
            className = "com.yoloo.openunionadapter.RewardOpenUnionSDK";
            yolooRewardAdapter = tryCreateRewardObj(className, context, placementId);
            if(yolooRewardAdapter == null){
                className = "com.yoloo.topono.RewardToponAdSDK";
                yolooRewardAdapter = tryCreateRewardObj(className, context, placementId);
            }
        }
        return yolooRewardAdapter;
    }
    /**
     * Every failure is caught and logged, and null is returned so the caller can try the other
     * class. Failures include the class missing from the build, no public (Context, String)
     * constructor, the constructor throwing, or the object not being a YolooRewardAdAdapter.
     */
    private YolooRewardAdAdapter tryCreateRewardObj(String className, Context context, String placementId){
        YolooRewardAdAdapter yolooRewardAdapter = null;
        Class clazz ;
        try {
            clazz = Class.forName(className);
            Constructor c = clazz.getConstructor(Context.class, String.class);
            yolooRewardAdapter = (YolooRewardAdAdapter) c.newInstance(context, placementId);
        } catch (Exception e) {
            Log.i("YolooSDK::", "tryCreateRewardObj: "+e);
            e.printStackTrace();
        }
        return yolooRewardAdapter;
    }
    ///////////////////////////////////  interstitial  /////////////////////////////////////////
    public YolooInterstitialAdAdapter createInterstitialAdapter(Context context, String placementId){
        // Same order as the reward method, using each network's interstitial class; returns null
        // when neither loads.
        String className = null;
        YolooInterstitialAdAdapter yolooInterstitialAdapter = null;
        if(currentAdType() == YolooAdType.TOPON){
            className = "com.yoloo.topono.InterstitialTopAdSDK";
            yolooInterstitialAdapter = tryCreateInterObj(className, context, placementId);
            if(yolooInterstitialAdapter == null){
                className = "com.yoloo.openunionadapter.InterstitialOpenUnionSDK";
                yolooInterstitialAdapter = tryCreateInterObj(className, context, placementId);
            }
        } else{
            className = "com.yoloo.openunionadapter.InterstitialOpenUnionSDK";
            yolooInterstitialAdapter = tryCreateInterObj(className, context, placementId);
            if(yolooInterstitialAdapter == null){
                className = "com.yoloo.topono.InterstitialTopAdSDK";
                yolooInterstitialAdapter = tryCreateInterObj(className, context, placementId);
            }
        }
        return yolooInterstitialAdapter;
    }
    /**
     * Expects a public (Context, String) constructor; any failure is caught, printed and turned
     * into null.
     */
    private YolooInterstitialAdAdapter tryCreateInterObj(String className, Context context, String placementId){
        YolooInterstitialAdAdapter yolooInterstitialAdapter = null;
        Class clazz ;
        try {
            clazz = Class.forName(className);
            Constructor c = clazz.getConstructor(Context.class, String.class);
            yolooInterstitialAdapter = (YolooInterstitialAdAdapter) c.newInstance(context, placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yolooInterstitialAdapter;
    }

    ///////////////////////////////////  splash   /////////////////////////////////////////
    public YolooSplashAdapter createSplashAdapter(Activity activity, ViewGroup parent, String placementId, YolooSplashAdListener adListener){
        // Same fallback as the reward method, except that the splash classes also receive the
        // activity, the parent view group and the listener.
        String className = null;
        YolooSplashAdapter yolooSplashAdapter = null;
        if(currentAdType() == YolooAdType.TOPON){
            className = "com.yoloo.topono.SplashToponAdSDK";
            yolooSplashAdapter = tryCreateSplashObj(className, activity, parent, placementId, adListener);
            if(yolooSplashAdapter == null){
                className = "com.yoloo.openunionadapter.SplashOpenUnionSDK";
                yolooSplashAdapter = tryCreateSplashObj(className, activity, parent, placementId, adListener);
            }
        } else{
            className = "com.yoloo.openunionadapter.SplashOpenUnionSDK";
            yolooSplashAdapter = tryCreateSplashObj(className, activity, parent, placementId, adListener);
            if(yolooSplashAdapter == null){
                className = "com.yoloo.topono.SplashToponAdSDK";
                yolooSplashAdapter = tryCreateSplashObj(className, activity, parent, placementId, adListener);
            }
        }
        return yolooSplashAdapter;
    }
    /**
     * getConstructor finds only public constructors, so the class needs a public one taking
     * (Activity, ViewGroup, String, YolooSplashAdListener); any failure yields null.
     */
    private YolooSplashAdapter tryCreateSplashObj(String className, Activity activity, ViewGroup parent, String placementId, YolooSplashAdListener adListener){
        YolooSplashAdapter yolooSplashAdapter = null;
        Class clazz ;
        try {
            clazz = Class.forName(className);
            Constructor c = clazz.getConstructor(Activity.class, ViewGroup.class, String.class, YolooSplashAdListener.class);
            yolooSplashAdapter = (YolooSplashAdapter) c.newInstance(activity, parent, placementId, adListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yolooSplashAdapter;
    }
}
