/*
 * Exercises the double discount screen, which recomputes as the user types instead of waiting for
 * a button. It takes an amount and up to three rates, each stage applying its rate to the stage
 * before it, and a payable line shows the stage whose rate was last typed. The tests check the
 * stage values and the payable format, the input filters that keep only whole numbers with rates
 * in 1 to 100, the handling of amounts beyond the int range, and clear.
 */
package com.bramevik.Design;

import static com.bramevik.Design.Screens.click;
import static com.bramevik.Design.Screens.text;
import static com.bramevik.Design.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bramevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DoubleDiscountCalcTest {
    private DoubleDiscountCalcActivity calc;

    @Before
    public void open() {
        calc = Robolectric.buildActivity(DoubleDiscountCalcActivity.class).setup().get();
    }

    @Test
    public void threeChainedRatesGiveEachStageAndThePayableFollowsTheLastStage() {
        type(calc, R.id.dd_ed_amount, "1000");
        // The amount field groups its digits as they are typed.
        assertEquals("1,000", text(calc, R.id.dd_ed_amount));
        type(calc, R.id.rate1, "10");
        // Stage one is 1000 − 10% = 900.00, and the payable line copies it after the rupee sign
        // and a space.
        assertEquals("900.00", text(calc, R.id.amount1));
        assertEquals("\u20B9 900.00", text(calc, R.id.payableamount));
        type(calc, R.id.rate2, "20");
        // Stage two applies 20% to 900, not to 1000: 900 × 0.8 = 720.00.
        assertEquals("720.00", text(calc, R.id.amount2));
        assertEquals("\u20B9 720.00", text(calc, R.id.payableamount));
        type(calc, R.id.rate3, "5");
        // Stage three is 720 × 0.95 = 684.00.
        assertEquals("684.00", text(calc, R.id.amount3));
        // After the third stage the payable line has no space after the sign, unlike after the
        // first two.
        assertEquals("\u20B9684.00", text(calc, R.id.payableamount));

        // rate 1 changed later (to 100) recomputes stage one only, and the payable line follows it
        type(calc, R.id.rate1, "0");
        // Typing 0 after 10 makes rate 1 read 100, so stage one becomes 0.00. Stage two keeps its
        // earlier 720.00, so later stages are not recomputed.
        assertEquals("0.00", text(calc, R.id.amount1));
        assertEquals("720.00", text(calc, R.id.amount2));
        assertEquals("\u20B9 0.00", text(calc, R.id.payableamount));
    }

    @Test
    @Config(qualifiers = "de") // a locale that writes decimals with a comma
    public void aCommaDecimalLocaleAndAnAmountPastTheIntRangeGiveTheRightStages() {
        // 3000000000 is past the int maximum of 2147483647, so the amount must be held in a wider
        // type. Ten percent off gives 2700000000.00, with no grouping and a dot decimal under this
        // locale.
        type(calc, R.id.dd_ed_amount, "3000000000");
        type(calc, R.id.rate1, "10");
        assertEquals("2700000000.00", text(calc, R.id.amount1));
        type(calc, R.id.rate2, "20");
        assertEquals("2160000000.00", text(calc, R.id.amount2));
    }

    @Test
    public void fieldsTakeWholeNumbersOnlyAndRatesStayIn1To100() {
        type(calc, R.id.dd_ed_amount, "12.5");
        // The dot is dropped, so the keys 12.5 leave 125.
        assertEquals("125", text(calc, R.id.dd_ed_amount));
        for (int rate : new int[]{R.id.rate1, R.id.rate2, R.id.rate3}) {
            // In each rate field the 0 and the dot are dropped and 1, 0 and 0 build 100. The final
            // 5 would pass 100, so it is dropped too.
            type(calc, rate, "0.1005");
            assertEquals("100", text(calc, rate));
        }
        // With all three rates at 100, the last stage is 0.00.
        assertEquals("0.00", text(calc, R.id.amount3));
    }

    @Test
    public void clearEmptiesEveryFieldAndResultAndFocusesTheAmount() {
        type(calc, R.id.dd_ed_amount, "1000");
        type(calc, R.id.rate1, "10");
        type(calc, R.id.rate2, "20");
        type(calc, R.id.rate3, "5");
        click(calc, R.id.dd_btn_clear);
        for (int id : new int[]{R.id.dd_ed_amount, R.id.rate1, R.id.rate2, R.id.rate3, R.id.amount1, R.id.amount2,
                R.id.amount3, R.id.payableamount}) {
            // Inputs, stage results and the payable line are all emptied.
            assertEquals("", text(calc, id));
        }
        // Focus returns to the amount field, ready for new input.
        assertTrue(((EditText) calc.findViewById(R.id.dd_ed_amount)).isFocused());
    }
}
