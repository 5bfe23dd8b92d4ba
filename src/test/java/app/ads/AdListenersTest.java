/*
 * Robolectric tests of the ad listener stubs as Binder objects. The click stub must dispatch
 * transaction code 1, carrying the click interface token, to onAdClicked, write a no-exception
 * reply, and refuse other codes. The metadata stub must forward a change to a remote Binder as
 * transaction 1 under the metadata token. The plain listener stub must report itself enabled and
 * take an event without error.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adsdk.AdParams;

@RunWith(RobolectricTestRunner.class)
public class AdListenersTest {
    /**
     * The click token is written into the data by the test; the remote below checks the metadata
     * token with enforceInterface.
     */
    private static final String CLICK = "com.google.android.gms.ads.internal.client.IAdClickListener";
    private static final String METADATA = "com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener";

    @Test
    public void transaction1ReachesOnAdClickedAndRepliesWithoutException() throws Exception {
        List<String> clicks = new ArrayList<>();
        AdClickListenerStub listener = new AdClickListenerStub() {
            @Override
            public void onAdClicked() {
                clicks.add("clicked");
            }
        };
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(CLICK);
        assertTrue(listener.transact(1, data, reply, 0));
        // Rewinds to read the reply; readException throws if the stub wrote an exception instead
        // of the no-exception marker.
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(List.of("clicked"), clicks);

        // Reuses the data with the same token, so only the code changes: code 2 must return false
        // and leave the click count at 1.
        data.setDataPosition(0);
        assertFalse(listener.transact(2, data, Parcel.obtain(), 0));
        assertEquals(1, clicks.size());
    }

    @Test
    public void metadataChangeSendsTransaction1WithItsTokenToTheRemote() {
        List<Integer> received = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(METADATA); // throws on another token
                received.add(code);
                reply.writeNoException();
                return true;
            }
        };
        // Built around the remote Binder, so the call travels through transact to the onTransact
        // above.
        new AdMetadataListenerStub(remote).onAdMetadataChanged();
        assertEquals(List.of(1), received);
    }

    @Test
    public void theListenerStubIsEnabledAndIgnoresEvents() {
        AdListenerStub listener = new AdListenerStub(new AdParams());
        listener.onAdEvent(new AdEvent());
        assertTrue(listener.isEnabled());
    }
}
