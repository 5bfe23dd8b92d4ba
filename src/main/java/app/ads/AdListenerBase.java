/*
 * Abstract ad listener that reports whether it is enabled and receives ad events.
 */
package app.ads;

/**
 * A listener for ad events that can be switched off.
 */
public abstract class AdListenerBase {

    public abstract boolean isEnabled();

    public abstract void onAdEvent(AdEvent event);
}
