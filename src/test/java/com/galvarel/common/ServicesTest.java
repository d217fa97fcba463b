/*
 * Exercises YolooGamingSDKBridge calls against a launched game, checking their effects through the
 * callbacks list filled by engine and through INFO log lines read per tag. start() launches the
 * game, installs engine on the bridge and clears the log, so only output of the calls under test
 * is compared; it must run before bridge or game is used. Timer checks advance the looper clock
 * with idleFor and answer the game's permission request 10010 by hand.
 */
package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.milefen.gaming.GameSDK;
import com.milefen.gaming.YolooEvents;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Words check, events, cloud config, platform calls, feedback, account and real-name check,
 * and the rest of the bridge.
 */
public class ServicesTest extends SdkTestBase {
    private YolooGamingSDKBridge bridge;
    private GalvarelActivity game;

    private void start() {
        game = launch().get();
        bridge = YolooGamingSDKBridge.getInstance();
        bridge.setAndroidListener(engine);
        ShadowLog.clear();
    }

    @Test
    public void sensitiveWordsCheckAnswersOneOrZero() {
        start();
        // Both answers arrive as callback flag 1005 only after idle: code 1 for the plain name, 0
        // for the one holding a banned phrase.
        bridge.checkSensitiveWords("勇士小明");
        bridge.checkSensitiveWords("我要开外挂");
        idle();
        assertEquals(Arrays.asList("1005/1", "1005/0"), callbacks);
    }

    @Test
    public void eventsReachYolooEventsWithTheirValues() {
        start();
        bridge.onEnterGame();
        bridge.onEnterLaunchLoading();
        bridge.onUserGuideStep("3");
        bridge.setUserLevel(7);
        bridge.startLevel("1-1");
        bridge.finishLevel("1-1");
        bridge.failLevel("1-2");
        bridge.startGameLevel("2");
        bridge.finishGameLevel("2");
        bridge.failGameLevel("3");
        bridge.showIapProduct("1001");
        bridge.sendIapReward("before");
        bridge.payToUser(50);
        bridge.event("open_shop");
        bridge.eventMap("buy", "{\"count\":2}");
        // Each event is logged as its name followed by its parameter map; the JSON number 2 comes
        // back as 2.0, so eventMap passes numbers as doubles.
        assertEquals(Arrays.asList("enter_game {}", "enter_launch_loading {}", "user_guide_step {step=3}",
                "player_level {level=7}", "level_start_ocean {level=1-1}", "level_passed_ocean {level=1-1}",
                "level_failed_ocean {level=1-2}", "level_start {level=2}", "level_passed {level=2}",
                "level_failed {level=3}", "show_iap_product {goods_id=1001}", "iap_reward {stage=before}",
                "user_withdraw {coins=50}", "open_shop {}", "buy {count=2.0}"), logs("YolooEvents"));
    }

    @Test
    public void cloudConfigAndAbTestAnswerWithDefaultsForAbsentKeys() {
        start();
        Map<String, Object> fallback = new HashMap<>();
        // yl_max_verify_time already reads 60 from the cloud config; absent keys return the given
        // default, and for maps the very same fallback instance.
        assertEquals("60", bridge.getCloudConfig("yl_max_verify_time", "0"));
        assertEquals("none", bridge.getCloudConfig("absent", "none"));
        assertTrue(fallback == bridge.getCloudMapConfig("absent", fallback));
        Map<String, Object> shop = Collections.singletonMap("discount", (Object) "0.8");
        server("config").put("shop", shop);
        assertEquals(shop, bridge.getCloudMapConfig("shop", fallback));
        server("abtest").put("group", "b");
        assertEquals("b", bridge.getAbTest().get("group"));
    }

    @Test
    public void platformCallsAndBackKeyReachTheGameAdapter() {
        start();
        bridge.enterHomeScene();
        bridge.exitHomeScene();
        bridge.requstAuth();
        bridge.goGameCenter();
        bridge.exitGame();
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key on the game ends in exitGame a second time; the lines are read under the
        // tag written with a trailing colon.
        assertEquals(Arrays.asList("enterHomeScene", "exitHomeScene", "requestAuth", "goPlatformCenter", "exitGame", "exitGame"), logs("YolooSDK:"));
    }

