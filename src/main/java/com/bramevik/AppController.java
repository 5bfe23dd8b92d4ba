/*
 * Application class that starts the mobile ads SDK and Google Analytics when the process starts,
 * and gives the screens one place to send analytics hits. onCreate stores the running application
 * in the static instance and sets the shared analytics object. getDefaultTracker builds its
 * tracker from that object, so it can only work after onCreate has run.
 */
package com.bramevik;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import androidx.multidex.MultiDexApplication;

public class AppController extends MultiDexApplication {

    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    static AppController instance;

    /**
     * Returns the application object stored by onCreate. Only when none has been stored does it
     * construct a new, unattached AppController.
     */
    public static synchronized AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    /**
     * Creates the tracker from the global_tracker XML once and then reuses it. The field is
     * static, so every caller shares one tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    public void logEvent(String screenName, String category, String action) {
        // The screen name is set before both hits, so the event sent below also carries it.
        getDefaultTracker().setScreenName("Image~" + screenName);
        getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        getDefaultTracker()
                .send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        MobileAds.initialize(getApplicationContext());

        analytics = GoogleAnalytics.getInstance(this);
    }


}
