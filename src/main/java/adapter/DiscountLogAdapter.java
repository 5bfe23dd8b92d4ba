/*
 * Fills an Original Amount log row with the discounted price, the rate and the original price.
 * Tapping the row hands the discounted price and rate back to that calculator.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bramevik.R;

import java.util.ArrayList;

import model.DiscountRecord;

/**
 * The Original Amount log's rows; a chosen row returns "_Discountprice" and "_Discountrate".
 */
public class DiscountLogAdapter extends LogAdapter {

    public DiscountLogAdapter(ArrayList<DiscountRecord> records, Activity activity) {
        super(records, activity, R.layout.row_original_amount_log);
    }

    @Override
    void bind(View row, DiscountRecord record) {
        // Values come from discountPrice, discountRate and basePrice, the fields that calculator's
        // records set. money adds the rupee sign and grouping.
        setText(row, R.id.row_tv_discounted, "Discounted price " + money(record.getDiscountPrice()));
        setText(row, R.id.row_tv_rate, "Discount " + rate(record.getDiscountRate()));
        setText(row, R.id.row_tv_price, "Original price " + money(record.getBasePrice()));
    }

    @Override
    void putResult(Intent result, DiscountRecord record) {
        // plain drops trailing zeros, so a stored 450.0 comes back as "450".
        result.putExtra("_Discountprice", plain(record.getDiscountPrice()));
        result.putExtra("_Discountrate", plain(record.getDiscountRate()));
    }
}
