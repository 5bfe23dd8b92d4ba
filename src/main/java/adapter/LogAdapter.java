/*
 * Base of the three calculator logs' RecyclerView adapters. It inflates the subclass's row layout,
 * writes the record's key into row_tv_key and then calls bind for the rest of the row. A row's
 * click builds a result Intent through putResult, sets it as RESULT_OK on the log activity and
 * finishes that activity, so the calling calculator receives the values as its activity result.
 * The static helpers hold the shared text formats.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramevik.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import model.DiscountRecord;
import utils.NumberFormatter;

/**
 * Lists a calculator's stored entries, one row each. Choosing a row hands its values back to the
 * calculator as the log screen's result and closes the log.
 */
public abstract class LogAdapter extends RecyclerView.Adapter<LogAdapter.RowHolder> {
    /**
     * Held by reference, not copied; the adapter shows whatever content and order this list has.
     */
    private final ArrayList<DiscountRecord> records;
    private final Activity activity;
    private final int rowLayout;

    LogAdapter(ArrayList<DiscountRecord> records, Activity activity, int rowLayout) {
        this.records = records;
        this.activity = activity;
        this.rowLayout = rowLayout;
    }

    /**
     * Shows the record's values in the row's text views.
     */
    abstract void bind(View row, DiscountRecord record);

    /**
     * Puts the values that the calculator reads back into the result.
     */
    abstract void putResult(Intent result, DiscountRecord record);

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final DiscountRecord record = records.get(position);
        setText(holder.itemView, R.id.row_tv_key, record.getKey());
        bind(holder.itemView, record);
        // record is captured on each bind, so a recycled row's listener is replaced and returns
        // the record now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                putResult(result, record);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static void setText(View row, int viewId, String text) {
        ((TextView) row.findViewById(viewId)).setText(text);
    }

    static String money(double value) {
        // Formats to two decimals in the US locale so the point is always "." and then adds
        // grouping: 1234567.5 becomes "1234567.50", then "₹1,234,567.50".
        return "\u20B9" + NumberFormatter.format(String.format(Locale.US, "%.2f", value));
    }

    static String rate(double value) {
        // 12.5 gives "12.50%"; %% prints a literal percent sign.
        return String.format(Locale.US, "%.2f%%", value);
    }

    /**
     * A value as a calculator's field takes it: 2000.0 gives "2000" and 12.5 gives "12.5".
     */
    static String plain(double value) {
        // valueOf goes through Double.toString, so 12.5 stays 12.5 rather than becoming its binary
        // expansion; toPlainString keeps 2000 from printing as 2E+3 once the zeros are stripped.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View row) {
            super(row);
        }
    }
}
