/*
 * Drives the bridge's ad calls under Robolectric and checks two records. callbacks holds the
 * engine's flag/code strings, and heard holds what the Java YolooAdListener receives. Flags 1003,
 * 1002 and 1004 are the reward video, the interstitial and the image interstitial. In these tests
 * code 3 follows a load, 4 a play start, 1 a close, 5 a refused show and -1 a failed load. Posted
 * results are run with idle or runUntil.
 */
package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.milefen.adsdk.YolooAdError;
import com.milefen.adsdk.adapter.YolooAdapterManager;
import com.milefen.gaming.YolooEvents;
import com.yoloo.topono.RewardToponAdSDK;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reward video, interstitial, image interstitial, and the ad config.
 */
public class AdsTest extends SdkTestBase {
    /**
     * What the Java ad listener receives, in order, as short labels.
     */
    private final List<String> heard = new ArrayList<>();
    private YolooGamingSDKBridge bridge;

    /**
     * Every ad test starts here: launch, register the engine listener, then the recording Java
     * listener.
     */
    private void start() {
        launch();
        bridge = YolooGamingSDKBridge.getInstance();
        bridge.setAndroidListener(engine);
        bridge.setAdListener(new YolooAdListener() {
            public void onRewardedVideoAdLoaded() { heard.add("reward loaded"); }
            public void onRewardedVideoAdFailed(YolooAdError error) { heard.add("reward failed " + error.getErrMsg()); }
            public void onRewardedVideoAdPlayStart(int rebate) { heard.add("reward start " + rebate); }
            public void onRewardedVideoAdPlayFailed(YolooAdError error) { heard.add("reward play failed"); }
            public void onRewardedVideoAdClosed(boolean haveReward) { heard.add("reward closed " + haveReward); }
            public void onRewardedVideoAdPlayClicked() { heard.add("reward clicked"); }
            public void onInterstitialAdLoaded() { heard.add("inter loaded"); }
            public void onInterstitialAdLoadFail(YolooAdError error) { heard.add("inter failed " + error.getErrMsg()); }
            public void onInterstitialAdClicked() { heard.add("inter clicked"); }
            public void onInterstitialAdShow() { heard.add("inter show"); }
            public void onInterstitialAdClose() { heard.add("inter close"); }
            public void onInterstitialAdVideoError(YolooAdError error) { heard.add("inter error " + error.getErrMsg()); }
            public void onImageInterstitialAdLoaded() { heard.add("image loaded"); }
            public void onImageInterstitialAdLoadFail(YolooAdError error) { heard.add("image failed"); }
            public void onImageInterstitialAdClicked() { heard.add("image clicked"); }
            public void onImageInterstitialAdShow() { heard.add("image show"); }
            public void onImageInterstitialAdClose() { heard.add("image close"); }
            public void onImageInterstitialAdVideoError(YolooAdError error) { heard.add("image error"); }
        });
    }

