/*
 * Shared support for the network tests: a lazily started local API server shared by every test in
 * the run, and a polling wait that keeps the Robolectric main looper running. server() also makes
 * Retrofit choose its Android platform before its first use.
 */
package app.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import feedbackapi.FeedbackApiServer;

/**
 * The feedback API stand-in, started once for the tests on a free port of 127.0.0.1, with
 * ApiClient.baseUrl pointed at it before the first request.
 */
public final class TestApi {
    private static FeedbackApiServer server;

    /**
     * Synchronized and null-checked, so the server starts and baseUrl is set only once however
     * many tests call it.
     */
    public static synchronized FeedbackApiServer server() throws IOException {
        if (server == null) {
            // Port 0 lets the system choose a port; "1234" is the key the tests send as the valid
            // one.
            server = new FeedbackApiServer(0, "1234");
            ApiClient.getInstance().baseUrl = server.baseUrl();
            // Retrofit picks its platform once, by the VM's name: as on a device, its answers then
            // reach the app on the main looper rather than on OkHttp's threads.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            } finally {
                // Restored in finally, so the rest of the run sees the real VM name even if
                // loading fails.
                System.setProperty("java.vm.name", vm);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds, as the answer comes from another thread. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 s. Each round runs the main looper's queued
        // tasks, so callbacks posted from other threads get to run.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("no answer within 10 s");
        }
    }

    private TestApi() {
    }
}
