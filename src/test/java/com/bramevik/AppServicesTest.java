/*
 * Checks the app-wide services around the screens under Robolectric. The ads SDK must already be
 * initialised when a test starts. Every screen must report its name to the app's single default
 * analytics tracker. Each calculator screen must request a banner with its own ad unit. The app's
 * generated data binding mapper must only delegate to the library's base adapters mapper. Each
 * test builds real activities through the normal lifecycle, so what it observes is what the
 * Application and the screens set up themselves.
 */
package com.bramevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.databinding.DataBinderMapper;

import com.bramevik.Design.DashboardActivity;
import com.bramevik.Design.DiscountAmountCalcActivity;
import com.bramevik.Design.DiscountAmountCalcLogActivity;
import com.bramevik.Design.DiscountRateCalcActivity;
import com.bramevik.Design.DiscountRateCalcLogActivity;
import com.bramevik.Design.DoubleDiscountCalcActivity;
import com.bramevik.Design.OriginalAmountCalcActivity;
import com.bramevik.Design.OriginalAmountCalcLogActivity;
import com.bramevik.Design.SplashActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * What the Application starts (ads, analytics), the screens' banners and the data binding mapper.
 */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    @Test
    public void everyScreenReportsItsResumeAndPauseThroughTheTrackerOfTheAppsConfiguration() {
        // This is asserted before any activity is built, so initialisation must already have
        // happened when the runner created the Application.
        assertTrue(MobileAds.isInitialized());
        // The splash and dashboard screens are listed too, so every screen is expected to report
        // itself, not only the calculators.
        List<Class<? extends Activity>> screens = List.of(SplashActivity.class, DashboardActivity.class,
                DiscountAmountCalcActivity.class, DiscountAmountCalcLogActivity.class, DiscountRateCalcActivity.class,
                DiscountRateCalcLogActivity.class, OriginalAmountCalcActivity.class,
                OriginalAmountCalcLogActivity.class, DoubleDiscountCalcActivity.class);
        for (Class<? extends Activity> screen : screens) {
            // setup() drives the activity through create, start, resume and visible, so the resume
            // report has already happened when pause is called.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // Pausing after resume means both lifecycle reports have run before the tracker is
            // read.
            controller.pause();
            // "&cd" is the analytics screen-name field, and the expected value is the activity's
            // simple class name after "Image~", for example "Image~SplashActivity". The tracker is
            // shared, so a screen that failed to set it would leave the previous screen's name and
            // fail here.
            assertEquals("Image~" + screen.getSimpleName(), AppController.getInstance().getDefaultTracker().get("&cd"));
            // "&tid" is the tracking id. Matching it on every screen shows that they all report
            // through the one default tracker.
            assertEquals("UA-0000000-0", AppController.getInstance().getDefaultTracker().get("&tid"));
        }
    }

    @Test
    public void eachScreenLoadsItsBannerAdUnit() {
        // The screens and the ad unit strings below are paired by index. Adding a screen means
        // adding its unit at the same position.
        List<Class<? extends Activity>> screens = List.of(DiscountAmountCalcActivity.class,
                DiscountAmountCalcLogActivity.class, DiscountRateCalcActivity.class, DiscountRateCalcLogActivity.class,
                OriginalAmountCalcActivity.class, OriginalAmountCalcLogActivity.class, DoubleDiscountCalcActivity.class);
        int[] units = {R.string.banner_discount_price, R.string.banner_discount_price_log, R.string.banner_discount,
                R.string.banner_discount_log, R.string.banner_base_price, R.string.banner_base_price_log,
                R.string.banner_double_discount};
        // The loop runs over units.length, so both lists must keep the same length.
        for (int i = 0; i < units.length; i++) {
            // Every calculator layout must give its banner the shared id adView.
            AdView banner = Robolectric.buildActivity(screens.get(i)).setup().get().findViewById(R.id.adView);
            // The expected ad unit is read from the resources through the Application, so the test
            // follows whatever value the strings hold.
            assertEquals(RuntimeEnvironment.getApplication().getString(units[i]), banner.getAdUnitId());
            // isLoading shows that the screen requested an ad during setup. No ad response is
            // needed for this.
            assertTrue(banner.isLoading());
        }
    }

    @Test
    public void theMapperDependsOnTheBaseAdaptersAndBindsNoLayout() {
        // The unqualified name is the app's generated mapper in com.bramevik. The one named in the
        // assertion below belongs to the data binding library.
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        List<DataBinderMapper> dependencies = mapper.collectDependencies();
        // The app's mapper has exactly one dependency, the library's base adapters mapper.
        assertEquals(1, dependencies.size());
        assertTrue(dependencies.get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
        // The view's content does not matter. The layout id alone decides whether the app's mapper
        // has a binder, and for activity_feedback it has none.
        View view = new View(RuntimeEnvironment.getApplication());
        assertNull(mapper.getDataBinder(null, view, R.layout.activity_feedback));
        // The multi-root overload gives null as well.
        assertNull(mapper.getDataBinder(null, new View[]{view}, R.layout.activity_feedback));
        // The tag lookup gives 0, meaning the app's mapper knows no layout tag.
        assertEquals(0, mapper.getLayoutId("layout/activity_feedback_0"));
        // The app's mapper has no name for BR id 1.
        assertNull(mapper.convertBrIdToString(1));
    }
}
