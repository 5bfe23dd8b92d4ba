/*
 * Tests the feedback form against the local server that TestApi provides. A valid form is posted
 * with the app's fixed fields and then cleared. A refused post is reported by a toast and the
 * input is kept. Invalid fields are all flagged in one send, with no request made. A missing
 * connection is reported in a dialog. The post completes asynchronously, so tests wait for the
 * toast that ends it, and they compare the server's feedback count before and after to tell
 * whether a request was made.
 */
package com.bramevik.Design;

import static com.bramevik.Design.Screens.click;
import static com.bramevik.Design.Screens.error;
import static com.bramevik.Design.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bramevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.network.TestApi;
import feedbackapi.FeedbackApiServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * The field order that fill uses for its four values.
     */
    private static final int[] FIELDS = {R.id.feedback_tv_name, R.id.feedback_tv_mobile, R.id.feedback_tv_email,
            R.id.feedback_tv_remark};

    /**
     * The server the form posts to during tests. Its feedbacks() list holds what it has received.
     */
    private FeedbackApiServer api;
    private FeedbackActivity form;

    @Before
    public void open() throws Exception {
        // Obtained before the activity, so each test can count the feedbacks that already exist.
        api = TestApi.server();
        form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    /**
     * Sets each field's whole text at once, in FIELDS order, so exactly four values must be given.
     */
    private void fill(String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    @Test
    public void aValidFeedbackIsPostedWithTheKeyAndEveryFieldThenTheFormClears() throws Exception {
        // The server may hold feedbacks from earlier tests, so the new one is found by its index.
        int before = api.feedbacks().size();
        fill("Asha", "9876543210", "asha@mail.example", "Handy app");
        click(form, R.id.feedback_btn_send);
        // A progress dialog shows while the post is in flight.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        TestApi.waitFor(() -> "Your message has been sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> posted = api.feedbacks().get(before);
        // Besides the user's fields, the post carries the app name, version and platform. The
        // fourth field's text goes out as Message, and Remarks is sent empty.
        assertEquals(Map.of("AppName", "Discount Calculator", "VersionNo", "8", "Platform", "Android",
                "PersonName", "Asha", "Mobile", "9876543210", "Email", "asha@mail.example",
                "Message", "Handy app", "Remarks", ""), posted);
        for (int field : FIELDS) {
            assertEquals("", text(form, field));
        }
        // The progress dialog is dismissed once the post ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedFeedbackIsToldAndKeepsTheForm() throws Exception {
        // A name of one space passes the form's own checks, so a request is made, and the failure
        // toast follows.
        fill(" ", "", "", "Handy app");
        click(form, R.id.feedback_btn_send);
        TestApi.waitFor(() -> "Fail to submit feedback".equals(ShadowToast.getTextOfLatestToast()));
        // The input is kept after the failure, so the user can retry.
        assertEquals("Handy app", text(form, R.id.feedback_tv_remark));
    }

    @Test
    public void everyInvalidFieldGetsItsMessageAtOnceAndNothingIsSent() {
        int before = api.feedbacks().size();
        // Empty name and remark, a five-digit mobile and an email the form rejects each get their
        // own message in a single send.
        fill("", "12345", "a@b.c", "");
        click(form, R.id.feedback_btn_send);
        assertEquals("Enter Name", error(form, R.id.feedback_tv_name));
        assertEquals("Enter Valid Mobile Number", error(form, R.id.feedback_tv_mobile));
        assertEquals("Enter Valid Email Id", error(form, R.id.feedback_tv_email));
        assertEquals("Enter Remark", error(form, R.id.feedback_tv_remark));
        // Focus goes to the first invalid field, the name.
        assertTrue(form.findViewById(R.id.feedback_tv_name).isFocused());

        // A lone dot in every field is refused with the same generic message.
        fill(".", ".", ".", ".");
        click(form, R.id.feedback_btn_send);
        for (int field : FIELDS) {
            assertEquals("Invalid Input", error(form, field));
        }
        // No progress dialog was ever shown, so no send started.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, api.feedbacks().size());

        // Clear removes both the text and the errors.
        click(form, R.id.feedback_btn_clear);
        for (int field : FIELDS) {
            assertEquals("", text(form, field));
            assertNull(error(form, field));
        }
    }

    @Test
    public void withoutAConnectionTheSendIsRefusedInADialog() {
        int before = api.feedbacks().size();
        ConnectivityManager connectivity = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity shadow now reports no active network, which the form treats as offline
        // before posting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fill("Asha", "", "", "Handy app");
        click(form, R.id.feedback_btn_send);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.error_message_internet_connection), shadowOf(dialog).getMessage());
        assertEquals(before, api.feedbacks().size());
    }

    @Test
    public void aTouchOutsideTheFocusedFieldHidesTheKeyboard() {
        EditText name = form.findViewById(R.id.feedback_tv_name);
        name.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) form.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard has to be visible first, so that its hiding can be observed.
        keyboard.showSoftInput(name, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        shadowOf(form).setCurrentFocus(name); // Robolectric's activity does not follow the window's focus
        int[] onScreen = new int[2];
        name.getLocationOnScreen(onScreen);
        // A finger lifted inside the field keeps the keyboard.
        liftFingerAt(onScreen[0] + 10, onScreen[1] + 10);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // 100 px below the field's bottom is outside it, so the keyboard is hidden.
        liftFingerAt(onScreen[0] + 10, onScreen[1] + name.getHeight() + 100);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    /**
     * Only an ACTION_UP is dispatched, through the activity's dispatchTouchEvent, so the screen
     * must react on finger up alone.
     */
    private void liftFingerAt(int x, int y) {
        long now = SystemClock.uptimeMillis();
        form.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
