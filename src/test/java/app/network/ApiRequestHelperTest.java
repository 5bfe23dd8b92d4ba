/*
 * Robolectric tests of ApiRequestHelper.submitRequest against the local feedback API server, run
 * from a dashboard screen. Request type 2 must pass its body to the callback, and two overlapping
 * requests must each dismiss their own progress dialog. A non-200 answer must raise an "Error"
 * alert with the server's message. A call that fails before it is sent must raise the alert titled
 * R.string.alert, carrying the exception's message. Offline, the no-network dialog must show and
 * the callback must never run. Answers arrive on the main looper, so each networked test waits
 * through TestApi.waitFor.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bramevik.Design.DashboardActivity;
import com.bramevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import base.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestHelperTest {
    /**
     * A real DashboardActivity, taken through its lifecycle by setup, serves as the BaseActivity
     * the helper needs.
     */
    private BaseActivity screen;

    @Before
    public void open() throws Exception {
        // Starts the server and points the client at it before any request; later calls return the
        // same server.
        TestApi.server();
        screen = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private AlertDialog alertAfter(Map<String, String> dict) throws Exception {
        // Request type 2 with a null callback, so only the alert it raises is observed.
        ApiRequestHelper.getInstance().submitRequest(screen, dict, 2, false, true, null, true);
        // Polls until an alert exists, since it is created when the answer is handled on the main
        // looper.
        TestApi.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void requestType2HandsTheAppDetailToTheCallback() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        ApiRequestHelper.getInstance().submitRequest(screen, Map.of("API_KEY", "1234"), 2, true, true, body::set, true);
        TestApi.waitFor(() -> body.get() != null);
        // The body text is the assertion message, so a failure shows what came back.
        assertTrue(body.get(), body.get().contains("\"AppName\":\"EMICalculator\""));
    }

    @Test
    public void overlappingRequestsEachCloseTheirOwnProgressDialog() throws Exception {
        AtomicInteger answers = new AtomicInteger();
        // Both requests are submitted before any answer is handled, so their progress dialogs are
        // open together.
        for (int i = 0; i < 2; i++) {
            ApiRequestHelper.getInstance().submitRequest(screen, Map.of("API_KEY", "1234"), 2, true, true,
                    body -> answers.incrementAndGet(), true);
        }
        TestApi.waitFor(() -> answers.get() == 2);
        // Exactly two dialogs were shown, and after both answers none is still showing: each
        // answer closed its own.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void anAnswerOtherThan200ShowsTheErrorAlert() throws Exception {
        // TestApi starts the server with "1234" as the valid key, so "4321" gets a non-200 answer.
        AlertDialog alert = alertAfter(Map.of("API_KEY", "4321"));
        assertEquals("Error", shadowOf(alert).getTitle());
        assertTrue(shadowOf(alert).getMessage().toString().contains("Invalid API key"));
    }

    @Test
    public void aFailedCallShowsTheAlertWithItsExceptionsMessage() throws Exception {
        AlertDialog alert = alertAfter(Map.of("API_KEY", "12\n34")); // no header may hold a line break
        assertEquals(screen.getString(R.string.alert), shadowOf(alert).getTitle());
        // The exception's message names the rejected header, so it contains API_KEY.
        assertTrue(shadowOf(alert).getMessage().toString().contains("API_KEY"));
    }

    @Test
    public void offlineTheNoNetworkDialogShowsAndNothingIsSent() {
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectivityChecker reports offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The callback fails the test if any answer arrives. The dialog is checked without
        // waiting, because it is shown before submitRequest returns.
        ApiRequestHelper.getInstance().submitRequest(screen, Map.of("API_KEY", "1234"), 2, true, true,
                response -> { throw new AssertionError("sent offline"); }, true);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.error_message_internet_connection), shadowOf(alert).getMessage());
    }
}
