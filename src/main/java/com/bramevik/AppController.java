package com.bramevik;

import com.google.android.gms.ads.MobileAds;

import j3.d_2;
import j3.e_2;
import j3.h_2;
import j3.k_2;

import androidx.multidex.MultiDexApplication;

/**
 * Application singleton that also holds the analytics objects; onCreate must run before any
 * tracker call.
 */
public class AppController extends MultiDexApplication {

    private static d_2 analytics;
    private static k_2 tracker;
    static AppController instance;

    /**
     * Normally returns the instance stored by onCreate; a call before that creates an instance
     * whose onCreate never runs.
     */
    public static synchronized AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    /**
     * Built lazily from analytics, which is only assigned in onCreate.
     */
    public synchronized k_2 getDefaultTracker() {
        if (tracker == null) {
            tracker = analytics.m(R.xml.global_tracker);
        }
        return tracker;
    }

    public void logEvent(String screenName, String category, String action) {
        getDefaultTracker().t("Image~" + screenName);
        getDefaultTracker().i(new h_2().a());
        getDefaultTracker()
                .i(new e_2().d(category).c(action).a());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Ads are initialised once per process, before analytics.
        MobileAds.a(getApplicationContext());

        analytics = d_2.k(this);
    }


}
