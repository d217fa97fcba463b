/*
 * Connects a game front end to the ad, payment, analytics and cloud-config services of the
 * imported SDKs through one lazily created shared instance. Reward video, interstitial and image
 * interstitial ads all follow one path: a public load or show call checks per-format flags, an
 * inner loader builds the SDK ad object and its listener once, and that listener sends each result
 * to two optional sinks. The sinks are an AndroidListener, which gets integer codes posted to a
 * captured Looper, and a YolooAdListener, which is called directly. Product lists, purchases and
 * missed-order checks reach PayTools the same way, and checkOrder waits until getProducts has
 * succeeded. initSDK has to run first, because every ad object is built from the context it
 * stores.
 */
package com.galvarel.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.milefen.adsdk.YolooAdError;
import com.milefen.adsdk.YolooAdSDK;
import com.milefen.adsdk.YolooInterstitialAd;
import com.milefen.adsdk.YolooInterstitialAdListener;
import com.milefen.adsdk.YolooInterstitialImageAd;
import com.milefen.adsdk.YolooRewardAdListener;
import com.milefen.adsdk.YolooRewardAdManager;
import com.milefen.adsdk.activity.YolooPolicyActivity;
import com.milefen.adsdk.ovh.YolooGameAdapter;
import com.milefen.gaming.GameSDK;
import com.milefen.gaming.YolooConfig;
import com.milefen.gaming.YolooEvents;
import com.milefen.gaming.toolbox.CommonResponseDataProduct;
import com.milefen.gaming.toolbox.YolooException;
import com.milefen.gaming.toolbox.payment.PayTools;
import com.milefen.gaming.toolbox.realname.verifyname.VerifyName;
import com.milefen.gaming.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reached only through getInstance, since the constructor is private; the ad objects and the
 * looper are static, so every caller shares one loading state per ad format.
 */
public class YolooGamingSDKBridge {
    private static final String TAG = "YolooSDK";
    /**
     * Placement ids are stored only when an inner loader first builds its ad object. The readiness
     * checks use them to start background reloads and skip that while they are still null.
     */
    private String interstitialPlacementId;
    private String interstitialImagePlacementId;
    private String rewardPlacementId;
    /**
     * Only set and read through the splash accessors; nothing else in this class uses it.
     */
    private String splashPlacementId;
    /**
     * Each is created once by its inner loader and then reused. Show and load code tests them for
     * null to learn whether the SDK object and its listener exist yet.
     */
    public static YolooInterstitialAd interstitialAd;
    public static YolooInterstitialImageAd interstitialImageAd;
    public static YolooRewardAdManager rewardAd;
    /**
     * Set true when a reward video starts playing or an interstitial is shown, and false on close;
     * a failed play does not touch it.
     */
    public static boolean adIsShown;
    private static YolooGamingSDKBridge instance;
    /**
     * When non-null, findActivity returns it before it looks at any context.
     */
    protected Activity mActivity;
    /**
     * haveProducts turns true on the first successful product list. checkOrder waits for it by
     * parking its request in isCheckOrder, and isChecking marks a missed-order query in flight so
     * getProducts does not start a second one.
     */
    boolean haveProducts = false;
    boolean isCheckOrder = false;
    boolean isChecking = false;

    /**
     * Receives each result as a type constant, an int code and a string. getAndroidListener logs
     * an error each time it is read while this is unset.
     */
    private AndroidListener androidListener;
    private static Logger sLogger = new Logger(TAG);
    public Context ctx;
    private YolooAdListener mAdListener;
    private YolooIapListener mIapListener;
    /**
     * Blocks a second initSDK, but only after one call with a non-null context has passed.
     */
    private boolean isInited;
    /**
     * Each ad format has three flags. CpIsLoading means a caller's load request is waiting for its
     * answer, IsLoading means an SDK load is in flight, and IsReady means a loaded ad can be
     * shown. Load results are reported only while CpIsLoading is set, so background reloads stay
     * silent.
     */
    private boolean interCpIsLoading;
    private boolean rewardCpIsLoading;
    private boolean interImageCpIsLoading;
    private boolean interIsReady;
    private boolean rewardIsReady;
    private boolean interImageIsReady;
    private boolean interIsLoading;
    private boolean rewardIsLoading;
    private boolean interImageIsLoading;
    /**
     * Kept so the show methods can push their own failures through the same handler the SDK uses.
     */
    private YolooInterstitialAdListener interAdListener;
    private YolooInterstitialAdListener interImageAdListener;
    private YolooRewardAdListener rewardAdListener;
    /**
     * The Looper that posted callbacks run on. It is captured from the caller's thread by the
     * load, show, pay and checkOrder entry points, and each posting site falls back to the main
     * looper when it is null.
     */
    private static Looper mylooper;
    /**
     * Set by onReward and read by the close callback to decide whether the reward was earned, then
     * cleared for the next show.
     */
    private boolean haveReward;
    /**
     * Key looked up in the map passed to the play-start callback to read the user rebate.
     */
    private static String FIELD_KEY_USER_REB = "u_re";

