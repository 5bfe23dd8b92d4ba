/*
 * Discount Amount log in its own database file, with wrappers around the base store's key, save
 * and list calls.
 */
package database;

import android.content.Context;

import java.util.ArrayList;

import model.DiscountRecord;

/**
 * The Discount Amount calculator's log.
 */
public class DatabaseHelper extends RecordStore {

    public DatabaseHelper(Context context) {
        super(context, "discount_amount_log.db");
    }

    /**
     * One past the highest stored id, so call it before insertRecord: an empty log gives "1".
     */
    public String getInsertKey() {
        return nextKey();
    }

    public void insertRecord(String key, DiscountRecord record) {
        save(key, record);
    }

    public ArrayList<DiscountRecord> getAllRecords() {
        return getAll();
    }
}