    @Test
    public void feedbackGetsKeySecretNickAndExtraInfo() {
        start();
        YolooGamingSDKBridge.setAccountId("acc-7");
        bridge.goFeedbackActivity("{\"level\":\"3\"}");
        bridge.goFeedbackActivity("");
        idle();
        List<String> handed = logs("FeedbackAPI");
        // Entries 0 to 3 come from the first call: init, nick, the extra info JSON with the
        // account id, and open. Entry 6 is the extra info of the second call, which has no level
        // but carries device_id.
        assertEquals("init key=33445566 secret=9ff3bcff2243182040e21a35f4d81590", handed.get(0));
        assertEquals("nick=星辰物语:" + bridge.getDeviceId(), handed.get(1));
        assertTrue(handed.get(2).contains("\"level\":\"3\"") && handed.get(2).contains("\"account_id\":\"acc-7\""));
        assertEquals("open feedback", handed.get(3));
        assertFalse(handed.get(6).contains("level"));
        assertTrue(handed.get(6).contains("\"device_id\":\"" + bridge.getDeviceId() + "\""));
    }

    /**
     * True once VerifyName has logged a line starting with "real-name check on ".
     */
    private boolean realNameChecked() {
        for (String line : logs("VerifyName")) {
            if (line.startsWith("real-name check on ")) {
                return true;
            }
        }
        return false;
    }

    private void answerPermissions() {
        // Answers the game's permission request 10010 with empty arrays; the verify start waits
        // for this answer.
        game.onRequestPermissionsResult(10010, new String[0], new int[0]);
    }

    @Test
    public void accountIdCountsTheSecondVerifyStartWhichWaitsForPermissions() {
        start();
        YolooGamingSDKBridge.setAccountId("acc-1");
        // Setting the account id fills the events user details at once, but the real-name check
        // waits: two seconds without the permission answer are not enough, one second after it is.
        assertEquals("acc-1", YolooEvents.getUserDetails().get("account_id"));
        idleFor(2);
        assertFalse(realNameChecked());
        answerPermissions();
        idleFor(1);
        assertTrue(realNameChecked());
    }

    @Test
    public void realNameTimerWaitsMaxVerifyTimeUnlessForcedAndOneSecondInCheckMode() throws Exception {
        start();
        // With yl_force_verify false the check waits yl_max_verify_time, 60 seconds: nothing at
        // 59, the check at 60.
        server("config").put("yl_force_verify", false);
        answerPermissions();
        GalvarelActivity.startVerifyName();
        idleFor(59);
        assertFalse(realNameChecked());
        idleFor(1);
        assertTrue(realNameChecked());

        resetSdk();
        // After resetSdk, mCheck_mode set in the assets makes one second enough; the asset is set
        // after the reset because the reset nulls the cached properties.
        setAsset("mCheck_mode", "true");
        start();
        GalvarelActivity.startVerifyName();
        idleFor(1);
        assertTrue(realNameChecked());
    }

    @Test
    public void deviceIdStaysAndLogSwitchReachesEveryLogger() {
        start();
        String id = bridge.getDeviceId();
        assertNotNull(id);
        assertEquals(id, bridge.getDeviceId());

        // With logging off, neither events nor the ad load write anything; turning it back on
        // brings lines again under YolooSDK, YolooEvents and TopOn.
        YolooGamingSDKBridge.setLogEnabled(false);
        bridge.onEnterGame();
        bridge.loadVideoAd();
        assertTrue(ShadowLog.getLogs().isEmpty());
        YolooGamingSDKBridge.setLogEnabled(true);
        bridge.onEnterGame();
        bridge.loadInterstitialAd();
        assertTrue(logs("YolooSDK").contains("onEnterGame"));
        assertEquals(Arrays.asList("enter_game {}"), logs("YolooEvents"));
        assertEquals(Arrays.asList("interstitial load b62b01476b0e3c"), logs("TopOn"));
    }
}
