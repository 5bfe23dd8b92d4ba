package j3;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for Google Analytics' analytics object, under the shrunk name the app calls. k(Context)
 * gives the app's instance; m(xml resource) builds a tracker from a tracker configuration, of
 * which it reads the tracking id (string ga_trackingId). No hit leaves the device.
 */
public class d_2 {
    private static d_2 instance;
    private final Context context;

    private d_2(Context context) {
        this.context = context;
    }

    public static synchronized d_2 k(Context context) {
        if (instance == null) {
            instance = new d_2(context.getApplicationContext());
        }
        return instance;
    }

    public k_2 m(int configResId) {
        String trackingId = null;
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable tracker configuration", e);
        }
        return new k_2(trackingId);
    }
}
