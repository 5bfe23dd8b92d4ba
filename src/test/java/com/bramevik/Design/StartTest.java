/*
 * Robolectric checks of the start path. launch() resolves the package's launcher intent, asserts
 * that it names SplashActivity, and builds that activity with it. The helper drives the main
 * looper to show that the Dashboard starts only about two seconds after a given moment and that
 * the splash finishes. With storage permission granted no request is made; with it denied, request
 * 99 is made and each answer shows its snackbar text before the delay. The last test clicks each
 * Dashboard button and builds the opened screen from its intent.
 */
package com.bramevik.Design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.bramevik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The start job: the launcher, the storage permission, the delay and the Dashboard. The README's
 * start command runs launcherOpensDashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private SplashActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bramevik");
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** The Dashboard opens 2 s after the given time, and the splash finishes. */
    private static void assertDashboardOpensAfterDelay(SplashActivity splash, long from) {
        ShadowActivity shadow = shadowOf(splash);
        // Idles to 100 ms before the deadline: with from = 1000 and the clock at 1000 it idles
        // 1900 ms, and the further 200 ms ends at 3100, so the start must fall after 2900 and by
        // 3100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(from + 1900 - SystemClock.uptimeMillis()));
        // peek does not consume, so the later get still sees the first started activity.
        assertNull(shadow.peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(DashboardActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherOpensDashboard() {
        // Granted before launch, because the splash's check already happens during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashActivity splash = launch();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertDashboardOpensAfterDelay(splash, SystemClock.uptimeMillis());
    }

    @Test
    public void missingPermissionIsAskedAndEachAnswerIsToldThenTheDashboardOpens() {
        String[] answers = {"Permission Granted", "Permission Denied"};
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        for (int i = 0; i < answers.length; i++) {
            // Set on every pass so each fresh splash finds the permission missing.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
            SplashActivity splash = launch();
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            // The same code 99 is handed back to onRequestPermissionsResult below.
            assertEquals(99, request.requestCode);
            assertEquals(STORAGE, request.requestedPermissions[0]);
            // Consumed so the helper's later getNextStartedActivity returns the Dashboard, not
            // this dialog.
            shadowOf(splash).getNextStartedActivity(); // the system's permission dialog

            // Read before the answer is delivered, so the two-second delay is measured from the
            // answer rather than from launch.
            long answered = SystemClock.uptimeMillis();
            splash.onRequestPermissionsResult(99, request.requestedPermissions, new int[]{results[i]});
            shadowOf(Looper.getMainLooper()).idle();
            TextView snackbar = splash.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals(answers[i], snackbar.getText().toString());
            assertDashboardOpensAfterDelay(splash, answered);
        }
    }

    @Test
    public void eachDashboardButtonOpensItsScreenWithItsLayout() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Three parallel arrays: button k opens screens[k], whose layout must contain views[k];
        // for example the triple-discount button opens DoubleDiscountCalcActivity and expects
        // dd_cl_main.
        int[] buttons = {R.id.dashboard_btn_discount_amount, R.id.dashboard_btn_discount_rate,
                R.id.dashboard_btn_original_amount, R.id.dashboard_btn_triple_discount, R.id.dashboard_btn_feedback};
        Class<?>[] screens = {DiscountAmountCalcActivity.class, DiscountRateCalcActivity.class,
                OriginalAmountCalcActivity.class, DoubleDiscountCalcActivity.class, FeedbackActivity.class};
        int[] views = {R.id.cd_cl_main, R.id.discount_ll_display, R.id.baseprice_main, R.id.dd_cl_main,
                R.id.feedback_btn_send};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            // Each click's intent is taken off the dashboard's queue, so the next pass reads only
            // its own.
            Intent opened = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> screen =
                    Robolectric.buildActivity((Class<? extends Activity>) screens[i], opened).setup();
            assertNotNull(screen.get().findViewById(views[i]));
        }
    }
}
