/*
 * Fills a Discount Rate log row from originalAmount, discountPrice and discountRate. Tapping the
 * row returns the two amounts to the calculator.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bramevik.R;

import java.util.ArrayList;

import model.DiscountRecord;

/**
 * The Discount Rate log's rows; a chosen row returns "_OriginalAmount" and "_Discountprice".
 */
public class RecordAdapter extends LogAdapter {

    public RecordAdapter(ArrayList<DiscountRecord> records, Activity activity) {
        super(records, activity, R.layout.row_discount_rate_log);
    }

    @Override
    void bind(View row, DiscountRecord record) {
        // This row's price comes from originalAmount, the field the Discount Rate calculator
        // stores, not mainPrice or basePrice.
        setText(row, R.id.row_tv_price, "Price " + money(record.getOriginalAmount()));
        setText(row, R.id.row_tv_discounted, "Discounted price " + money(record.getDiscountPrice()));
        setText(row, R.id.row_tv_rate, "Discount " + rate(record.getDiscountRate()));
    }

    @Override
    void putResult(Intent result, DiscountRecord record) {
        // The rate is not returned; only the two amounts go back.
        result.putExtra("_OriginalAmount", plain(record.getOriginalAmount()));
        result.putExtra("_Discountprice", plain(record.getDiscountPrice()));
    }
}
