package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view. No ad server is reached: loadAd keeps the
 * request and shows a plain grey bar of the banner's size in place of the ad.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Fetches nothing, unlike the SDK; it only sizes and greys the view, and isLoading stays true
     * afterwards.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
        Log.i("AdView", "banner requested for " + adUnitId);
    }

    public boolean isLoading() {
        return request != null;
    }
}
