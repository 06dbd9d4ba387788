/*
 * Robolectric tests for LaunchActivity that never run managed code: the stubbed runtime writes a
 * log line under the tag "monoruntime" for each activation and each forwarded callback, and each
 * test drives the activity and then looks for one exact line. Expected strings follow the formats
 * built in TypeManager.Activate and Runtime.log, with arguments printed by Arrays.deepToString.
 * The last test instead checks the peer reference list by watching an object through a weak
 * reference across forced collections.
 */
package mwr.prd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Must equal the type name LaunchActivity passes to activation, or every Activate check below
     * fails.
     */
    private static final String MANAGED_TYPE = "MWR.Droid.MainActivity, MWR.Android";

    /**
     * Gathers the message text of every entry logged under Runtime.TAG; callers only test
     * membership, so order and repeats don't matter.
     */
    private static List<String> runtimeLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("monoruntime"))
            lines.add(item.msg);
        return lines;
    }

    /** Starts the app as a launcher does: the package's launch intent, taken to resumed. */
    @Test
    public void launchIntentStartsActivityToResumed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { events.add("created"); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { events.add("resumed"); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });

        // Resolved from the manifest's launcher entry; with none it is null and the next line
        // throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("mwr.prd");
        // Loaded by name rather than by referencing LaunchActivity, so the test proves the
        // manifest points at it.
        Class<? extends Activity> named = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(named, launch).setup().get();

        assertTrue(activity instanceof LaunchActivity);
        // Exact list equality proves created and resumed each fired once and in that order.
        assertEquals(List.of("created", "resumed"), events);
        // Empty signature and empty arguments mark the no-argument constructor's activation.
        assertTrue(runtimeLog().contains("Activate " + MANAGED_TYPE + " () []"));
        // A first launch has no saved state, so the forwarded Bundle prints as null.
        assertTrue(runtimeLog().contains("n_onCreate [null]"));
    }

    @Test
    public void permissionResultsReachTheHandlerUnchanged() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Built like the platform's answer to a permission request: names and grant results in
        // matching order.
        Intent result = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // Android hands a permission request's answer back as an activity result under this prefix.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"),
                ClassParameter.from(int.class, 7),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, result),
                ClassParameter.from(String.class, "test"));

        // Request code 7 and both arrays arrive as sent; PERMISSION_GRANTED and PERMISSION_DENIED
        // print as 0 and -1.
        assertTrue(runtimeLog().contains(
                "n_onRequestPermissionsResult [7, [android.permission.CAMERA, android.permission.RECORD_AUDIO], [0, -1]]"));
    }

    @Test
    public void layoutConstructorActivatesWithIdAndShowsLayout() {
        // Any layout works if it holds a view the test can find; this one has a TextView with id
        // text1.
        int layout = android.R.layout.simple_list_item_1;
        // ActivityController.of wraps an instance made here, since buildActivity only uses the
        // no-argument constructor.
        LaunchActivity activity = ActivityController.of(new LaunchActivity(layout)).setup().get();

        assertTrue(runtimeLog().contains("Activate " + MANAGED_TYPE + " (System.Int32, mscorlib) [" + layout + "]"));
        // Finding text1 proves the layout passed to the constructor became the content view.
        assertNotNull(activity.<TextView>findViewById(android.R.id.text1));
    }

    @Test
    public void referencesAreKeptUntilCleared() {
        LaunchActivity activity = new LaunchActivity();
        // Clearing while nothing is held must not throw.
        activity.monodroidClearReferences();
        // The peer is made in a separate method so this frame keeps no strong reference to it;
        // only the activity can keep it alive.
        WeakReference<Object> held = new WeakReference<>(addReference(activity));

        collectGarbage(held);
        // Still reachable after up to 20 collections, so the activity holds it strongly.
        assertNotNull(held.get());

        activity.monodroidClearReferences();
        collectGarbage(held);
        // Once cleared, nothing holds the peer and a collection reclaims it.
        assertNull(held.get());
    }

    private static Object addReference(LaunchActivity activity) {
        Object peer = new Object();
        activity.monodroidAddReference(peer);
        return peer;
    }

    private static void collectGarbage(WeakReference<?> ref) {
        // System.gc is only a request, so it is repeated up to 20 times and stops early once the
        // referent is gone.
        for (int i = 0; i < 20 && ref.get() != null; i++)
            System.gc();
    }
}
