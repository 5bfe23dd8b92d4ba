/*
 * Listener that reports itself enabled and ignores every ad event; the constructor does not keep
 * its parameters.
 */
package app.ads;

import adsdk.AdParams;

public final class AdListenerStub extends AdListenerBase {
    public AdListenerStub(AdParams params) {
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void onAdEvent(AdEvent event) {
    }
}
