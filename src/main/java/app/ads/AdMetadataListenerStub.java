/*
 * Client-side proxy that wraps a remote binder under the metadata-listener descriptor and forwards
 * each metadata change to the remote side as one outgoing call.
 */
package app.ads;

import android.os.IBinder;

import com.google.android.gms.internal.ads.jj;

public final class AdMetadataListenerStub extends jj implements AdMetadataListener {
    AdMetadataListenerStub(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
    }

    // Sends transaction code 1 to the remote listener
    @Override
    public final void onAdMetadataChanged() {
        G0(1, i0());
    }
}
