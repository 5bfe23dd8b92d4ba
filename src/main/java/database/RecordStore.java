/*
 * SQLite-backed log shared by the three calculators; each subclass picks its own file, so the logs
 * never mix. save writes a record's key and all seven numeric fields, getAll reads them back in
 * insertion order by id, and nextKey predicts the next id for use as a key. Every row carries all
 * the columns, so the fields a calculator doesn't set are stored as 0.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.DiscountRecord;

/**
 * A calculator's log: one SQLite database of its own, one row per stored calculation, listed in
 * the order stored. Each row holds the record's key and every value a calculator sets.
 */
public class RecordStore extends SQLiteOpenHelper {
    /**
     * The order must match the values array in save; onCreate declares each column as REAL.
     */
    private static final String[] COLUMNS = {"main_price", "discount_rate", "discounted_price",
            "saved_amount", "discount_price", "original_amount", "base_price"};

    RecordStore(Context context, String name) {
        // Version 1 and no cursor factory; onCreate runs the first time the database is opened.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // join puts " REAL, " between the names and the last name gets " REAL)" appended, giving
        // "main_price REAL, discount_rate REAL, ..., base_price REAL)".
        db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, entry_key TEXT, "
                + String.join(" REAL, ", COLUMNS) + " REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The key of the next entry: one past the highest row id stored so far, "1" when empty.
     */
    public String nextKey() {
        // IFNULL turns an empty table's NULL into 0, so an empty log gives 1 and ids 1 to 4 give
        // 5. getString returns that number as text.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT IFNULL(MAX(id), 0) + 1 FROM records", null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    public void save(String key, DiscountRecord record) {
        // Read in COLUMNS order, so index i pairs each value with its column name.
        double[] values = {record.getMainPrice(), record.getDiscountRate(), record.getDiscountedPrice(),
                record.getSavedAmount(), record.getDiscountPrice(), record.getOriginalAmount(), record.getBasePrice()};
        ContentValues row = new ContentValues();
        row.put("entry_key", key);
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        // Each save adds a new row; rows that already have the same key are kept.
        getWritableDatabase().insert("records", null, row);
    }

    public ArrayList<DiscountRecord> getAll() {
        ArrayList<DiscountRecord> records = new ArrayList<>();
        // Ordered by id, so the list matches the order of saving.
        try (Cursor cursor = getReadableDatabase().query("records", null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                DiscountRecord record = new DiscountRecord();
                // Columns are looked up by name, so reading doesn't depend on the table's column
                // order.
                record.setKey(cursor.getString(cursor.getColumnIndexOrThrow("entry_key")));
                record.setMainPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("main_price")));
                record.setDiscountRate(cursor.getDouble(cursor.getColumnIndexOrThrow("discount_rate")));
                record.setDiscountedPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("discounted_price")));
                record.setSavedAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("saved_amount")));
                record.setDiscountPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("discount_price")));
                record.setOriginalAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("original_amount")));
                record.setBasePrice(cursor.getDouble(cursor.getColumnIndexOrThrow("base_price")));
                records.add(record);
            }
        }
        return records;
    }
}