    private YolooGamingSDKBridge() {
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static YolooGamingSDKBridge getInstance() {
        if (instance == null) {
            instance = new YolooGamingSDKBridge();
        }
        return instance;
    }

    public void initSDK(Context ctx, String appId, String appKey) {
        if (isInited) {
            return;
        }
        sLogger.infoLog("initSDK: adsdk");
        if (ctx == null) {
            sLogger.errorLog("initSDK: context is null");
            return;
        }
        // The context is stored before YolooAdSDK.init, and every ad constructor and PayTools call
        // below reuses it.
        this.ctx = ctx;
        YolooAdSDK.init(ctx, appId, appKey);
        // Set only after the null check, so a call that had a null context can be retried.
        isInited = true;
    }

    public void setAdListener(YolooAdListener adListener) {
        sLogger.infoLog("setAdListener: " + this);
        this.mAdListener = adListener;
    }

    public void setIapListener(YolooIapListener iapListener) {
        sLogger.infoLog("setIapListener: " + this);
        this.mIapListener = iapListener;
    }

    /**
     * load reward video ad
     */
    public void loadVideoAd() {
        // In check mode no SDK is contacted: both listeners are told the video is loaded right
        // away, and no flags change.
        if (GameSDK.checkMode()) {
            if (getAndroidListener() != null) {
                triggerCallback(YolooGamingBridgeType.Rewarded, 3, "");
            }
            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdLoaded();
            }
            return;
        }
        String placementId = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_rewardvideo_all");
        sLogger.infoLog("loadVideoAd " + placementId);
        // May store null when the calling thread has no Looper; the posting code then uses the
        // main looper.
        mylooper = Looper.myLooper();
        // While a caller's load is still pending, a second request is refused with code -1, and
        // the first request still gets its own answer later.
        if (rewardCpIsLoading) {  //adloadfail
            if (getAndroidListener() != null) {
                sLogger.infoLog("onRewardedVideoAdFailed: " + "rewardAd is loading");
                triggerCallback(YolooGamingBridgeType.Rewarded, -1, "rewardAd is loading");
            }
            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdFailed(new YolooAdError("-1", "rewardAd is loading"));
            }
            return;
        }
        // With an ad already loaded, the caller is answered without a new load. When both
        // listeners are set only the Unity side hears of it here, and with neither set control
        // falls through and starts a load.
        if (rewardAd != null && rewardIsReady) {
            if (getAndroidListener() != null) {
                sLogger.infoLog("onRewardedVideoAdLoaded");
                triggerCallback(YolooGamingBridgeType.Rewarded, 3, "");
                return;
            } else if (mAdListener != null) {
                mAdListener.onRewardedVideoAdLoaded();
                return;
            }
        }
        // Set before the inner load so the loaded or failed callback knows this load was asked for
        // and must be reported.
        rewardCpIsLoading = true;
        innerLoadVideoAd(placementId);
    }

    /**
     * Builds the reward manager and its listener on the first call only; after that the argument
     * is ignored and the existing manager is reloaded. The close handlers and videoIsReady also
     * call this for silent background reloads.
     */
    public void innerLoadVideoAd(final String rewardPlacementId) {
        sLogger.infoLog("innerLoadVideoAd: " + rewardPlacementId + " ctx: " + ctx);
        if (rewardAd == null) {
            this.rewardPlacementId = rewardPlacementId;
            sLogger.infoLog("addRewardVideoListener");
            rewardAd = new YolooRewardAdManager(ctx, rewardPlacementId);
            rewardAd.setInterstitialPlacementId(PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_interstitial_reward"));
            rewardAdListener = new YolooRewardAdListener() {
                // A load may finish while no caller is waiting, for example the reload after a
                // close; then only the ready flag changes.
                @Override
                public void onRewardedVideoAdLoaded() {
                    //adloadfinish  adloadsuccess
                    sLogger.infoLog("onRewardedVideoAdLoaded");
                    rewardIsReady = true;
                    rewardIsLoading = false;
                    if (rewardCpIsLoading) {
                        if (getAndroidListener() != null) {
                            triggerCallback(YolooGamingBridgeType.Rewarded, 3, "");
                        }
                        if (mAdListener != null) {
                            mAdListener.onRewardedVideoAdLoaded();
                        }
                        rewardCpIsLoading = false;
                    }
                }

                // Clears the in-flight flag in every case, so a later call can start a new load;
                // the caller hears of it only if a load was requested through loadVideoAd.
                @Override
                public void onRewardedVideoAdFailed(YolooAdError error) {
                    //adloadfail
                    sLogger.infoLog("onRewardedVideoAdFailed" + (error == null ? "reward ad is loading" : error.toString()));
                    rewardIsLoading = false;
                    if (rewardCpIsLoading) {
                        rewardCpIsLoading = false;
                        if (getAndroidListener() != null) {
                            triggerCallback(YolooGamingBridgeType.Rewarded, -1, (error == null ? "reward ad is loading" : error.toString()));
                        }
                        if (mAdListener != null) {
                            mAdListener.onRewardedVideoAdFailed(error);
                        }
                    }
                }

                // Play start sends code 4 to Unity. For the direct listener it also turns the
                // rebate found under FIELD_KEY_USER_REB into an int.
                @Override
                public void onRewardedVideoAdPlayStart(Map map) {
                    //adplay start
                    adIsShown = true;
                    sLogger.infoLog("onRewardedVideoAdPlayStart");
                    if (getAndroidListener() != null) {
                        triggerCallback(YolooGamingBridgeType.Rewarded, 4, "");
                    }
                    if (mAdListener != null) {
                        int rebate = 0;
                        // Rebate example: a u_re value of 0.5 gives 0.5 * 100 * 10000 = 500000,
                        // and the int cast truncates any fraction toward zero. The value must be a
                        // Double in the map, since the cast unboxes it; when the key is absent the
                        // rebate stays 0.
                        if (map.containsKey(FIELD_KEY_USER_REB)) {
                            double user_reb = (double) map.get(FIELD_KEY_USER_REB);
                            rebate = (int) (user_reb * 100.0 * 10000.0);
                        }
                        // Runs only in the mAdListener branch, so with just the Unity listener set
                        // the rebate is neither computed nor stored.
                        YolooConfig.updateUserRebate(rebate);
                        mAdListener.onRewardedVideoAdPlayStart(rebate);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd() {
                    //adplay end
                    sLogger.infoLog("onRewardedVideoAdPlayEnd");
                }

                // Reached both from the SDK and from showVideo, which passes null when it cannot
                // show; null stands for "not ready" in the log and the messages below.
                @Override
                public void onRewardedVideoAdPlayFailed(YolooAdError error) {
                    //adplay fail
                    sLogger.infoLog("onRewardedVideoAdPlayFailed: " + (error == null ? "reward ad is not ready" : error.toString()));
                    // The Unity report is posted to mylooper, so it runs later on that thread,
                    // after the direct listener below has already been called.
                    if (getAndroidListener() != null) {
                        if (mylooper == null) {
                            mylooper = Looper.getMainLooper();
                        }
                        new Handler(mylooper).post(new Runnable() {
                            @Override
                            public void run() {
                                if (getAndroidListener() != null) {
                                    // The ready flag is cleared, code 5 is sent, and for a real
                                    // SDK error the close path runs too, which reports code 1 or 0
                                    // and starts a reload. A null error only yields code 5.
                                    rewardIsReady = false;
                                    getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.Rewarded, 5, (error == null ? "reward ad is not ready" : error.toString()));
                                    if (error != null) {
                                        onRewardedVideoAdClosed();
                                    }
                                }
                            }
                        });
                    }
                    if (mAdListener != null) {
                        // With both listeners set, the close path runs once, in the posted
                        // Runnable, and tells both.
                        rewardIsReady = false;
                        // The listener never gets a null error: a missing one is replaced by code
                        // "-1" with the not-ready text.
                        mAdListener.onRewardedVideoAdPlayFailed(new YolooAdError((error == null ? "-1" : error.getCode()), (error == null ? "reward ad is not ready" : error.toString())));
                        if (error != null && getAndroidListener() == null) {
                            onRewardedVideoAdClosed();
                        }
                    }
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // Runs when the SDK closes the video, or from the failure path above on a real
                    // error.
                    adIsShown = false;
                    sLogger.infoLog("onRewardedVideoAdClosed");
                    // The code is copied before the post because haveReward is cleared at the end
                    // of this method, before the posted Runnable runs. Example: after onReward the
                    // Unity side gets code 1, without it code 0.
                    final int code = haveReward ? 1 : 0;
                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    // The Unity side is told and a reload is started on mylooper; the reload runs
                    // only while an AndroidListener is set.
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAndroidListener() != null) {
                                rewardIsReady = false;
                                sLogger.infoLog("in handler");
                                getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.Rewarded, code, "");
                                innerLoadVideoAd(rewardPlacementId);
                            }
                        }
                    });
                    // This branch runs at once, before the posted Runnable. When both listeners
                    // are set, its reload usually sets rewardIsLoading first, so the second
                    // innerLoadVideoAd call just logs and returns.
                    if (mAdListener != null) {
                        sLogger.infoLog("in ad listener");
                        rewardIsReady = false;
                        mAdListener.onRewardedVideoAdClosed(haveReward);
                        innerLoadVideoAd(rewardPlacementId);
                    }
                    haveReward = false;
                }

                @Override
                public void onRewardedVideoAdPlayClicked() {
                    //adclicked
                    sLogger.infoLog("onRewardedVideoAdPlayClicked");
                    if (getAndroidListener() != null) {
                        triggerCallback(YolooGamingBridgeType.Rewarded, 2, "");
                    }
                    if (mAdListener != null) {
                        mAdListener.onRewardedVideoAdPlayClicked();
                    }
                }

                // The SDK is expected to call this before onRewardedVideoAdClosed; only the flag
                // it sets decides the reward result of the close.
                @Override
                public void onReward(Map map) {
                    sLogger.infoLog("onReward");
                    haveReward = true;
                }
            };

            // Attached only once, together with the manager, so every later load and show reports
            // through this same listener.
            rewardAd.setAdListener(rewardAdListener);
        }
        // Only one SDK load at a time; the flag is cleared again by the loaded and failed
        // callbacks.
        if (rewardIsLoading) {
            sLogger.infoLog("innerLoadVideoAd ad is loading");
            return;
        }
        rewardIsLoading = true;
        rewardAd.load();
    }

    /**
     * Explicitly show an ad to the user.
     */
    public void showVideo(final String rewardName) {
        // In check mode a show is simulated: Unity gets code 4 and then code 1, and the direct
        // listener gets play start with rebate 0 and then a close with the reward granted.
        if (GameSDK.checkMode()) {
            if (mylooper == null) {
                // The captured looper is kept if one exists; otherwise the calling thread's looper
                // is used, or the main looper when that thread has none.
                mylooper = Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper();
            }
            new Handler(mylooper).post(new Runnable() {
                @Override
                public void run() {
                    if (getAndroidListener() != null) {
                        getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.Rewarded, 4, "");
                        getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.Rewarded, 1, "");
                    }
                }
            });

            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdPlayStart(0);
                mAdListener.onRewardedVideoAdClosed(true);
            }
            return;
        }

        if (rewardAd == null) {
            // Before any load there is no listener yet: create it with a background load, as a
            // missed videoIsReady does, so that the failure below reaches the game.
            innerLoadVideoAd(PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_rewardvideo_all"));
        }
        // Resolved from the stored context, or mActivity when set. Without an Activity the show is
        // reported as a play failure with a null error.
        Activity activity = findActivity(ctx);
        if (activity != null) {
            // Captured before the show so the SDK callbacks for this video are posted to the
            // thread that asked for it.
            mylooper = Looper.myLooper();
            // videoIsReady also starts a background load when nothing is ready, so a failed show
            // still prepares the next one.
            if (videoIsReady()) {
                sLogger.infoLog("showRewardVideo: " + rewardName);
                rewardAd.show(activity, rewardName);
            } else {
                // Passing null sends code 5 without running the close path, so this call itself
                // starts no reload.
                rewardAdListener.onRewardedVideoAdPlayFailed(null);
                Log.e(TAG, "showVideo: reward ad is not ready");
            }
        } else {
            rewardAdListener.onRewardedVideoAdPlayFailed(null);
            Log.e(TAG, "showVideo: activity is null");
        }
    }

    /**
     * Check if the ad is ready to be shown.
     *
     * @return {@code true} if the ad is ready to be shown; {@code false} otherwise.
     */
    public boolean videoIsReady() {
        // Check mode always reports ready. Otherwise the cached flag is returned, and a false
        // result also starts a silent load, but only once rewardPlacementId has been stored by a
        // first inner load.
        if (GameSDK.checkMode()) {
            return true;
        }
        boolean isReady = rewardIsReady;
        sLogger.infoLog("rewardVideoIsAdReady: " + isReady);
        if (!isReady && rewardPlacementId != null) {
            innerLoadVideoAd(rewardPlacementId);
        }
        return isReady;
    }

    /**
     * Posts one Unity callback to mylooper, or to the main looper when none was captured. The
     * listener is read again when the Runnable runs.
     */
    private void triggerCallback(final int FLAG, final int code, final String params) {
        if (getAndroidListener() != null) {
            if (mylooper == null) {
                mylooper = Looper.getMainLooper();
            }
            new Handler(mylooper).post(new Runnable() {
                @Override
                public void run() {
                    getAndroidListener().onCallbackAdToUnity(FLAG, code, params);
                }
            });
        }
    }

    /**
     * load interstitial ad
     */
    public void loadInterstitialAd() {
        // Check mode answers loaded at once, as the reward path does.
        if (GameSDK.checkMode()) {
            if (getAndroidListener() != null) {
                triggerCallback(YolooGamingBridgeType.Interstitial, 3, "");
            }
            if (mAdListener != null) {
                mAdListener.onInterstitialAdLoaded();
            }
            return;
        }
        String placementId = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_interstitial_all");
        sLogger.infoLog("loadInterstitialAd " + placementId);
        // A second request while a caller's load is pending is refused with code -1 and does not
        // touch the pending one.
        if (interCpIsLoading) {  //adloadfail
            sLogger.infoLog("onInterstitialAdLoadFail: " + "interAd is loading");
            if (getAndroidListener() != null) {
                triggerCallback(YolooGamingBridgeType.Interstitial, -1, "interAd is loading");
            }
            if (mAdListener != null) {
                mAdListener.onInterstitialAdLoadFail(new YolooAdError("-1", "interAd is loading"));
            }
            return;
        }

        // With an ad already loaded, both listeners are told at once and no load starts.
        if (interstitialAd != null && interIsReady) {
            if (getAndroidListener() != null) {
                sLogger.infoLog("onInterstitialAdLoaded");
                triggerCallback(YolooGamingBridgeType.Interstitial, 3, "");
            }
            if (mAdListener != null) {
                mAdListener.onInterstitialAdLoaded();
            }
            return;
        }

        // Marks the request as caller-made so the loaded or failed callback reports it.
        interCpIsLoading = true;
        innerLoadInterstitialAd(placementId);
    }

    /**
     * Same pattern as the reward loader: the SDK object and listener are built once, the placement
     * id is kept from the first call, and later calls only reload.
     */
    public void innerLoadInterstitialAd(final String placementId) {
        sLogger.infoLog("innerLoadInterstitialAd");
        if (interstitialAd == null) {
            interstitialPlacementId = placementId;
            interstitialAd = new YolooInterstitialAd(ctx, placementId);

            sLogger.infoLog("AddInterstitialAdListener");
            interAdListener = new YolooInterstitialAdListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    // The ready flag is set for every load, but only a caller's request gets the
                    // loaded callbacks.
                    sLogger.infoLog("onInterstitialAdLoaded");
                    interIsLoading = false;
                    interIsReady = true;
                    if (interCpIsLoading) {
                        if (getAndroidListener() != null) {
                            triggerCallback(YolooGamingBridgeType.Interstitial, 3, "");
                        }
                        if (mAdListener != null) {
                            mAdListener.onInterstitialAdLoaded();
                        }
                        interCpIsLoading = false;
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(YolooAdError error) {
                    sLogger.infoLog("onInterstitialAdLoadFail: " + error.toString());
                    interIsLoading = false;
                    // Unity receives code -1 with an empty string here, while the direct listener
                    // gets the SDK error object itself.
                    if (interCpIsLoading) {
                        interCpIsLoading = false;
                        if (getAndroidListener() != null) {
                            triggerCallback(YolooGamingBridgeType.Interstitial, -1, "");
                        }
                        if (mAdListener != null) {
                            mAdListener.onInterstitialAdLoadFail(error);
                        }
                    }
                }

                @Override
                public void onInterstitialAdClicked() {
                    sLogger.infoLog("onInterstitialAdClicked");
                    if (getAndroidListener() != null) {
                        triggerCallback(YolooGamingBridgeType.Interstitial, 2, "");
                    }
                    if (mAdListener != null) {
                        mAdListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onInterstitialAdShow(Map map) {
                    // triggerCallback checks the Unity listener itself, so no check is needed
                    // before it here.
                    adIsShown = true;
                    sLogger.infoLog("onInterstitialAdShow");
                    triggerCallback(YolooGamingBridgeType.Interstitial, 4, "");
                    if (mAdListener != null) {
                        mAdListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onInterstitialAdClose() {
                    // Readiness is cleared at once, before the posted Runnable, so a show arriving
                    // in between sees the ad as not ready.
                    adIsShown = false;
                    sLogger.infoLog("onInterstitialAdClose");
                    interIsReady = false;
                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAndroidListener() != null) {
                                getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.Interstitial, 1, "");
                                // The reload through the Unity path runs only while an
                                // AndroidListener is set; the direct-listener branch below reloads
                                // on its own.
                                innerLoadInterstitialAd(interstitialPlacementId);
                            }
                        }
                    });
                    if (mAdListener != null) {
                        mAdListener.onInterstitialAdClose();
                        innerLoadInterstitialAd(interstitialPlacementId);
                    } else {
                        sLogger.infoLog("madlistener is null");
                    }
                }

                @Override
                public void onInterstitialAdVideoStart() {
                    sLogger.infoLog("onInterstitialAdVideoStart");
                }

                @Override
                public void onInterstitialAdVideoEnd() {
                    sLogger.infoLog("onInterstitialAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(YolooAdError error) {
                    // Called by the SDK and, with null, by showInterstitialAd when it refuses to
                    // show. In both cases readiness is cleared, code 5 is sent and a reload
                    // starts.
                    interIsReady = false;
                    String errStr = (error == null ? null : error.toString());
                    sLogger.infoLog("onInterstitialAdVideoError" + errStr);
                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAndroidListener() != null) {
                                getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.Interstitial, 5, "");
                                innerLoadInterstitialAd(interstitialPlacementId);
                            }
                        }
                    });
                    if (mAdListener != null) {
                        sLogger.infoLog("adlistener in");
                        // Unlike the reward path, the message comes from getErrMsg, and a null
                        // error becomes code "-1" with "inter is not ready".
                        mAdListener.onInterstitialAdVideoError(new YolooAdError((error == null ? "-1" : error.getCode()), (error == null ? "inter is not ready" : error.getErrMsg())));
                        innerLoadInterstitialAd(interstitialPlacementId);
                    }
                }
            };

            interstitialAd.setAdListener(interAdListener);
        }

        // One SDK load at a time; cleared by the loaded and load-fail callbacks.
        if (interIsLoading) {
            sLogger.infoLog("innerLoadInterstitialAd ad is loading");
            return;
        }

        interIsLoading = true;
        interstitialAd.load();
    }

    /**
     * Delegates to GameSDK; the name may be null, as the no-argument overload passes.
     */
    public boolean canShowInterstitial(String interstitialName) {
        boolean canShow = GameSDK.canShowInterstitial(interstitialName);
        sLogger.infoLog("canShowInterstitial: " + canShow);
        return canShow;
    }

    public boolean canShowInterstitial() {
        return canShowInterstitial(null);
    }

    public void showInterstitialAd() {
        showInterstitialAd(null);
    }

    /**
     * Explicitly show an ad to the user.
     */
    public void showInterstitialAd(String interstitialName) {
        // In check mode Unity gets code 4 and then 1, and the direct listener gets show followed
        // by close.
        if (GameSDK.checkMode()) {
            if (mylooper == null) {
                mylooper = Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper();
            }
            new Handler(mylooper).post(new Runnable() {
                @Override
                public void run() {
                    if (getAndroidListener() != null) {
                        getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.Interstitial, 4, "");
                        getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.Interstitial, 1, "");
                    }
                }
            });
            if (mAdListener != null) {
                mAdListener.onInterstitialAdShow();
                mAdListener.onInterstitialAdClose();
            }
            return;
        }

        // Makes sure the listener exists before any failure below is routed through it; this also
        // starts a background load.
        if (interstitialAd == null) {
            innerLoadInterstitialAd(PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_interstitial_all"));
        }
        Activity activity = findActivity(ctx);
        // Captured before the activity check, so even the failure reports below are posted to the
        // caller's thread.
        mylooper = Looper.myLooper();
        if (activity != null) {
            sLogger.infoLog("showInterstitialAd");
            // GameSDK permission is checked first, then readiness; either refusal is reported as a
            // video error with null, which sends code 5 and reloads.
            if (canShowInterstitial()) {
                if (interstitialIsReady()) {
                    interstitialAd.show(activity, interstitialName);
                } else {
                    interAdListener.onInterstitialAdVideoError(null);
                    sLogger.infoLog("showInterstitialAd: ad is not ready");
                }
            } else {
                sLogger.infoLog("now can not show inter ad");
                interAdListener.onInterstitialAdVideoError(null);
            }
        } else {
            interAdListener.onInterstitialAdVideoError(null);
            sLogger.infoLog("showInterstitialAd: activity is null");
        }
    }

    /**
     * Check if the ad is ready to be shown.
     *
     * @return {@code true} if the ad is ready to be shown; {@code false} otherwise.
     */
    public boolean interstitialIsReady() {
        // Check mode always reports ready. Otherwise a false result starts a silent load once
        // interstitialPlacementId is known.
        if (GameSDK.checkMode()) {
            return true;
        }
        boolean isReady = interIsReady;
        sLogger.infoLog("interstitialAdIsReady: " + isReady);
        if (!isReady && interstitialPlacementId != null) {
            innerLoadInterstitialAd(interstitialPlacementId);
        }
        return isReady;
    }


    /**
     * This format has no check-mode branch and always goes to the SDK; otherwise it follows the
     * same caller-request flags as the other two formats.
     */
    public void loadInterstitialImageAd() {
        String placementId = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_interstitial_image_all");
        sLogger.infoLog("loadInterstitialImageAd " + placementId);
        if (interImageCpIsLoading) {  //adloadfail
            sLogger.infoLog("onInterstitialImageAdLoadFail: " + "interImageAd is loading");
            if (getAndroidListener() != null) {
                triggerCallback(YolooGamingBridgeType.InterstitialImage, -1, "interImageAd is loading");
            }
            if (mAdListener != null) {
                mAdListener.onImageInterstitialAdLoadFail(new YolooAdError("-1", "interImageAd is loading"));
            }
            return;
        }
        // A loaded image ad is reported to both listeners without a new load.
        if (interstitialImageAd != null && interImageIsReady) {
            if (getAndroidListener() != null) {
                sLogger.infoLog("onInterstitialImageAdLoaded");
                triggerCallback(YolooGamingBridgeType.InterstitialImage, 3, "");
            }
            if (mAdListener != null) {
                mAdListener.onImageInterstitialAdLoaded();
            }
            return;
        }
        // Marks this load as caller-made so its result gets reported.
        interImageCpIsLoading = true;
        innerLoadInterstitialImageAd(placementId);
    }

    /**
     * Builds the image interstitial object and its listener once and then reloads it. The
     * placement id of the first call is kept for the reloads after close and error.
     */
    public void innerLoadInterstitialImageAd(final String placementId) {
        sLogger.infoLog("innerLoadInterstitialImageAd");
        if (interstitialImageAd == null) {
            interstitialImagePlacementId = placementId;
            interstitialImageAd = new YolooInterstitialImageAd(ctx, placementId);

            sLogger.infoLog("AddInterstitialImageAdListener");
            // Same flow as the interstitial listener, but with the image flags, the
            // InterstitialImage type and the onImage... listener methods.
            interImageAdListener = new YolooInterstitialAdListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    sLogger.infoLog("onInterstitialImageAdLoaded");
                    interImageIsLoading = false;
                    interImageIsReady = true;
                    // Only a caller's request gets reported; background reloads just set the ready
                    // flag.
                    if (interImageCpIsLoading) {
                        if (getAndroidListener() != null) {
                            triggerCallback(YolooGamingBridgeType.InterstitialImage, 3, "");
                        }
                        if (mAdListener != null) {
                            mAdListener.onImageInterstitialAdLoaded();
                        }
                        interImageCpIsLoading = false;
                    }

                }

                @Override
                public void onInterstitialAdLoadFail(YolooAdError error) {
                    sLogger.infoLog("onInterstitialImageAdLoadFail: " + error.toString());
                    interImageIsLoading = false;
                    // Unity again receives -1 with an empty string, and the direct listener the
                    // SDK error.
                    if (interImageCpIsLoading) {
                        interImageCpIsLoading = false;
                        if (getAndroidListener() != null) {
                            triggerCallback(YolooGamingBridgeType.InterstitialImage, -1, "");
                        }
                        if (mAdListener != null) {
                            mAdListener.onImageInterstitialAdLoadFail(error);
                        }
                    }
                }

                @Override
                public void onInterstitialAdClicked() {
                    sLogger.infoLog("onInterstitialImageAdClicked");
                    if (getAndroidListener() != null) {
                        triggerCallback(YolooGamingBridgeType.InterstitialImage, 2, "");
                    }
                    if (mAdListener != null) {
                        mAdListener.onImageInterstitialAdClicked();
                    }
                }

                @Override
                public void onInterstitialAdShow(Map map) {
                    // Code 4 goes through triggerCallback, which skips Unity when no listener is
                    // set.
                    adIsShown = true;
                    sLogger.infoLog("onInterstitialImageAdShow");
                    triggerCallback(YolooGamingBridgeType.InterstitialImage, 4, "");
                    if (mAdListener != null) {
                        mAdListener.onImageInterstitialAdShow();
                    }
                }

                @Override
                public void onInterstitialAdClose() {
                    // Readiness is cleared before posting, and the reload happens on both the
                    // Unity path and the direct-listener path.
                    adIsShown = false;
                    sLogger.infoLog("onInterstitialImageAdClose");
                    interImageIsReady = false;
                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAndroidListener() != null) {
                                getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.InterstitialImage, 1, "");
                                innerLoadInterstitialImageAd(interstitialImagePlacementId);
                            }
                        }
                    });
                    if (mAdListener != null) {
                        mAdListener.onImageInterstitialAdClose();
                        innerLoadInterstitialImageAd(interstitialImagePlacementId);
                    } else {
                        sLogger.infoLog("madlistener is null");
                    }
                }

                @Override
                public void onInterstitialAdVideoStart() {
                    sLogger.infoLog("onInterstitialImageAdVideoStart");
                }

                @Override
                public void onInterstitialAdVideoEnd() {
                    sLogger.infoLog("onInterstitialImageAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(YolooAdError error) {
                    // Also reached with null from showInterstitialImageAd, so a refused show
                    // clears readiness, sends code 5 and reloads.
                    interImageIsReady = false;
                    String errStr = (error == null ? null : error.toString());
                    sLogger.infoLog("onInterstitialImageAdVideoError" + errStr);
                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAndroidListener() != null) {
                                getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.InterstitialImage, 5, "");
                                innerLoadInterstitialImageAd(interstitialImagePlacementId);
                            }
                        }
                    });
                    if (mAdListener != null) {
                        sLogger.infoLog("Imageadlistener in");
                        // A null error becomes code "-1" with "interImage is not ready"; otherwise
                        // the SDK code and getErrMsg are passed on.
                        mAdListener.onImageInterstitialAdVideoError(new YolooAdError((error == null ? "-1" : error.getCode()), (error == null ? "interImage is not ready" : error.getErrMsg())));
                        innerLoadInterstitialImageAd(interstitialImagePlacementId);
                    }
                }
            };

            interstitialImageAd.setAdListener(interImageAdListener);
        }

        // One SDK load at a time for the image format.
        if (interImageIsLoading) {
            sLogger.infoLog("innerLoadInterstitialImageAd ad is loading");
            return;
        }

        interImageIsLoading = true;
        interstitialImageAd.load();
    }

    public void showInterstitialImageAd() {
        showInterstitialImageAd(null);
    }

    /**
     * Explicitly show an ad to the user.
     */
    public void showInterstitialImageAd(String interstitialName) {
        // Builds the SDK object and listener when missing, so the failure reports below have a
        // listener to go through.
        if (interstitialImageAd == null) {
            innerLoadInterstitialImageAd(PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_interstitial_image_all"));
        }
        Activity activity = findActivity(ctx);
        // Captured so the SDK callbacks for this show are posted to the caller's thread.
        mylooper = Looper.myLooper();
        if (activity != null) {
            sLogger.infoLog("showInterstitialImageAd");
            // Asks the SDK object directly instead of interImageIsReady.
            if (interstitialImageAd.isAdReady()) {
                interstitialImageAd.show(activity, interstitialName);
            } else {
                // The refusal goes through the listener's error handler with null, which also
                // starts a reload.
                interImageAdListener.onInterstitialAdVideoError(null);
                sLogger.infoLog("showInterstitialImageAd: ad is not ready");
            }
        } else {
            interImageAdListener.onInterstitialAdVideoError(null);
            sLogger.infoLog("showInterstitialImageAd: activity is null");
        }
    }

    /**
     * Check if the ad is ready to be shown.
     *
     * @return {@code true} if the ad is ready to be shown; {@code false} otherwise.
     */
    public boolean interstitialImageIsReady() {
        // Returns the cached flag and starts a silent load when it is false and a placement id has
        // been stored; there is no check-mode shortcut.
        boolean isReady = interImageIsReady;
        sLogger.infoLog("interstitialImageAdIsReady: " + isReady);
        if (!isReady && interstitialImagePlacementId != null) {
            innerLoadInterstitialImageAd(interstitialImagePlacementId);
        }
        return isReady;
    }

    /**
     * Passes the flag to GameSDK unchanged.
     */
    public void closeSplashAd(boolean close) {
        sLogger.infoLog("closeSplashAd: " + close);
        GameSDK.shouldCloseSplashAd(close);
    }

    //根据传入的context寻找Activity，
    public Activity findActivity(Context context) {
        // mActivity wins over any context. Otherwise the ContextWrapper chain is unwrapped until
        // an Activity appears. An Application context unwraps to a base context that is neither,
        // so it yields null.
        if (mActivity != null) {
            return mActivity;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Chooses whether purchases run in test mode. PayTools is fetched with the stored context
     * first and the result is discarded, and only then is the asset flag read.
     */
    protected void setIapDebugable() {
        PayTools.getInstance(ctx);
        String iapDebugable = PropertiesUtils.getBasicConfigValueFromAssets("mIap_debugable");
        // An asset value of "true" turns test mode on directly. A missing or different value falls
        // back to comparing the cloud iap_debug_version with the app version name. Example: cloud
        // "2.1.0" and version "2.1.0" turn it on, version "2.0.9" turns it off, and a missing
        // cloud key defaults to "0.0.0".
        if(iapDebugable == null){
            String iap_debug_version = getCloudConfig("iap_debug_version", "0.0.0");
            if(!iap_debug_version.equals(GameSDK.getVersionName())){
                iapDebugable = "false";
            }else{
                iapDebugable = "true";
            }
        }else if(!iapDebugable.equals("true")){
            String iap_debug_version = getCloudConfig("iap_debug_version", "0.0.0");
            if(!iap_debug_version.equals(GameSDK.getVersionName())){
                iapDebugable = "false";
            }else{
                iapDebugable = "true";
            }
        }
        boolean isTest = false;
        if (iapDebugable.equals("true")) {
            isTest = true;
        }
        sLogger.infoLog("iap test: " + isTest);
        GameSDK.setTestIap(isTest);
    }

    /**
     * Does not fetch at once: it registers a login listener, and the product request runs only
     * when login succeeds. A later call replaces the listener registered by an earlier one.
     */
    public void getProducts() {
        GalvarelActivity.setLoginListener(new GalvarelActivity.LoginListener() {
            @Override
            public void loginSuccess() {
                sLogger.infoLog("getProducts");
                PayTools.getInstance(ctx).getProductList(new PayTools.ProductListListener() {
                    @Override
                    public void onSuccess(List<CommonResponseDataProduct> list) {
                        // The first success unblocks checkOrder for good, since the flag is never
                        // reset.
                        haveProducts = true;
                        List<YolooBridgeProductInfo> products = new ArrayList<>();
                        for (CommonResponseDataProduct product : list) {
                            products.add(new YolooBridgeProductInfo(product));
                        }
                        if (getAndroidListener() != null) {
                            // The list is encoded to JSON first and then stored as a string under
                            // "list", so Unity gets an outer object whose "list" value is an
                            // escaped JSON string and must decode it twice.
                            Gson gson = new Gson();
                            String listJson = gson.toJson(products, ArrayList.class);
                            Map<String, String> map = new HashMap<>();
                            map.put("list", listJson);
                            String ret = gson.toJson(map, HashMap.class);
                            getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.ProductList, 1, ret);
                        }
                        if (mIapListener != null) {
                            mIapListener.productsIsLoaded(products);
                        }
                        // Runs a missed-order check that checkOrder deferred because products were
                        // not loaded yet, unless one is already running.
                        if (isCheckOrder && !isChecking) {
                            checkOrder();
                        }
                    }

                    // A failed fetch is reported only to Unity, with code 0; the IAP listener
                    // hears nothing.
                    @Override
                    public void onFailure(YolooException error) {
                        if (getAndroidListener() != null) {
                            getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.ProductList, 0, "");
                        }
                    }
                });
            }

            @Override
            public void loginFailure() {
                // A failed login reports the same code 0 to Unity as a failed fetch.
                sLogger.infoLog("login failure");
                if (getAndroidListener() != null) {
                    getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.ProductList, 0, "");
                }
            }
        });
    }

    /**
     * The product's goods id must be numeric, since it is parsed to an int, and no push id is
     * sent.
     */
    public void payNow(YolooBridgeProductInfo pid) {
        if (pid != null) {
            payNow(Integer.parseInt(pid.getGoodsId()), null);
        } else {
            mIapListener.payFailure(-1, "参数不能为null");
            return;
        }
    }

    public void payNow(int pid, String pushId) {
        // Captured so the PayTools callbacks are posted back to the paying thread.
        mylooper = Looper.myLooper();
        sLogger.infoLog("productid: " + pid);
        PayTools.getInstance(ctx).nativePay(pid, pushId, new PayTools.NativePayListener() {
            // The status from PayTools is passed to Unity unchanged. The IAP listener treats only
            // status 1 as success and anything else as a failure.
            @Override
            public void onPaySuccess(final int status, String recordId) {
                //支付成功
                Log.i(TAG, "onPaySuccess: " + status + " recordId: " + recordId);
                // The order message is read from PayTools on the callback thread, before posting,
                // and given both to Unity and to the Gson parse.
                final String message = PayTools.getInstance(ctx).getPayMessage();
                if (mylooper == null) {
                    mylooper = Looper.getMainLooper();
                }
                new Handler(mylooper).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getAndroidListener() != null) {
                            getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.Payment, status, message);
                        }
                        if (mIapListener != null) {
                            YolooOrderInfo orderInfo = new Gson().fromJson(message, YolooOrderInfo.class);
                            // A success is bracketed by the "before" and "after" reward events, so
                            // their order around paySuccess is fixed.
                            if (status == 1) {
                                sendIapReward("before");
                                mIapListener.paySuccess(orderInfo);
                                sendIapReward("after");
                            } else {
                                mIapListener.payFailure(status, "支付失败");
                            }
                        }
                    }
                });
            }

            // The failure is mapped to status -2 when the exception text equals the cancellation
            // message, and to -1 otherwise.
            @Override
            public void onPayFailure(YolooException error) {
                //支付失败
                sLogger.infoLog("onPayFailure" + error);
                final int status = error.getMessage().equals("已取消支付") ? -2 : -1;
                String message = PayTools.getInstance(ctx).getPayMessage();
                // Unity gets an empty string instead of null when PayTools has no message.
                if (message == null) {
                    message = "";
                }
                Log.i(TAG, "onPayFailure: " + message);
                if (mylooper == null) {
                    mylooper = Looper.getMainLooper();
                }
                // Copied into a final local because message is reassigned above and the inner
                // Runnable needs a final value.
                final String inner_message = message;
                new Handler(mylooper).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getAndroidListener() != null) {
                            getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.Payment, status, inner_message);
                        }
                        if (mIapListener != null) {
                            mIapListener.payFailure(status, error.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * check order
     */
    public void checkOrder() {
        // Captured before the check so even a deferred request later reports to this thread, when
        // getProducts resumes it.
        mylooper = Looper.myLooper();
        // Before any product list has loaded the request is only remembered, and getProducts runs
        // it after its first success.
        if (!haveProducts) {
            isCheckOrder = true;
            return;
        }
        isCheckOrder = false;
        // Set before the PayTools call so the product callback cannot start a second check, and
        // cleared by both callbacks.
        isChecking = true;
        PayTools.getInstance(ctx).checkMissOrder(new PayTools.CheckNativeOrderListener() {
            // Status 1 reads the pay message, status 2 the gift message, and any other status
            // leaves the message empty. Unity always gets the status and the message.
            @Override
            public void onSuccess(final int status) {
                //查询订单信息
                isChecking = false;
                String message = "";
                if (status == 1) {
                    message = PayTools.getInstance(ctx).getPayMessage();
                } else if (status == 2) {
                    message = PayTools.getInstance(ctx).getGiftMessage();
                }
                if (mylooper == null) {
                    mylooper = Looper.getMainLooper();
                }
                final String inner_message = message;
                new Handler(mylooper).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getAndroidListener() != null) {
                            getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.MissOrder, status, inner_message);
                        }
                        if (mIapListener != null) {
                            YolooOrderInfo orderInfo = new Gson().fromJson(inner_message, YolooOrderInfo.class);
                            // Only positive statuses reach the IAP listener. Status 1 is bracketed
                            // by the miss-order reward events and status 2 by the gift events,
                            // while other positive values get no events.
                            if (status > 0) {
                                if (status == 1) {
                                    sendIapReward("before_miss_order");
                                } else if (status == 2) {
                                    sendIapReward("before_gift");
                                }

                                mIapListener.payMissorder(orderInfo);

                                if (status == 1) {
                                    sendIapReward("after_miss_order");
                                } else if (status == 2) {
                                    sendIapReward("after_gift");
                                }
                            }
                        }
                    }
                });
            }

            // Clears isChecking so the next request can run, and reports -1 to Unity only.
            @Override
            public void onFailure(YolooException error) {
                isChecking = false;
                if (getAndroidListener() != null) {
                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.MissOrder, -1, "");
                        }
                    });

                }
            }
        });
    }

    /**
     * The pass or fail result goes to Unity as 1 or 0 directly on VerifyName's callback thread,
     * not through the Handler.
     */
    public void checkSensitiveWords(String words) {
        VerifyName.getInstance().checkSensitiveWords(words, new VerifyName.SensitiveWordsListener() {
            @Override
            public void onResult(boolean passed) {
                if (getAndroidListener() != null) {
                    getAndroidListener().onCallbackAdToUnity(YolooGamingBridgeType.SensitiveWords, passed ? 1 : 0, "");
                }
            }
        });
    }

    public void setSplashPlacementId(String splashPlacementId) {
        this.splashPlacementId = splashPlacementId;
    }

    public String getSplashPlacementId() {
        return this.splashPlacementId;
    }

    /**
     * android回调方法的接口
     * android  java  jni  unity - c#
     *
     * @param androidListener
     */
    public void setAndroidListener(AndroidListener androidListener) {
        this.androidListener = androidListener;
    }

    /**
     * Returns the Unity listener or null; every null read also writes an error log, which the
     * callers above trigger each time they check it.
     */
    public AndroidListener getAndroidListener() {
        if (this.androidListener != null) {
            return androidListener;
        }
        Log.e(TAG, " please use GalvarelForAndroid.getInstance to get object");
        return null;
    }

    /**
     * These event methods log and forward their argument to YolooEvents without checks or
     * buffering.
     */
    public void onEnterGame() {
        sLogger.infoLog("onEnterGame");
        YolooEvents.enterGame();
    }

    public void onEnterLaunchLoading() {
        sLogger.infoLog("onEnterLaunchLoading");
        YolooEvents.enterLaunchLoading();
    }

    public void onUserGuideStep(String step) {
        sLogger.infoLog("onUserGuideStep" + step);
        YolooEvents.onUserGuideStep(step);
    }

    public void setUserLevel(final int lv) {
        sLogger.infoLog("setUserLevel: " + lv);
        YolooEvents.onUpdatePlayerLevel(lv);
    }

    /**
     * startLevel, finishLevel and failLevel go to the Ocean variants of the level events, while
     * the GameLevel methods below go to the plain ones. Both write the same log text.
     */
    public void startLevel(final String level) {
        sLogger.infoLog("startLevel: " + level);
        YolooEvents.onLevelStartOcean(level);
    }

    public void finishLevel(final String level) {
        sLogger.infoLog("finishLevel: " + level);
        YolooEvents.onLevelPassedOcean(level);
    }

    public void failLevel(final String level) {
        sLogger.infoLog("failLevel: " + level);
        YolooEvents.onLevelFailedOcean(level);
    }
    public void startGameLevel(final String level) {
        sLogger.infoLog("startLevel: " + level);
        YolooEvents.onLevelStart(level);
    }

    public void finishGameLevel(final String level) {
        sLogger.infoLog("finishLevel: " + level);
        YolooEvents.onLevelPassed(level);
    }

    public void failGameLevel(final String level) {
        sLogger.infoLog("failLevel: " + level);
        YolooEvents.onLevelFailed(level);
    }

    public void showIapProduct(final String goodsId) {
        // The id is turned into an int before the product-shown event is sent.
        sLogger.infoLog("showIapProduct: " + goodsId);
        // goodsId must be a numeric string, otherwise parseInt throws.
        PayTools.getInstance(ctx).showIapProductEvent(Integer.parseInt(goodsId));
    }

    /**
     * payNow and checkOrder call this with fixed stage names around the listener callbacks.
     */
    public void sendIapReward(final String stage) {
        sLogger.infoLog("sendIapReward: " + stage);
        PayTools.getInstance(ctx).sendIapRewardEvent(stage);
    }

    /**
     * Reported to YolooEvents as a withdrawal of the given coin count.
     */
    public void payToUser(final int payCoinNum) {
        sLogger.infoLog("payToUser" + payCoinNum);
        YolooEvents.onUserWithdraw(payCoinNum);
    }

    public void event(final String eventKey) {
        sLogger.infoLog("event: " + eventKey);
        YolooEvents.onEvent(eventKey);
    }

    /**
     * The JSON text must be an object. With Gson's untyped Map, numbers come back as Double
     * values.
     */
    public void eventMap(final String eventKey, final String jsonStr) {
        sLogger.infoLog("eventMap: " + eventKey + " jsonStr: " + jsonStr);
        Map map = new Gson().fromJson(jsonStr, Map.class);
        YolooEvents.onEvent(eventKey, map);
    }

    public String getDeviceId() {
        return GameSDK.getYolooDeviceId();
    }

    /**
     * One switch for logging in the events SDK, this class's Logger and the ad SDK network log.
     */
    public static void setLogEnabled(boolean enabled) {
        YolooEvents.setLoggable(enabled);
        Logger.setLoggable(enabled);
        YolooAdSDK.setNetworkLogDebug(enabled);
    }

    /**
     * After the account id is stored, name verification is started on the main looper after a 1000
     * ms delay, whatever thread this is called from.
     */
    public static void setAccountId(String accountId) {
        sLogger.infoLog("adsdk setaccountid" + accountId);
        GameSDK.setAccountId(accountId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                GalvarelActivity.startVerifyName();
            }
        }, 1000L);
    }

    /**
     * Cloud config string lookup; setIapDebugable relies on the default when the key is absent.
     */
    public String getCloudConfig(String key, String defaultValue) {
        return YolooConfig.getString(key, defaultValue);
    }

    /**
     * Same as getCloudConfig, for map values.
     */
    public Map getCloudMapConfig(String key, Map defaultValue) {
        return YolooConfig.getMap(key, defaultValue);
    }

    public Map getAbTest() {
        return YolooConfig.getAbTest();
    }

    /**
     * These scene, auth, platform-center and exit calls go straight to the YolooGameAdapter
     * singleton.
     */
    public void enterHomeScene() {
        YolooGameAdapter.getInstance().enterHomeScene();
    }

    public void exitHomeScene() {
        YolooGameAdapter.getInstance().exitHomeScene();
    }

    public void requstAuth() {
        YolooGameAdapter.getInstance().requestAuth();
    }

    public void goGameCenter() {
        YolooGameAdapter.getInstance().goPlatformCenter();
    }

    /**
     * An empty string becomes an empty map; any other text is parsed as a JSON object before the
     * map overload runs.
     */
    public void goFeedbackActivity(String jsonStr) {
        Gson gson = new Gson();
        Map map = new HashMap();
        if (jsonStr.length() > 0) {
            map = gson.fromJson(jsonStr, Map.class);
        }
        goFeedbackActivity(map);
    }

    /**
     * A null map is replaced with an empty one, and the user details are then merged in,
     * overwriting any keys with the same name.
     */
    public void goFeedbackActivity(Map args){
        if (args == null) {
            args = new HashMap();
        }
        args.putAll(YolooEvents.getUserDetails());
        GalvarelActivity.goFeedbackActivity(args);
    }

    public void exitGame() {
        YolooGameAdapter.getInstance().exitGame();
    }

    /**
     * The Activity and intent are resolved on the calling thread, and the policy page is started
     * later on the main looper.
     */
    public void showPolicyPage() {
        sLogger.infoLog("showPolicyPage");
        Activity activity = findActivity(ctx);
        Intent intent = new Intent(activity, YolooPolicyActivity.class);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
