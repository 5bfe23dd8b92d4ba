/*
 * Callback interface a listener implements to react when an ad is clicked.
 */
package app.ads;

/**
 * Told when the user clicks an ad.
 */
public interface AdClickListener {
    void onAdClicked();
}
