/*
 * Fills a Discount Amount log row with the price, rate, discounted price and saved amount. Tapping
 * the row returns the price and rate that the calculator reads back.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bramevik.R;

import java.util.ArrayList;

import model.DiscountRecord;

/**
 * The Discount Amount log's rows; a chosen row returns "_OriginalAmount" and "_Discountrate".
 */
public class RecordAdapter2 extends LogAdapter {

    public RecordAdapter2(ArrayList<DiscountRecord> records, Activity activity) {
        super(records, activity, R.layout.row_discount_amount_log);
    }

    @Override
    void bind(View row, DiscountRecord record) {
        // The price comes from mainPrice and the discounted price from discountedPrice, not from
        // discountPrice as in the other two logs.
        setText(row, R.id.row_tv_price, "Price " + money(record.getMainPrice()));
        setText(row, R.id.row_tv_rate, "Discount " + rate(record.getDiscountRate()));
        setText(row, R.id.row_tv_discounted, "Discounted price " + money(record.getDiscountedPrice()));
        // row_discount_amount_log must hold row_tv_saved, since setText casts and dereferences the
        // result of findViewById.
        setText(row, R.id.row_tv_saved, "Saved " + money(record.getSavedAmount()));
    }

    @Override
    void putResult(Intent result, DiscountRecord record) {
        result.putExtra("_OriginalAmount", plain(record.getMainPrice()));
        result.putExtra("_Discountrate", plain(record.getDiscountRate()));
    }
}
