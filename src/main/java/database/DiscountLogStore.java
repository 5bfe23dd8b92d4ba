/*
 * Original Amount log; callers use the base store's nextKey, save and getAll directly.
 */
package database;

import android.content.Context;

/**
 * The Original Amount calculator's log.
 */
public class DiscountLogStore extends RecordStore {

    public DiscountLogStore(Context context) {
        super(context, "original_amount_log.db");
    }
}
