/*
 * Drives the SDK's screens through Robolectric as a host would. Each test launches
 * GalvarelActivity with launch(), starts the activity it asked for with startNext, then clicks
 * views, advances the main looper clock and checks finishing state, started intents, toasts, INFO
 * log lines and requested permissions. The field game keeps the current game controller, so
 * permission requests and window overlays can still be read from it after the splash has finished.
 * laterSplash completes one consent, tears everything down and calls resetSdk, so only state the
 * SDK kept outside static fields carries into the second launch and selects the later-start path.
 */
package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.milefen.adsdk.R;
import com.milefen.adsdk.YolooAdError;
import com.milefen.adsdk.YolooSplashAdListener;
import com.milefen.adsdk.activity.YolooPolicyActivity;
import com.milefen.adsdk.ovh.YolooGameAdapter;
import com.milefen.adsdk.ui.YolooLaunchActivity;
import com.milefen.adsdk.ui.YolooSplashActivity;
import com.milefen.adsdk.ui.YolooSplashView;
import com.milefen.adsdk.view.TipsView;
import com.milefen.adsdk.view.YolooInfoView;
import com.milefen.gaming.service.LocalConfigManager;
import com.milefen.gaming.toolbox.realname.verifyname.VerifyName;
import com.yoloo.topono.SplashToponAdSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Consent, launch splash ad, policy page, in-app splash, YolooSplashConfig.
 */
public class ScreensTest extends SdkTestBase {
    /**
     * Controller of the game activity from the latest launch; tests read its permission requests
     * and finishing state from it and drive its lifecycle for background trips.
     */
    private ActivityController<GalvarelActivity> game;

    /**
     * First-start path: the game launch must have asked for YolooSplashActivity, otherwise
     * startNext fails the test with the intent it found.
     */
    private YolooSplashActivity firstSplash() {
        game = launch();
        return startNext(YolooSplashActivity.class).get();
    }

    /**
     * Launches a second time, after a first start that went through the consent and closed; the
     * assets file holds the given key and value pairs then.
     */
    private ActivityController<YolooSplashActivity> laterSplash(String... asset) throws Exception {
        game = launch();
        ActivityController<YolooSplashActivity> first = startNext(YolooSplashActivity.class);
        // Clicking start with the checkbox left in its initial state completes consent and records
        // the start, as checkboxSwapsImagesAndStartNeedsIt shows.
        first.get().findViewById(R.id.imgbtn_start).performClick();
        // Both activities are destroyed before resetSdk, so the second launch builds fresh ones on
        // state that resetSdk has cleared.
        first.pause().stop().destroy();
        game.pause().stop().destroy();
        resetSdk();
        // Arguments come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // at the last key. They are written after resetSdk, which nulls the cached properties, and
        // before the launch that reads them.
        for (int i = 0; i < asset.length; i += 2) {
            setAsset(asset[i], asset[i + 1]);
        }
        game = launch();
        return startNext(YolooSplashActivity.class);
    }

