package j3;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker, under the shrunk name the app calls. t(name) sets the
 * screen name; i(hit) stamps the hit with the tracking id and the screen name, keeps it and logs
 * it.
 */
public class k_2 {
    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    k_2(String trackingId) {
        this.trackingId = trackingId;
    }

    public void t(String screenName) {
        this.screenName = screenName;
    }

    public void i(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put("&tid", trackingId);
        sent.put("&cd", screenName);
        hits.add(sent);
        Log.i("Analytics", sent.toString());
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
