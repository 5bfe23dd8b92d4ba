/*
 * Drives the discount amount screen as a user would: it types a price and a percentage rate,
 * presses calculate, clear or log, and reads back the formatted results, the field errors and the
 * rows kept by DatabaseHelper. enter empties both fields before typing, so each calculation starts
 * from fresh input. Within a test the database keeps every accepted calculation, and the
 * invalid-input test's count of 0 shows it starts empty in each test. The log round trip goes
 * through Screens.chooseFromLog, which hands the chosen entry back to the calculator as an
 * activity result.
 */
package com.bramevik.Design;

import static com.bramevik.Design.Screens.chooseFromLog;
import static com.bramevik.Design.Screens.click;
import static com.bramevik.Design.Screens.error;
import static com.bramevik.Design.Screens.retype;
import static com.bramevik.Design.Screens.shown;
import static com.bramevik.Design.Screens.text;
import static com.bramevik.Design.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bramevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DiscountAmountCalcTest {
    /**
     * This is rebuilt before each test, so no field text carries over between tests.
     */
    private DiscountAmountCalcActivity calc;

    @Before
    public void open() {
        // setup() brings the screen to resumed, the state in which clicks and typing behave as
        // they do for a user.
        calc = Robolectric.buildActivity(DiscountAmountCalcActivity.class).setup().get();
    }

    /**
     * Retyping is needed because the fields keep their text between calls. The order is price,
     * then rate, then calculate.
     */
    private void enter(String price, String rate) {
        retype(calc, R.id.discountprice_ed_amount, price);
        retype(calc, R.id.discountprice_ed_discountrate, rate);
        click(calc, R.id.discountprice_btn_calculate);
    }

    /**
     * These are the expected results for a price of 2000 at 15%. The saving is 2000 × 15 / 100 =
     * 300 and the payable is 2000 − 300 = 1700, with thousands grouped by commas.
     */
    private void assertResultOf2000At15() {
        // Only the amount line carries the rupee sign. The other values are plain grouped numbers.
        assertEquals("\u20B92,000", text(calc, R.id.discountprice_tv_amount));
        // The view named for the rate shows the saved amount, 300, not the 15% rate.
        assertEquals("300", text(calc, R.id.discountprice_tv_discountrate));
        assertEquals("1,700", text(calc, R.id.discountprice_tv_total));
        assertEquals("1,700", text(calc, R.id.discountprice_tv_discountprice));
        assertEquals("300", text(calc, R.id.discountprice_tv_yousaved));
        // Both result layouts become visible only after a valid calculation.
        assertTrue(shown(calc, R.id.discountprice_layout_discountprice) && shown(calc, R.id.discountprice_layout_saveprice));
    }

    @Test
    public void calculatesStoresEachResultAndRecalculatesAnEntryChosenInTheLog() {
        enter("2000", "15");
        // The price field regroups its own text as it is typed, so 2000 reads back as 2,000.
        assertEquals("2,000", text(calc, R.id.discountprice_ed_amount));
        assertResultOf2000At15();
        // A second valid entry gives the log two rows to choose from.
        enter("500", "10");
        // Each valid calculation adds exactly one row.
        assertEquals(2, new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllRecords().size());

        // Clearing first means the values that reappear afterwards can only come from the chosen
        // log entry.
        click(calc, R.id.discountprice_btn_clear);
        // Row 0 holds the 2000-at-15 entry, so the log lists the earlier entry first.
        chooseFromLog(calc, R.id.discountprice_btn_log, DiscountAmountCalcLogActivity.class,
                R.id.rv_list_discountpricelog, 2, 0);
        // The log result refills both inputs with the stored values, and the price is grouped
        // again.
        assertEquals("2,000", text(calc, R.id.discountprice_ed_amount));
        assertEquals("15", text(calc, R.id.discountprice_ed_discountrate));
        // No click follows, so the screen reruns the calculation itself when the log entry comes
        // back.
        assertResultOf2000At15();
        // The recalculation from the log is stored as a new row, which makes three.
        assertEquals(3, new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllRecords().size());
    }

    @Test
    @Config(qualifiers = "de") // a locale that writes decimals with a comma
    public void aCommaDecimalLocaleAndAPriceEndingInADotGiveTheSameResult() {
        // The expected strings are the same as under the default locale, so commas group thousands
        // and the dot stays the decimal separator, whatever the device locale.
        enter("2000", "15");
        assertResultOf2000At15();
        // A trailing dot must parse as 2000 rather than be refused.
        enter("2000.", "15");
        assertEquals("2,000", text(calc, R.id.discountprice_tv_amount));
        assertEquals("1,700", text(calc, R.id.discountprice_tv_total));
        // Both entries are listed, and row 0 is the first one, 2000 at 15.
        View row = chooseFromLog(calc, R.id.discountprice_btn_log, DiscountAmountCalcLogActivity.class,
                R.id.rv_list_discountpricelog, 2, 0);
        // Log rows show labelled values with two decimals, so 2000 becomes "Price ₹2,000.00" and
        // 15 becomes "Discount 15.00%", again with a dot under this locale.
        assertEquals("Price \u20B92,000.00", ((TextView) row.findViewById(R.id.row_tv_price)).getText().toString());
        assertEquals("Discount 15.00%", ((TextView) row.findViewById(R.id.row_tv_rate)).getText().toString());
    }

    @Test
    public void eachInvalidInputGetsItsMessageAndStoresNothing() {
        // With the price empty, both fields get a message, the rate field too, even though 15 was
        // typed.
        enter("", "15");
        assertEquals("Enter Main Price", error(calc, R.id.discountprice_ed_amount));
        assertEquals("Enter Discount", error(calc, R.id.discountprice_ed_discountrate));
        // With a price present, an empty rate gets its own message.
        enter("2000", "");
        assertEquals("Enter Discount", error(calc, R.id.discountprice_ed_discountrate));
        enter(".", "15"); // a lone "." is completed to "0." as typed, and a price of 0 is refused
        assertEquals("0.", text(calc, R.id.discountprice_ed_amount));
        assertEquals("Enter Proper Value", error(calc, R.id.discountprice_ed_amount));
        // The key filter lets 100 through, but the calculation refuses it, so the accepted range
        // is narrower than what can be typed.
        enter("2000", "100");
        assertEquals("100", text(calc, R.id.discountprice_ed_discountrate));
        assertEquals("Enter Value Between 1 to 99.99", error(calc, R.id.discountprice_ed_discountrate));
        // No refused attempt shows the result layout.
        assertFalse(shown(calc, R.id.discountprice_layout_discountprice));
        // None of the four refused attempts added a row.
        assertEquals(0, new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllRecords().size());
    }

    @Test
    public void rateKeysOutside1To100AreDroppedAndThePriceIsGroupedAsTyped() {
        // A lone 0 lies outside 1 to 100, so the rate filter drops it and the field stays empty.
        type(calc, R.id.discountprice_ed_discountrate, "0");
        assertEquals("", text(calc, R.id.discountprice_ed_discountrate));
        // Each key is checked against the value it would produce. The keys 1, 0 and 0 build 1, 10
        // and 100, and the final 5, which would make 1005, is dropped.
        type(calc, R.id.discountprice_ed_discountrate, "1005");
        assertEquals("100", text(calc, R.id.discountprice_ed_discountrate));

        // A leading dot gets a 0 inserted before it, giving 0.5.
        type(calc, R.id.discountprice_ed_amount, ".5");
        assertEquals("0.5", text(calc, R.id.discountprice_ed_amount));
        // Grouping is applied to the integer part and a trailing dot is kept, so the user can go
        // on typing decimals.
        retype(calc, R.id.discountprice_ed_amount, "1234567.");
        assertEquals("1,234,567.", text(calc, R.id.discountprice_ed_amount));
    }

    @Test
    public void clearEmptiesTheInputsAndHidesTheResults() {
        enter("2000", "15");
        click(calc, R.id.discountprice_btn_clear);
        assertEquals("", text(calc, R.id.discountprice_ed_amount));
        assertEquals("", text(calc, R.id.discountprice_ed_discountrate));
        // No error is left on the price field after clear.
        assertNull(error(calc, R.id.discountprice_ed_amount));
        // Neither result layout stays visible.
        assertFalse(shown(calc, R.id.discountprice_layout_discountprice) || shown(calc, R.id.discountprice_layout_saveprice));
    }
}
