/*
 * Holds ad placement and app ids parsed from a cloud config map, with nested "anythink" and "msk"
 * maps parsed into sub-configs of the same type. When the map is null or empty it falls back to
 * the assets config: mDefaultAdBusiness equal to "msdk" creates an msk sub-config, anything else
 * creates an anythink one, and useLocalConfig fills it. The getters read from the anythink
 * sub-config when it is present and from msk otherwise, so at least one of them must exist before
 * they are called.
 */
package com.milefen.adsdk.adapter;

import com.galvarel.common.PropertiesUtils;
import com.google.gson.Gson;
import com.milefen.gaming.utils.Logger;

import java.util.Map;

public class YolooAdConfig {
    YolooAnythinkConfig anythink;
    YolooMskConfig msk;


    String re;
    String inter;
    String spl;
    String appid;
    String appkey;

    static final String kAnythinkKey = "anythink";
    static final String kMskKey = "msk";

    static final String kReKey = "re";
    static final String kInterKey = "inter";
    static final String kSplKey = "spl";
    static final String kAppIdKey = "appid";
    static final String kAppKeyKey = "appkey";


    static Logger sLogger = new Logger("YolooSDK");
    public YolooAdConfig(){

    }

    /**
     * Writes asset values into the active sub-config, anythink before msk, and leaves the fields
     * of this object itself unchanged.
     */
    public void useLocalConfig(){
        YolooAdConfig networkConfig = anythink==null?msk:anythink;
        networkConfig.re = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_rewardvideo_all");
        networkConfig.inter = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_interstitial_all");
        networkConfig.spl = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_splash_all");
        networkConfig.appid = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_AppId");
        networkConfig.appkey = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_AppKey");
    }

    public YolooAdConfig(String cloudJson){
        // Gson parses the JSON into an untyped Map, so nested objects arrive as Maps and numbers
        // as Doubles; a JSON null yields a null map and the local fallback.
        this((new Gson()).fromJson(cloudJson, Map.class));
    }

    public YolooAdConfig(Map configMap){
        if(null!=configMap&&!configMap.isEmpty()){
            if(configMap.containsKey(kAnythinkKey)){
                anythink = new YolooAnythinkConfig(getMap(kAnythinkKey, configMap));
            }
            if(configMap.containsKey(kMskKey)){
                msk = new YolooMskConfig(getMap(kMskKey, configMap));
            }

            re = getString(kReKey, configMap);
            inter = getString(kInterKey,configMap);
            spl = getString(kSplKey,configMap);
            appid = getString(kAppIdKey,configMap);
            appkey = getString(kAppKeyKey,configMap);
        }else{
            if(anythink==null&&msk==null){
                sLogger.infoLog("use local configf");
                String type = PropertiesUtils.getBasicConfigValueFromAssets("mDefaultAdBusiness");
                // compareTo returning 0 means an exact match, so "MSDK" or "msdk " with a trailing
                // space selects anythink.
                if(type!=null&&type.compareTo("msdk")==0){
                    msk = new YolooMskConfig();
                }else{
                    anythink = new YolooAnythinkConfig();
                }
                useLocalConfig();
                sLogger.infoLog("current adType is: "+(anythink==null?"openunion":"topon"));
            }
        }
    }

    /**
     * Returns "" when the map is null or empty or lacks the key; otherwise it returns the value's
     * toString, so a JSON number 123 read through Gson comes back as "123.0".
     */
    public String getString(String key, Map map){
        if(null!=map&&!map.isEmpty()){
            if(map.containsKey(key)){
                return map.get(key).toString();
            }
        }
        return "";
    }

    /**
     * Returns null when the key is absent or its value is not a Map, and that null is what the
     * sub-config constructor then receives.
     */
    public Map getMap(String key, Map map){
        if(null!=map&&!map.isEmpty()){
            if(map.containsKey(key)){
                if(map.get(key) instanceof  Map){
                    return (Map) map.get(key);
                }
            }
        }
        return null;
    }

    public String getRe(){
        YolooAdConfig networkConfig = anythink==null?msk:anythink;
        return networkConfig.re;
    }
    public String getInter(){
        YolooAdConfig networkConfig = anythink==null?msk:anythink;
        return networkConfig.inter;
    }
    public String getSpl(){
        YolooAdConfig networkConfig = anythink==null?msk:anythink;
        return networkConfig.spl;
    }
    public String getAppid(){
        YolooAdConfig networkConfig = anythink==null?msk:anythink;
        return networkConfig.appid;
    }

    public String getAppkey(){
        YolooAdConfig networkConfig = anythink==null?msk:anythink;
        return networkConfig.appkey;
    }
}
