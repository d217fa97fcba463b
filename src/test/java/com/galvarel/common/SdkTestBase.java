/*
 * Subclasses call launch() and then startNext() in sequence, because startNext consumes the intent
 * the previous step started. idle and idleFor move only the looper clock, never wall time.
 * callbacks and engine are instance fields, and JUnit builds a new instance per test, so each test
 * starts with an empty list.
 */
package com.galvarel.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.milefen.adsdk.YolooAdSDK;
import com.milefen.adsdk.adapter.YolooAdapterManager;
import com.milefen.adsdk.ovh.YolooGameAdapter;
import com.milefen.adsdk.ui.YolooLaunchActivity;
import com.milefen.adsdk.ui.YolooSplashActivity;
import com.milefen.gaming.GameSDK;
import com.milefen.gaming.ServerData;
import com.milefen.gaming.YolooEvents;
import com.milefen.gaming.service.LocalConfigManager;
import com.milefen.gaming.toolbox.Toolbox;
import com.milefen.gaming.toolbox.payment.PayTools;
import com.milefen.gaming.toolbox.realname.verifyname.VerifyName;
import com.milefen.gaming.toolbox.update.UpdateManager;
import com.milefen.gaming.utils.Logger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Shared set-up of the tests: Robolectric keeps one class loader for many tests, so the SDK's
 * static state is cleared before each; helpers launch the app as the host does and record what
 * reaches the engine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Only these classes have their non-final static fields cleared; state held in any other class
     * carries over into the next test.
     */
    private static final Class<?>[] STATEFUL = {GalvarelActivity.class, YolooSplashConfig.class,
            YolooGamingSDKBridge.class, PropertiesUtils.class, YolooAdapterManager.class, YolooGameAdapter.class,
            YolooSplashActivity.class, YolooLaunchActivity.class, YolooAdSDK.class, GameSDK.class, ServerData.class,
            YolooEvents.class, Logger.class, LocalConfigManager.class, Toolbox.class, PayTools.class,
            VerifyName.class, UpdateManager.class};

    protected final List<String> callbacks = new ArrayList<>();
    /**
     * Each entry is flag/code, followed by a space and the text only when text is not empty; for
     * example flag 1005, code 1 and empty text give "1005/1". A null text throws on isEmpty.
     */
    protected final AndroidListener engine = new AndroidListener() {
        @Override
        public void onCallbackAdToUnity(int flag, int code, String text) {
            callbacks.add(flag + "/" + code + (text.isEmpty() ? "" : " " + text));
        }
    };
    protected Application app;

    /**
     * Booleans become false, ints 0, longs 0L and every other type null, so a static of another
     * primitive type such as float makes set throw. Fields typed Logger and the one named
     * FIELD_KEY_USER_REB keep their values. Tests also call this mid-way to play a new process.
     */
    @Before
    public void resetSdk() throws Exception {
        for (Class<?> type : STATEFUL) {
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() != Logger.class
                        && !field.getName().equals("FIELD_KEY_USER_REB")) {
                    field.setAccessible(true);
                    Class<?> t = field.getType();
                    field.set(null, t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null);
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
    }

    /**
     * Overrides one value of the assets file for this test.
     */
    protected static void setAsset(String key, String value) throws Exception {
        // Reading a key first fills the static properties field, which is then changed in place;
        // the override lasts until resetSdk nulls that field.
        PropertiesUtils.getBasicConfigValueFromAssets(key);
        Field field = PropertiesUtils.class.getDeclaredField("properties");
        field.setAccessible(true);
        ((Properties) field.get(null)).setProperty(key, value);
    }

    /**
     * Returns ServerData's map for the section; tests put values into it, such as under config and
     * abtest, to play cloud answers.
     */
    protected static Map<String, Object> server(String section) {
        return ServerData.section(section);
    }

    /**
     * Looks up the declared field, walking up the superclasses until one declares it; passing a
     * Class reads a static field. If no class in the chain declares it, getSuperclass reaches null
     * and getDeclaredField then throws NullPointerException.
     */
    protected static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner instanceof Class ? null : owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }

    /**
     * Runs every task due now on the paused main looper without moving its clock.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward by whole seconds and runs the tasks that fall due; timers
     * such as the three-second ad end rely on it.
     */
    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * setup takes the activity through create, start, resume and visible; idle then runs the
     * posted tasks, so any start requests are queued before startNext reads them.
     */
    protected ActivityController<GalvarelActivity> launch() {
        ActivityController<GalvarelActivity> controller = Robolectric.buildActivity(GalvarelActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Starts the activity that the app asked for last, as the host would.
     */
    protected <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        // Consumes the next started intent; a missing start, or a start of another class, fails
        // the test and names the intent it found.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected a start of " + type.getSimpleName() + ", got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /**
     * Keeps only INFO messages, in logged order; lines of other levels under the same tag are left
     * out.
     */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == Log.INFO) {
                messages.add(item.msg);
            }
        }
        return messages;
    }
}
