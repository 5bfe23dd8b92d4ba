/*
 * Every helper looks its view up by id on the given activity and casts it, so a wrong id or view
 * type fails with a null or cast exception rather than an assertion. Typing goes through the
 * field's Editable so that the screens' own filters and watchers run, and chooseFromLog replaces
 * the framework's start-for-result and return with Robolectric's recorded intent and result
 * delivery.
 */
package com.bramevik.Design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * What a user does on a screen: typing key by key (through the field's filters and watchers),
 * reading, clicking, and choosing an entry in a log that a calculator opened.
 */
final class Screens {

    /**
     * Focus is requested first, as a user's tap would give it.
     */
    static void type(Activity screen, int fieldId, String keys) {
        EditText field = screen.findViewById(fieldId);
        field.requestFocus();
        for (char key : keys.toCharArray()) {
            // Inserting into the Editable runs the field's input filters and text watchers for
            // each key, unlike one setText. The selection end moves with each accepted key, so a
            // dropped key leaves the cursor in place.
            field.getText().insert(field.getSelectionEnd(), String.valueOf(key));
        }
    }

    /** Empties the field, then types the keys into it. */
    static void retype(Activity screen, int fieldId, String keys) {
        ((EditText) screen.findViewById(fieldId)).setText("");
        // Typing starts at the cursor of the now empty field.
        type(screen, fieldId, keys);
    }

    static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    /**
     * Returns null when the field shows no error.
     */
    static CharSequence error(Activity screen, int fieldId) {
        return ((TextView) screen.findViewById(fieldId)).getError();
    }

    /**
     * performClick runs the click listener at once, on the test's thread.
     */
    static void click(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as false.
     */
    static boolean shown(Activity screen, int viewId) {
        return screen.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks the calculator's Log button, checks that the log opened for request code 4 lists
     * the given number of entries, chooses the entry at row and hands the log's result back.
     * Returns the chosen row.
     */
    static View chooseFromLog(Activity calculator, int logButtonId, Class<? extends Activity> logScreen,
                              int listId, int entries, int row) {
        click(calculator, logButtonId);
        // Robolectric records the intent started for a result instead of launching it.
        ShadowActivity.IntentForResult opened = shadowOf(calculator).getNextStartedActivityForResult();
        assertEquals(4, opened.requestCode);
        assertEquals(logScreen.getName(), opened.intent.getComponent().getClassName());
        // The log is built from the recorded intent, so whatever extras the calculator put in
        // reach it.
        Activity log = Robolectric.buildActivity(logScreen, opened.intent).setup().get();
        RecyclerView list = log.findViewById(listId);
        // Under Robolectric the list has no window to size it. Measuring and laying it out at 480
        // × 2000 binds the rows, so a holder exists for the chosen position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(entries, list.getAdapter().getItemCount());
        // The holder is null for a row outside the laid-out area, so row must fit in 2000 px.
        View chosen = list.findViewHolderForAdapterPosition(row).itemView;
        chosen.performClick();
        // The row click must finish the log.
        assertTrue(log.isFinishing());
        // Delivers the log's result code and data to the calculator's onActivityResult, as the
        // framework would on return.
        shadowOf(calculator).receiveResult(opened.intent, shadowOf(log).getResultCode(), shadowOf(log).getResultIntent());
        return chosen;
    }

    private Screens() {
    }
}
