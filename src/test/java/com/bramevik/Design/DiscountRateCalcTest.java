/*
 * Drives the discount rate screen. It takes an original price and a discounted price and shows the
 * percentage off, and each entry is stored through DiscountDbHelper under a time stamp used as its
 * key. enter retypes both fields and clicks calculate, and stored reads every row back through a
 * helper built on the Application context, so the screen and the test must share one database. One
 * test also runs the discount amount screen, to check that its entry stays out of this screen's
 * log.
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


import com.bramevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import database.DiscountDbHelper;
import model.DiscountRecord;

@RunWith(RobolectricTestRunner.class)
public class DiscountRateCalcTest {
    private DiscountRateCalcActivity calc;

    @Before
    public void open() {
        calc = Robolectric.buildActivity(DiscountRateCalcActivity.class).setup().get();
    }

    /**
     * Price first, then the discounted price. Both fields regroup their text as it is typed.
     */
    private void enter(String price, String discountedPrice) {
        retype(calc, R.id.discount_ed_amount, price);
        retype(calc, R.id.discount_ed_discountprice, discountedPrice);
        click(calc, R.id.discount_btn_calculate);
    }

    private List<DiscountRecord> stored() {
        return new DiscountDbHelper(RuntimeEnvironment.getApplication()).getAllRecords();
    }

    @Test
    public void calculatesTheRateStampsEachEntryAndRecalculatesAnEntryChosenInTheLog() {
        // an entry of another calculator's log is not listed here
        DiscountAmountCalcActivity other = Robolectric.buildActivity(DiscountAmountCalcActivity.class).setup().get();
        // The other screen's fields are fresh, so plain typing is enough there.
        type(other, R.id.discountprice_ed_amount, "100");
        type(other, R.id.discountprice_ed_discountrate, "10");
        click(other, R.id.discountprice_btn_calculate);

        // currentTime() gives the stamp format used as the key. Stamps taken before and after the
        // calculation bracket the stored key, and because the comparison is by string, the format
        // must sort in time order.
        String before = new DiscountDbHelper(calc).currentTime();
        enter("2000", "1500");
        assertEquals("2,000", text(calc, R.id.discount_ed_amount));
        assertEquals("1,500", text(calc, R.id.discount_ed_discountprice));
        // The rate is (2000 − 1500) / 2000 × 100 = 25, shown without decimals because it is whole.
        assertEquals("25", text(calc, R.id.discount_tv_discount));
        // The summary repeats both prices, grouped, and the rate.
        assertEquals("2,000", text(calc, R.id.dicount_tv_mainprice));
        assertEquals("1,500", text(calc, R.id.discount_tv_discountprice));
        assertEquals("25", text(calc, R.id.discount_tv_discountrare));
        assertTrue(shown(calc, R.id.discount_layout_discountrate));
        // Row 0 is the first entry stored by this screen, and its key is the time stamp.
        String stamp = stored().get(0).getKey();
        assertTrue(stamp.compareTo(before) >= 0 && stamp.compareTo(new DiscountDbHelper(calc).currentTime()) <= 0);

        enter("90", "60");
        // (90 − 60) / 90 × 100 = 33.333…, shown rounded to two decimals as 33.33.
        assertEquals("33.33", text(calc, R.id.discount_tv_discount));
        click(calc, R.id.discount_btn_clear);
        // Only this screen's two entries are listed, and row 0 is the 2000 and 1500 entry.
        chooseFromLog(calc, R.id.discount_btn_log, DiscountRateCalcLogActivity.class, R.id.rv_list_discountlog, 2, 0);
        assertEquals("2,000", text(calc, R.id.discount_ed_amount));
        assertEquals("1,500", text(calc, R.id.discount_ed_discountprice));
        // The chosen entry is recalculated without a click.
        assertEquals("25", text(calc, R.id.discount_tv_discount));
        // Three rows: the two typed entries and the one rerun from the log.
        assertEquals(3, stored().size());
    }

    @Test
    @Config(qualifiers = "de") // a locale that writes decimals with a comma
    public void aCommaDecimalLocaleAndPricesEndingInADotGiveTheSameResult() {
        // Both prices end in a dot yet parse as 90 and 60, and the rate comes out as with plain
        // numbers.
        enter("90.", "60.");
        assertEquals("33.33", text(calc, R.id.discount_tv_discount));
        // The trailing dot does not appear in the summary.
        assertEquals("90", text(calc, R.id.dicount_tv_mainprice));
        assertEquals("60", text(calc, R.id.discount_tv_discountprice));
    }

    @Test
    public void eachInvalidInputGetsItsMessageAndADiscountedPriceOf0Gives100() {
        // An empty price gets its message. The discounted price field is not checked in this case.
        enter("", "150");
        assertEquals("Enter Main Price", error(calc, R.id.discount_ed_amount));
        enter("200", "");
        assertEquals("Enter Discount Price", error(calc, R.id.discount_ed_discountprice));
        enter(".", "150"); // a lone "." is completed to "0." as typed, and a price of 0 is refused
        assertEquals("0.", text(calc, R.id.discount_ed_amount));
        assertEquals("Enter Proper Value", error(calc, R.id.discount_ed_amount));
        // A discounted price equal to the price is refused, so it must be strictly lower.
        enter("200", "200");
        assertEquals("Enter Discount Price Less then Original Amount", error(calc, R.id.discount_ed_discountprice));
        assertFalse(shown(calc, R.id.discount_layout_discountrate));
        // None of the refused attempts stored a row.
        assertEquals(0, stored().size());

        // Unlike the price, a discounted price of 0 is accepted, giving (200 − 0) / 200 × 100 =
        // 100.
        enter("200", "0");
        assertEquals("100", text(calc, R.id.discount_tv_discount));
    }

    @Test
    public void clearEmptiesTheInputsAndHidesTheResult() {
        enter("200", "150");
        click(calc, R.id.discount_btn_clear);
        assertEquals("", text(calc, R.id.discount_ed_amount));
        assertEquals("", text(calc, R.id.discount_ed_discountprice));
        // Clear also empties the rate result, not just the inputs.
        assertEquals("", text(calc, R.id.discount_tv_discount));
        assertNull(error(calc, R.id.discount_ed_amount));
        assertFalse(shown(calc, R.id.discount_layout_discountrate));
    }
}