    /**
     * Searches only the direct children of the window's decor view, so the overlays checked here
     * are found beside the content frame and nested views are not searched; returns the first
     * child of the given type, or null if none.
     */
    private static <T extends View> T overlay(Activity activity, Class<T> type) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (type.isInstance(decor.getChildAt(i))) {
                return type.cast(decor.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks one start, in the
     * order the starts were made; with no start left the intent is null and the call fails with
     * NullPointerException.
     */
    private void assertPolicyStarted(String type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(YolooPolicyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("activity_type"));
    }

    /**
     * Uses the first occurrence of title and inspects the spans covering its first character: the
     * colour span must use color_dialog_blue, and invoking the clickable span's onClick must start
     * the policy page of policyType.
     */
    private void tapTitle(TextView message, String title, String policyType) {
        Spanned text = (Spanned) message.getText();
        int at = text.toString().indexOf(title);
        assertEquals(message.getResources().getColor(R.color.color_dialog_blue), text.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor());
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(message);
        assertPolicyStarted(policyType);
    }

    @Test
    public void firstStartConsentLinksOpenPoliciesAndAgreeRemovesIt() {
        YolooSplashActivity splash = firstSplash();
        YolooInfoView info = overlay(splash, YolooInfoView.class);
        TextView message = info.findViewById(R.id.tv_info_message);
        // The user agreement title opens type 2 and the privacy policy title type 1, the same
        // codes the splash's own buttons use.
        tapTitle(message, "《用户协议》", "2");
        tapTitle(message, "《隐私政策》", "1");

        // Agreeing detaches the consent overlay but leaves the splash open; finishing waits for
        // the start button.
        info.findViewById(R.id.btn_info_agree).performClick();
        assertNull(info.getParent());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void disagreeFinishesSplashAndGame() {
        YolooSplashActivity splash = firstSplash();
        // Disagreeing finishes the splash and also the game activity behind it.
        overlay(splash, YolooInfoView.class).findViewById(R.id.btn_info_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void checkboxSwapsImagesAndStartNeedsIt() {
        YolooSplashActivity splash = firstSplash();
        ImageButton checkbox = splash.findViewById(R.id.yl_imgbtn_checkbox);
        // The first click unticks the checkbox and shows yl_kongbai, so the checkbox starts
        // ticked.
        checkbox.performClick();
        assertEquals(R.drawable.yl_kongbai, shadowOf(checkbox.getDrawable()).getCreatedFromResId());
        // While unticked, start only shows the toast: the splash stays open and no start is
        // recorded.
        splash.findViewById(R.id.imgbtn_start).performClick();
        assertEquals("继续游戏前请先同意隐私政策", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        assertFalse(LocalConfigManager.getInstance().isHaveStarted());

        checkbox.performClick();
        assertEquals(R.drawable.yl_duigou, shadowOf(checkbox.getDrawable()).getCreatedFromResId());
        // Start is clicked twice, yet exactly one "start permission" line may be logged, so the
        // second click must not request again.
        splash.findViewById(R.id.imgbtn_start).performClick();
        splash.findViewById(R.id.imgbtn_start).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(1, logs("YolooSDK").stream().filter("start permission"::equals).count());
        assertTrue(LocalConfigManager.getInstance().isHaveStarted());
        // The request with code 10010 is made on the game activity, not on the finishing splash.
        assertEquals(10010, shadowOf(game.get()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void ageTipsAuthorLineAndPolicyButtons() {
        YolooSplashActivity splash = firstSplash();
        // The age image opens a TipsView whose content must equal the age_tips value from the
        // assets file; its close button detaches it.
        splash.findViewById(R.id.age_img).performClick();
        TipsView tips = overlay(splash, TipsView.class);
        assertEquals("适龄提示", ((TextView) tips.findViewById(R.id.tv_tips_title)).getText().toString());
        assertEquals(PropertiesUtils.getBasicConfigValueFromAssets("age_tips"), ((TextView) tips.findViewById(R.id.tv_tips_content)).getText().toString());
        tips.findViewById(R.id.btn_tips_close).performClick();
        assertNull(tips.getParent());

        assertEquals("著作权人：星辰互娱网络科技有限公司  软著登记号：2026SR0123456", ((TextView) splash.findViewById(R.id.tv_author)).getText().toString());
        // The privacy button starts policy type 1 and the user protocol button type 2, each
        // checked by consuming one started intent.
        splash.findViewById(R.id.btn_provicy).performClick();
        assertPolicyStarted("1");
        splash.findViewById(R.id.btn_user_protocol).performClick();
        assertPolicyStarted("2");
    }

    @Test
    public void closedPolicySkipsConsentAndRecordsTheStart() throws Exception {
        // With close_policy set before the launch, the consent overlay never appears and the
        // splash finishes at once while still recording the start.
        setAsset("close_policy", "true");
        YolooSplashActivity splash = firstSplash();
        assertNull(overlay(splash, YolooInfoView.class));
        assertTrue(splash.isFinishing());
        assertTrue(LocalConfigManager.getInstance().isHaveStarted());
    }

    @Test
    public void laterStartShowsSplashAdThenPermissions() throws Exception {
        YolooSplashActivity splash = laterSplash().get();
        assertNull(overlay(splash, YolooInfoView.class));
        // The ad view is the only child of splash_ad_contain, and its impression is logged with
        // the placement id.
        assertEquals(1, ((FrameLayout) splash.findViewById(R.id.splash_ad_contain)).getChildCount());
        assertTrue(logs("YolooEvents").contains("splash_impression {placement_id=b62b0149d2a3f4}"));
        ((FrameLayout) splash.findViewById(R.id.splash_ad_contain)).getChildAt(0).performClick();
        assertTrue(logs("YolooEvents").contains("splash_click {}"));
        // A click on the ad is logged but closes nothing, and no permission is requested while the
        // ad shows.
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(game.get()).getLastRequestedPermission());

        // Three seconds of looper clock end the ad; the splash then finishes and the game requests
        // permissions with 10010.
        idleFor(3);
        assertTrue(splash.isFinishing());
        assertEquals(10010, shadowOf(game.get()).getLastRequestedPermission().requestCode);
    }

    /** A splash network that never answers. */
    @Implements(SplashToponAdSDK.class)
    public static class SilentSplashNetwork {
        /**
         * Robolectric runs this empty body in place of the real constructor, so no ad is loaded
         * and the listener passed in is never called.
         */
        @Implementation
        protected void __constructor__(Activity activity, ViewGroup parent, String placementId, YolooSplashAdListener listener) {
        }
    }

    /**
     * instrumentedPackages makes Robolectric instrument the com.yoloo.topono classes, which the
     * shadow needs in order to apply to them.
     */
    @Test
    @Config(instrumentedPackages = "com.yoloo.topono", shadows = SilentSplashNetwork.class)
    public void laterStartClosesAfterTenSecondsWithoutAnAdResult() throws Exception {
        YolooSplashActivity splash = laterSplash().get();
        // At nine seconds the splash is still open; the tenth second of looper clock closes it
        // without any ad result, and the permission request follows.
        idleFor(9);
        assertFalse(splash.isFinishing());
        idleFor(1);
        assertTrue(splash.isFinishing());
        assertEquals(10010, shadowOf(game.get()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void laterStartWithoutPlacementClosesAtOnce() throws Exception {
        // With mPlacementId_splash_all set to "xxx", the splash intent carries no placement extra
        // and the splash finishes without waiting for an ad.
        YolooSplashActivity splash = laterSplash("mPlacementId_splash_all", "xxx").get();
        assertNull(splash.getIntent().getStringExtra("splash_placement_id"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchActivityShowsAdAndClosesWhenItEnds() {
        // YolooLaunchActivity is built directly with a placement extra, without going through the
        // game.
        Intent intent = new Intent(app, YolooLaunchActivity.class).putExtra("splash_placement_id", "b62b0149d2a3f4");
        YolooLaunchActivity launch = Robolectric.buildActivity(YolooLaunchActivity.class, intent).setup().get();
        idle();
        assertEquals(1, ((FrameLayout) launch.findViewById(R.id.splash_ad_contain)).getChildCount());
        assertFalse(launch.isFinishing());
        // It finishes when the ad ends after three seconds of looper clock.
        idleFor(3);
        assertTrue(launch.isFinishing());

        // Built without the extra, it finishes right after setup.
        assertTrue(Robolectric.buildActivity(YolooLaunchActivity.class).setup().get().isFinishing());
    }

    @Test
    public void policyPageByTypeAndBack() {
        launch();
        // Each case pairs an activity_type extra with the expected title; a null extra falls back
        // to the privacy policy.
        String[][] cases = {{"1", "隐私政策"}, {"2", "用户协议"}, {null, "隐私政策"}};
        for (String[] c : cases) {
            Intent intent = new Intent(app, YolooPolicyActivity.class).putExtra("activity_type", c[0]);
            YolooPolicyActivity page = Robolectric.buildActivity(YolooPolicyActivity.class, intent).setup().get();
            assertEquals(c[1], ((TextView) page.findViewById(R.id.tv_policy_title)).getText().toString());
            String text = ((TextView) page.findViewById(R.id.tv_policy_txt)).getText().toString();
            assertTrue(text.contains("星辰物语"));
            assertFalse(text.contains("我们游戏") || text.contains("本游戏"));
            // The text must name the game and contain neither generic phrase; the company name
            // appears only when a type was given.
            assertEquals(c[0] != null, text.contains("星辰互娱网络科技有限公司"));
            page.findViewById(R.id.btn_back).performClick();
            assertTrue(page.isFinishing());
        }
        // The bridge's showPolicyPage also starts YolooPolicyActivity once the looper has run.
        YolooGamingSDKBridge.getInstance().showPolicyPage();
        idle();
        assertEquals(YolooPolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The game goes to the background for the given milliseconds of wall time (the SDK measures it
     * with System.currentTimeMillis) and comes back; the cloud interval is one second.
     */
    private void background(long millis) throws Exception {
        // The interval is set before leaving, so the check on return compares against one second.
        // Real sleeping is required because idleFor moves only the looper clock: 1100 ms clears
        // the one-second interval by 100 ms, while 0 ms stays under it.
        server("config").put("yl_inner_splash_interval", 1L);
        game.pause().stop();
        Thread.sleep(millis);
        game.start().resume();
        idle();
    }

    /**
     * Brings the game past a later start: the splash ad ends after three seconds and the splash is
     * destroyed, so the game is the remaining activity.
     */
    private void laterStartClosed() throws Exception {
        ActivityController<YolooSplashActivity> splash = laterSplash();
        idleFor(3);
        splash.pause().stop().destroy();
    }

    @Test
    public void inAppSplashAfterLongBackgroundOverlaysTheGameUntilTheAdEnds() throws Exception {
        laterStartClosed();
        background(1100);
        // The in-app splash is a YolooSplashView added to the game's own window holding one ad
        // view; it detaches when the ad ends three seconds later.
        YolooSplashView view = overlay(game.get(), YolooSplashView.class);
        assertEquals(1, view.getChildCount());
        idleFor(3);
        assertNull(view.getParent());
    }

    @Test
    public void noInAppSplashAfterShortBackgroundDuringRewardOrWhenClosed() throws Exception {
        laterStartClosed();
        // A zero-length trip is under the interval, so no splash appears.
        background(0);
        assertNull(overlay(game.get(), YolooSplashView.class));
        // With adIsShown set, a long trip still shows no splash.
        YolooGamingSDKBridge.adIsShown = true;
        background(1100);
        assertNull(overlay(game.get(), YolooSplashView.class));
        // adIsShown is cleared first, so the last case tests only closeSplashAd(true), after which
        // a long trip shows no splash.
        YolooGamingSDKBridge.adIsShown = false;
        YolooGamingSDKBridge.getInstance().closeSplashAd(true);
        background(1100);
        assertNull(overlay(game.get(), YolooSplashView.class));
    }

    @Test
    public void splashConfigServesTheGamesOwnActivity() throws Exception {
        // A plain Activity is the game's own activity here, given to YolooSplashConfig instead of
        // GalvarelActivity.
        ActivityController<Activity> ownCtl = Robolectric.buildActivity(Activity.class).setup();
        Activity own = ownCtl.get();
        // The listener passes the no-ad and dismiss callbacks back to YolooSplashConfig.
        YolooSplashConfig.onYolooCreate(own, new YolooSplashActivity.SplashActivityListener() {
            @Override
            public void onActivityNoAdError(YolooAdError error) {
                YolooSplashConfig.onActivityNoAdError(error);
            }

            @Override
            public void onActivityShowAd() {
            }

            @Override
            public void onActivityDismiss() {
                YolooSplashConfig.onActivityDismiss();
            }
        });
        idle();
        ActivityController<YolooSplashActivity> splashCtl = startNext(YolooSplashActivity.class);
        YolooSplashActivity splash = splashCtl.get();
        // The splash started for the plain activity carries the placement extra.
        assertEquals("b62b0149d2a3f4", splash.getIntent().getStringExtra("splash_placement_id"));
        splash.findViewById(R.id.imgbtn_start).performClick();
        // The permission request goes to the game's own activity; passing its result through
        // YolooSplashConfig leaves that activity as the game adapter's ctx.
        assertEquals(10010, shadowOf(own).getLastRequestedPermission().requestCode);
        YolooSplashConfig.onRequestPermissionsResult(10010, new String[0], new int[0]);
        assertSame(own, field(YolooGameAdapter.getInstance(), "ctx"));

        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).setup();
        // updateCurrentActivity moves both the bridge's mActivity and VerifyName's activity to the
        // new activity.
        YolooSplashConfig.updateCurrentActivity(next.get());
        assertSame(next.get(), YolooGamingSDKBridge.getInstance().mActivity);
        assertSame(next.get(), field(VerifyName.getInstance(), "activity"));

        // Same trip as background(), but made on next after the earlier activities are destroyed,
        // so the in-app splash attaches to the current activity.
        server("config").put("yl_inner_splash_interval", 1L);
        splashCtl.pause().stop().destroy();
        ownCtl.pause().stop().destroy();
        next.pause().stop();
        Thread.sleep(1100);
        next.start().resume();
        idle();
        YolooSplashView view = overlay(next.get(), YolooSplashView.class);
        assertEquals(1, view.getChildCount());
        idleFor(3);
        assertNull(view.getParent());
    }
}
