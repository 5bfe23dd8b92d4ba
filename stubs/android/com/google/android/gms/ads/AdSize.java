package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad size: only the standard banner, 320 x 50 dp.
 */
public class AdSize {
    /**
     * Keeps only the height; the SDK's BANNER also reports width 320 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
