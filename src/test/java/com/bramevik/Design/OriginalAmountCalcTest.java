/*
 * Drives the original price screen, which works back from a discounted price and a rate to the
 * price before the discount. Each entry is stored through DiscountLogStore under a counter key,
 * with every value in its own field. As in the other calculator tests, enter retypes both inputs
 * and clicks calculate, and chooseFromLog checks that an entry chosen in the log refills and
 * recalculates the screen.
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

import database.DiscountLogStore;
import model.DiscountRecord;

@RunWith(RobolectricTestRunner.class)
public class OriginalAmountCalcTest {
    private OriginalAmountCalcActivity calc;

    @Before
    public void open() {
        calc = Robolectric.buildActivity(OriginalAmountCalcActivity.class).setup().get();
    }

    /**
     * Discounted price first, then rate. The price field regroups its text as it is typed.
     */
    private void enter(String discountedPrice, String rate) {
        retype(calc, R.id.baseprice_ed_discountprice, discountedPrice);
        retype(calc, R.id.baseprice_ed_discountrate, rate);
        click(calc, R.id.baseprice_btn_calculate);
    }

    private List<DiscountRecord> stored() {
        return new DiscountLogStore(RuntimeEnvironment.getApplication()).getAll();
    }

    /**
     * For 8000 at 20%, the original price is 8000 / (1 − 0.20) = 10000 and the discount is 10000 −
     * 8000 = 2000.
     */
    private void assertResultOf8000At20() {
        assertEquals("10,000", text(calc, R.id.baseprice_tv_baseprice));
        assertEquals("8,000", text(calc, R.id.baseprice_tv_discountprice));
        // The view named for the rate shows the discount amount, 2000.
        assertEquals("2,000", text(calc, R.id.baseprice_tv_discountrate));
        assertEquals("10,000", text(calc, R.id.baseprice_tv_total));
        assertTrue(shown(calc, R.id.baseprice_layout_amount));
    }

    @Test
    public void calculatesTheOriginalPriceStoresEachValueUnderItsNameAndRecalculatesAnEntryChosenInTheLog() {
        enter("8000", "20");
        assertEquals("8,000", text(calc, R.id.baseprice_ed_discountprice));
        assertResultOf8000At20();
        enter("45", "10");
        // 45 / (1 − 0.10) = 50.
        assertEquals("50", text(calc, R.id.baseprice_tv_baseprice));
        DiscountRecord first = stored().get(0);
        // Keys are counters written as strings, starting at 1 in entry order.
        assertEquals("1", first.getKey());
        // The record keeps the computed original price as well as both inputs. The delta of 0
        // requires exact doubles.
        assertEquals(10000, first.getBasePrice(), 0);
        assertEquals(8000, first.getDiscountPrice(), 0);
        assertEquals(20, first.getDiscountRate(), 0);
        assertEquals("2", stored().get(1).getKey());

        click(calc, R.id.baseprice_btn_clear);
        // Row 0 of the two rows is the 8000-at-20 entry.
        chooseFromLog(calc, R.id.baseprice_btn_log, OriginalAmountCalcLogActivity.class, R.id.rv_list_basepricelog, 2, 0);
        assertEquals("8,000", text(calc, R.id.baseprice_ed_discountprice));
        assertEquals("20", text(calc, R.id.baseprice_ed_discountrate));
        assertResultOf8000At20();
        // The rerun from the log adds a third row.
        assertEquals(3, stored().size());
    }

    @Test
    @Config(qualifiers = "de") // a locale that writes decimals with a comma
    public void aCommaDecimalLocaleAndAPriceEndingInADotGiveTheSameResult() {
        // A trailing dot under a comma-decimal locale still parses as 8000.
        enter("8000.", "20");
        assertResultOf8000At20();
        enter("100", "3");
        // 100 / 0.97 = 103.0927…, rounded to two decimals as 103.09.
        assertEquals("103.09", text(calc, R.id.baseprice_tv_baseprice));
    }

    @Test
    public void eachInvalidInputGetsItsMessageAndTheRateTakesWholeNumbersFrom1To100() {
        enter("", "20");
        assertEquals("Enter Discount Price", error(calc, R.id.baseprice_ed_discountprice));
        enter("80", "");
        assertEquals("Enter Discount Rate", error(calc, R.id.baseprice_ed_discountrate));
        enter(".", "20"); // a lone "." is completed to "0." as typed, and a price of 0 is refused
        assertEquals("0.", text(calc, R.id.baseprice_ed_discountprice));
        assertEquals("Enter Proper Value", error(calc, R.id.baseprice_ed_discountprice));
        // 100 can be typed in full but is refused at calculation.
        enter("80", "100");
        assertEquals("Enter Value Between 1 to 99.99", error(calc, R.id.baseprice_ed_discountrate));
        assertFalse(shown(calc, R.id.baseprice_layout_amount));
        // None of the refused attempts stored a row.
        assertEquals(0, stored().size());

        retype(calc, R.id.baseprice_ed_discountrate, "012.5"); // "0", "." and the 125 of "5" are dropped
        // This rate field refuses the dot, so only whole-number rates can be typed here, unlike on
        // the discount amount screen.
        assertEquals("12", text(calc, R.id.baseprice_ed_discountrate));
    }

    @Test
    public void clearEmptiesTheInputsAndHidesTheResults() {
        enter("80", "20");
        click(calc, R.id.baseprice_btn_clear);
        assertEquals("", text(calc, R.id.baseprice_ed_discountprice));
        assertEquals("", text(calc, R.id.baseprice_ed_discountrate));
        // Clear also empties the computed original price.
        assertEquals("", text(calc, R.id.baseprice_tv_baseprice));
        assertNull(error(calc, R.id.baseprice_ed_discountrate));
        assertFalse(shown(calc, R.id.baseprice_layout_amount));
    }
}
