/*
 * Binder receiver for the click-listener interface named in the constructor, turning an incoming
 * click transaction into onAdClicked, which subclasses implement.
 */
package app.ads;

import android.os.Parcel;

import com.google.android.gms.internal.ads.kj;

public abstract class AdClickListenerStub extends kj implements AdClickListener {
    public AdClickListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
    }

    // Transaction code 1 is dispatched to onAdClicked
    @Override
    protected final boolean u5(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        onAdClicked();
        // Marks the reply as exception-free before reporting the transaction as handled.
        reply.writeNoException();
        return true;
    }
}
