/*
 * Checks what launching GalvarelActivity sets off. A splash activity starts with the asset's
 * splash placement. Pressing its start button makes the game ask for permissions with request code
 * 10010, and the platform adapter is initialised only after that request is answered. Check mode
 * prevents the splash, and so does a splash ad closed with true before the next launch.
 */
package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.milefen.adsdk.ovh.YolooGameAdapter;
import com.milefen.adsdk.ui.YolooSplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LaunchTest extends SdkTestBase {

    @Test
    public void launchStartsSplashWithAssetPlacementThenAsksPermissionsAndInitsPlatform() throws Exception {
        GalvarelActivity game = launch().get();
        Intent splash = shadowOf(app).peekNextStartedActivity();
        assertEquals(YolooSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("b62b0149d2a3f4", splash.getStringExtra("splash_placement_id"));
        // The bridge's context is the launched game activity itself.
        assertTrue(YolooGamingSDKBridge.getInstance().ctx == game);

        YolooSplashActivity activity = startNext(YolooSplashActivity.class).get();
        activity.findViewById(com.milefen.adsdk.R.id.imgbtn_start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(10010, request.requestCode);

        // The platform adapter holds no context until the permission answer arrives.
        assertNull(field(YolooGameAdapter.getInstance(), "ctx"));
        game.onRequestPermissionsResult(10010, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertSame(game, field(YolooGameAdapter.getInstance(), "ctx"));
    }

    @Test
    public void checkModeStartsNoSplash() throws Exception {
        setAsset("mCheck_mode", "true");
        launch();
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void closedSplashAdStopsTheNextLaunchSplash() throws Exception {
        launch();
        shadowOf(app).clearNextStartedActivities();
        // Closing with true outlasts resetSdk, so the next launch starts nothing.
        YolooGamingSDKBridge.getInstance().closeSplashAd(true);

        resetSdk();
        launch();
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
