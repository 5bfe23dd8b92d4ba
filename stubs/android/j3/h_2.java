package j3;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' screen-view hit builder, under its shrunk name: a() builds the
 * hit.
 */
public class h_2 {

    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
