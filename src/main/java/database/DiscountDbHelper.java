/*
 * Discount Rate log in its own database file. Its entries are keyed by a timestamp rather than by
 * nextKey.
 */
package database;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import model.DiscountRecord;

/**
 * The Discount Rate calculator's log; each entry is keyed by the time it was stored.
 */
public class DiscountDbHelper extends RecordStore {

    public DiscountDbHelper(Context context) {
        super(context, "discount_rate_log.db");
    }

    public String currentTime() {
        // The US locale keeps the digits ASCII. Resolution is one second, so two saves within the
        // same second get the same key, which the table allows because entry_key is not unique.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public void insertRecord(String key, DiscountRecord record) {
        save(key, record);
    }

    public ArrayList<DiscountRecord> getAllRecords() {
        return getAll();
    }
}
