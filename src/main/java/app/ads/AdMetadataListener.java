/*
 * Callback interface for reacting when an ad's metadata changes.
 */
package app.ads;

/**
 * Told when an ad's metadata changes.
 */
public interface AdMetadataListener {
    void onAdMetadataChanged();
}
