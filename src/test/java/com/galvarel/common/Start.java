package com.galvarel.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start, not a test (surefire runs only *Test classes): Robolectric is the host. It launches
 * GalvarelActivity, then each activity the app starts, answers each permission request by granting
 * it, and plays the engine: an AndroidListener that prints each callback, and the bridge calls
 * given as arguments ("name" or "name:arg:arg", e.g. loadVideoAd showVideo:coins payNow:1001; arguments left
 * out are null),
 * run in order on the main looper, which is idled (4 s of clock) after each.
 * mvn -q test-compile exec:exec@start -Dstart.args="loadVideoAd showVideo:coins"
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final List<Activity> activities = new ArrayList<>();
    private final Set<Object> answered = new HashSet<>();

    /**
     * Exits with 0 only if the run succeeded; failure traces are printed first.
     */
    public static void main(String[] args) {
        // Robolectric loads this class again in its sandbox, so the calls go by a property.
        System.setProperty("start.calls", String.join(" ", args).trim());
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        YolooGamingSDKBridge bridge = YolooGamingSDKBridge.getInstance();
        bridge.setAndroidListener(new AndroidListener() {
            @Override
            public void onCallbackAdToUnity(int flag, int code, String text) {
                System.out.println("callback " + flag + "/" + code + " " + text);
            }
        });
        launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), GalvarelActivity.class));
        host();
        String line = System.getProperty("start.calls", "");
        // An empty property means no calls, only the launch.
        for (String call : line.isEmpty() ? new String[0] : line.split("\\s+")) {
            // Arguments are split at colons, so an argument cannot contain one.
            String[] parts = call.split(":");
            System.out.println("call " + call);
            invoke(bridge, parts);
            host();
        }
    }

    private void invoke(YolooGamingSDKBridge bridge, String[] parts) throws Exception {
        // Takes the first public method with this name, with at least as many parameters as given
        // arguments, and with only int or String parameters. The order of getMethods is
        // unspecified, so overloads with the same name may pick either.
        for (Method method : YolooGamingSDKBridge.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(parts[0]) && types.length >= parts.length - 1 && plain(types)) {
                // Arguments left out are passed as null.
                Object[] args = new Object[types.length];
                for (int i = 0; i < parts.length - 1; i++) {
                    // A non-numeric argument for an int parameter throws NumberFormatException.
                    args[i] = types[i] == int.class ? (Object) Integer.parseInt(parts[i + 1]) : parts[i + 1];
                }
                Object ret = method.invoke(bridge, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("returned " + ret);
                }
                return;
            }
        }
        System.out.println("no bridge call " + parts[0] + " with " + (parts.length - 1) + " argument(s)");
    }

    private static boolean plain(Class<?>[] types) {
        for (Class<?> type : types) {
            if (type != int.class && type != String.class) {
                return false;
            }
        }
        return true;
    }

    private void launch(Intent intent) {
        System.out.println("started " + intent.getComponent().getClassName() + " " + intent.getExtras());
        activities.add(Robolectric.buildActivity(classOf(intent), intent).setup().get());
    }

    private Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The host's part: runs the main looper, starts what the app started, answers permissions.
     */
    private void host() {
        // Repeats rounds of 4 s of looper clock until a round neither starts an activity nor
        // answers a request.
        boolean acted = true;
        while (acted) {
            acted = false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                launch(next);
                acted = true;
            }
            // Iterates over a copy, because starting an activity adds to the list.
            for (Activity activity : new ArrayList<>(activities)) {
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                // The last request stays reported after it is answered; the set keeps each request
                // from being answered twice.
                if (request != null && answered.add(request)) {
                    System.out.println("permissions granted to " + activity.getClass().getSimpleName() + " (" + request.requestCode + ")");
                    int[] results = new int[request.requestedPermissions.length];
                    for (int i = 0; i < results.length; i++) {
                        results[i] = PackageManager.PERMISSION_GRANTED;
                    }
                    // Granted before the callback, so permission checks made inside it already see
                    // the grant.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                    acted = true;
                }
            }
        }
    }
}
