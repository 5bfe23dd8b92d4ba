package j3;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' event hit builder, under its shrunk name: d(category) and
 * c(action) set the event's fields, a() builds the hit.
 */
public class e_2 {
    private final Map<String, String> hit = new HashMap<>();

    public e_2() {
        hit.put("&t", "event");
    }

    public e_2 d(String category) {
        hit.put("&ec", category);
        return this;
    }

    public e_2 c(String action) {
        hit.put("&ea", action);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