    /** Runs main-looper tasks one by one until the engine heard the given callback. */
    private void runUntil(String callback) {
        // Stepping one task at a time lets a test act between a close and the reload that follows
        // it; idle would run both.
        while (!callbacks.contains(callback)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void rewardVideoLoadsPlaysRewardsAndReloads() {
        start();
        bridge.loadVideoAd();
        idle();
        assertEquals(Arrays.asList("1003/3"), callbacks);
        assertTrue(bridge.videoIsReady());

        bridge.showVideo("coins");
        idle();
        // Showing adds play start (4) and then close (1). The Java listener sees rebate 12500,
        // which is also logged as user_rebate, and a rewarded close. The video is ready again
        // without a new load.
        assertEquals(Arrays.asList("1003/3", "1003/4", "1003/1"), callbacks);
        assertEquals(Arrays.asList("reward loaded", "reward start 12500", "reward closed true"), heard);
        assertTrue(logs("YolooEvents").contains("user_rebate {rebate=12500}"));
        assertTrue(bridge.videoIsReady());
    }

    @Test
    public void rewardLoadWhilePendingAndShowBeforeReloadFail() {
        start();
        bridge.setAdListener(null);
        bridge.loadVideoAd();
        // A second load while the first is pending is refused at once with -1, ahead of the first
        // load's 3.
        bridge.loadVideoAd();
        idle();
        assertEquals(Arrays.asList("1003/-1 rewardAd is loading", "1003/3"), callbacks);
        bridge.showVideo("coins");
        // Stopping at the close leaves the reload pending, so the next show finds no ready video.
        runUntil("1003/1");
        bridge.showVideo("coins");
        idle();
        // Index 4 follows 1003/-1, 1003/3, 1003/4 and 1003/1.
        assertEquals("1003/5 reward ad is not ready", callbacks.get(4));
    }

    @Test
    public void showsBeforeAnyLoadReportNotReady() {
        start();
        bridge.showVideo("coins");
        bridge.showInterstitialAd();
        bridge.showInterstitialImageAd();
        idle();
        assertEquals(Arrays.asList("1003/5 reward ad is not ready", "1002/5", "1004/5"), callbacks);
    }

    @Test
    public void failedLoadsReachTheGameWithTheError() throws Exception {
        // Empty placements make both loads fail. The reward's engine text is the error's toString,
        // while the Java listener gets only the message.
        setAsset("mPlacementId_rewardvideo_all", "");
        setAsset("mPlacementId_interstitial_all", "");
        start();
        bridge.loadVideoAd();
        bridge.loadInterstitialAd();
        idle();
        assertEquals(Arrays.asList("1003/-1 code: -1, msg: placement is empty", "1002/-1"), callbacks);
        assertEquals(Arrays.asList("reward failed placement is empty", "inter failed placement is empty"), heard);
    }

    /** A reward network whose adapter cannot be made. */
    @Implements(RewardToponAdSDK.class)
    public static class MissingRewardNetwork {
        /**
         * Throwing here means the reward network cannot be constructed, so the test runs without a
         * reward adapter.
         */
        @Implementation
        protected void __constructor__(Context context, String placementId) {
            throw new IllegalStateException("no reward network");
        }
    }

    @Test
    @Config(instrumentedPackages = "com.yoloo.topono", shadows = MissingRewardNetwork.class)
    public void withoutRewardAdapterAnInterstitialPlaysAsRewardElseTheLoadFails() throws Exception {
        // The interstitial then serves as the video, with the same codes 3, 4 and 1, a rebate of 0
        // and a rewarded close.
        start();
        bridge.loadVideoAd();
        idle();
        bridge.showVideo("coins");
        idle();
        assertEquals(Arrays.asList("1003/3", "1003/4", "1003/1"), callbacks);
        assertEquals(Arrays.asList("reward loaded", "reward start 0", "reward closed true"), heard);

        // Clearing the interstitial reward placement leaves neither source, so the load fails with
        // YolooRewardAdManager's posted error.
        resetSdk();
        setAsset("mPlacementId_interstitial_reward", "");
        callbacks.clear();
        start();
        bridge.loadVideoAd();
        idle();
        assertEquals(Arrays.asList("1003/-1 code: -1, msg: no reward adapter"), callbacks);
    }

    @Test
    public void interstitialLoadsShowsClosesAndReloads() {
        start();
        bridge.loadInterstitialAd();
        idle();
        assertTrue(bridge.canShowInterstitial());
        assertTrue(bridge.interstitialIsReady());
        bridge.showInterstitialAd();
        idle();
        assertEquals(Arrays.asList("1002/3", "1002/4", "1002/1"), callbacks);
        assertEquals(Arrays.asList("inter loaded", "inter show", "inter close"), heard);
        // As with the reward video, the close is followed by a reload that makes the ad ready
        // again.
        assertTrue(bridge.interstitialIsReady());
    }

    @Test
    public void interstitialNotReadyOrTooSoonGivesFive() {
        start();
        bridge.setAdListener(null);
        bridge.loadInterstitialAd();
        idle();
        bridge.showInterstitialAd();
        // Stop at the close so the second show meets the pending reload and is refused with 5, at
        // index 3.
        runUntil("1002/1");
        bridge.showInterstitialAd();
        idle();
        assertEquals("1002/5", callbacks.get(3));

        // With yl_inter_interval set to 60 on the config server, the ad is ready again, yet the
        // show is still refused with a fifth 1002/5.
        server("config").put("yl_inter_interval", 60L);
        idle();
        assertTrue(bridge.interstitialIsReady());
        bridge.showInterstitialAd();
        idle();
        assertEquals(Arrays.asList("1002/3", "1002/4", "1002/1", "1002/5", "1002/5"), callbacks);
    }

    @Test
    public void imageInterstitialLoadsShowsAndCloses() {
        start();
        assertFalse(bridge.interstitialImageIsReady());
        bridge.loadInterstitialImageAd();
        idle();
        assertTrue(bridge.interstitialImageIsReady());
        bridge.showInterstitialImageAd();
        idle();
        assertEquals(Arrays.asList("1004/3", "1004/4", "1004/1"), callbacks);
        assertEquals(Arrays.asList("image loaded", "image show", "image close"), heard);
    }

    @Test
    public void checkModeAnswersWithoutAds() throws Exception {
        setAsset("mCheck_mode", "true");
        start();
        // showVideo runs on a thread of its own, and its 4 and 1 still come before the results of
        // the later calls.
        Thread engineThread = new Thread(() -> bridge.showVideo("coins"));
        engineThread.start();
        engineThread.join();
        bridge.loadVideoAd();
        bridge.loadInterstitialAd();
        bridge.showInterstitialAd();
        idle();
        assertEquals(Arrays.asList("1003/4", "1003/1", "1003/3", "1002/3", "1002/4", "1002/1"), callbacks);
        // Neither static ad field is set, so check mode created no ad objects.
        assertNull(YolooGamingSDKBridge.rewardAd);
        assertNull(YolooGamingSDKBridge.interstitialAd);
    }

    /**
     * Builds an ad_config value that maps one network name to placements holding only spl.
     */
    private static Map<String, Object> network(String name, String spl) {
        Map<String, Object> placements = new HashMap<>();
        placements.put("spl", spl);
        return Collections.singletonMap(name, (Object) placements);
    }

    @Test
    public void adConfigComesFromAbTestThenCloudThenAssets() throws Exception {
        // The abtest value names msk and wins over the cloud's anythink. The spl, the OPENUNION
        // type and the mediation detail all follow it, while the reward adapter is still a
        // RewardToponAdSDK.
        server("config").put("ad_config", network("anythink", "cloud_spl"));
        server("abtest").put("ab_value", Collections.singletonMap("ad_config", network("msk", "ab_spl")));
        launch();
        YolooAdapterManager manager = YolooAdapterManager.getInstance(app);
        assertEquals("ab_spl", manager.getAdConfig().getSpl());
        assertEquals(YolooAdapterManager.YolooAdType.OPENUNION, manager.currentAdType());
        assertEquals("msdk", YolooEvents.getUserDetails().get("mediation"));
        assertTrue(manager.createRewardAdapter(app, "r") instanceof RewardToponAdSDK);

        // Without abtest, the cloud config picks anythink, and the mediation detail reports it as
        // topon.
        resetSdk();
        server("config").put("ad_config", network("anythink", "cloud_spl"));
        launch();
        assertEquals("cloud_spl", YolooAdapterManager.getInstance(app).getAdConfig().getSpl());
        assertEquals("topon", YolooEvents.getUserDetails().get("mediation"));

        // With only the asset mDefaultAdBusiness set to msdk, the manager uses OPENUNION and the
        // asset's own spl.
        resetSdk();
        setAsset("mDefaultAdBusiness", "msdk");
        manager = YolooAdapterManager.getInstance(app);
        assertEquals("b62b0149d2a3f4", manager.getAdConfig().getSpl());
        assertEquals(YolooAdapterManager.YolooAdType.OPENUNION, manager.currentAdType());
    }
}
