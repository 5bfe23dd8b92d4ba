package app.ads;

/**
 * An event of an ad, handed to AdListenerBase.onAdEvent.
 */
public class AdEvent {
}
