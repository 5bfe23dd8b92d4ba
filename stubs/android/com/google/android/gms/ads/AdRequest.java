package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request: a plain request with no targeting.
 */
public class AdRequest {

    public static class Builder {
        /**
         * Always empty here; the SDK's request can carry keywords.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
