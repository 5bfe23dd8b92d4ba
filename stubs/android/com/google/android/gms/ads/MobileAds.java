package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's entry point (an ad service, not rebuilt here):
 * initialize(Context) initialises the SDK once per process.
 */
public class MobileAds {
    private static boolean initialized;

    /**
     * Just sets a flag; no SDK start-up runs.
     */
    public static void initialize(Context context) {
        initialized = true;
        Log.i("MobileAds", "initialised for " + context.getPackageName());
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
