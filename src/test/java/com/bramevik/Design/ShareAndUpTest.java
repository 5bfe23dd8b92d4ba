/*
 * Robolectric checks of sharing and Up navigation. The first test clicks each calculator's share
 * button twice, once with external storage mounted and once unmounted. Each click must start a
 * chooser wrapping a JPEG share intent whose text names the app. Only when storage is mounted does
 * that intent carry a content URI whose bytes start as a JPEG and which the resolver can delete.
 * The second test sends the home item to each calculator and log screen and expects it to finish.
 */
package com.bramevik.Design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bramevik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.util.List;

/**
 * The share button of each calculator, and Up/home on every screen that has it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndUpTest {

    @Test
    public void eachCalculatorSavesAJpegOfItsViewAndOffersItWithTheTextInAChooser() throws Exception {
        // Parallel to shareButtons: entry k of each belongs to the same calculator, so reordering
        // one list alone clicks a missing or wrong button.
        List<Class<? extends Activity>> calculators = List.of(DiscountAmountCalcActivity.class,
                DiscountRateCalcActivity.class, OriginalAmountCalcActivity.class, DoubleDiscountCalcActivity.class);
        int[] shareButtons = {R.id.discountprice_btn_share, R.id.discount_btn_share, R.id.baseprice_btn_share,
                R.id.dd_btn_share};
        for (int i = 0; i < 2 * shareButtons.length; i++) {
            // each calculator once with external storage mounted, then once without it
            boolean mounted = i < shareButtons.length;
            ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_UNMOUNTED);
            // i % 4 picks the calculator: i = 5 gives index 1, DiscountRateCalcActivity, on the
            // unmounted pass.
            Activity calculator = Robolectric.buildActivity(calculators.get(i % shareButtons.length)).setup().get();
            calculator.findViewById(shareButtons[i % shareButtons.length]).performClick();

            Intent chooser = shadowOf(calculator).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/jpeg", share.getType());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Discount Calculator"));
            Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
            if (!mounted) {
                assertNull(image);
                continue;
            }
            assertEquals("content", image.getScheme()); // a receiving app opens it through the file provider
            try (InputStream in = calculator.getContentResolver().openInputStream(image)) {
                byte[] start = new byte[2];
                assertEquals(2, in.read(start));
                // Java bytes are signed, so each is masked with 0xFF before joining. The bytes
                // 0xFF and 0xD8 read as -1 and -40, and (255 << 8) | 216 gives 0xFFD8, the JPEG
                // start-of-image marker.
                assertEquals(0xFFD8, ((start[0] & 0xFF) << 8) | (start[1] & 0xFF));
            }
            // Exactly one entry must be removed, so the saved image does not outlive its pass.
            assertEquals(1, calculator.getContentResolver().delete(image, null, null));
        }
    }

    @Test
    public void upClosesEachScreenThatShowsIt() {
        List<Class<? extends Activity>> screens = List.of(DiscountAmountCalcActivity.class,
                DiscountAmountCalcLogActivity.class, DiscountRateCalcActivity.class, DiscountRateCalcLogActivity.class,
                OriginalAmountCalcActivity.class, OriginalAmountCalcLogActivity.class, DoubleDiscountCalcActivity.class);
        for (Class<? extends Activity> type : screens) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            // The class name as message shows which screen stayed open.
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }
}
