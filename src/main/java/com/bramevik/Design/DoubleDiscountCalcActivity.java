/*
 * Computes a chained discount on an amount and can share a picture of the result screen. The
 * amount field's watcher only re-formats what is typed; results are computed only when a rate
 * field changes. Each rate's watcher takes the previous stage's output as its base: rate 1 reads
 * the amount field, rate 2 reads the first result, and rate 3 reads the second. Each stage writes
 * its own result view and overwrites the payable view, so payable shows whichever stage was edited
 * last. The share button saves the main layout as a JPEG and opens a share chooser.
 */
package com.bramevik.Design;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bramevik.AppController;
import com.bramevik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import base.BaseActivity;
import utils.NumberFormatter;

public class DoubleDiscountCalcActivity extends BaseActivity {


    // User Input Data
    EditText amountInput;
    TextView rate1View;
    TextView rate2View;
    TextView rate3View;
    TextView amount1View;
    TextView amount2View;
    TextView amount3View;
    TextView payableView;
    Button clearButton;
    Button shareButton;
    Typeface iconTypeface;
    File shareFile;


    double firstValue = 0.0, secondValue = 0.0, thirdValue = 0.0;
    String amountText = "";
    double totalValue = 0.0;
    String amountString = "";
    /**
     * When true, the amount watcher skips one change and resets the flag instead of re-formatting.
     */
    boolean suppressWatcher = false;

    double  rateOneValue=0.0,
            rateTwoValue=0.0,
            rateThreeValue=0.0;

    double  amount1Result=0.0,
            amount2Result=0.0,
            amount3Result=0.0,
            payableResult=0.0,
            extraValue=0.0;

    private String pendingText = "";

    /**
     * Needs the layout already set, because both buttons are looked up in it.
     */
    private void bindViews() {
        clearButton = (Button) findViewById(R.id.dd_btn_clear);
        shareButton = (Button) findViewById(R.id.dd_btn_share);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareScreenshot();
            }
        });
    }

    /**
     * Captures the main layout into a JPEG under external storage, then offers it through a share
     * chooser. The file is written only when storage is mounted, but the share intent is built
     * either way, with the image only when it was saved.
     */
    public void shareScreenshot() {
        View v1 = findViewById(R.id.dd_cl_main);
        v1.getRootView();
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // A fixed folder and file name mean each share overwrites the same image.
            File folder=new File(Environment.getExternalStorageDirectory()+"/myDicount");
            if (!folder.exists()) {
                folder.mkdir();
            }
                // The drawing cache holds the view's rendered pixels, which are copied into a
                // separate bitmap before compressing.
                v1.setDrawingCacheEnabled(true);
                v1.buildDrawingCache(true);
                Bitmap bm = v1.getDrawingCache();
                shareFile = new File(folder+"/myDicount.jpeg");
                try {
                    // If the file already exists, this does nothing, and the stream below
                    // truncates it.
                    shareFile.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(shareFile);
                    Bitmap image = Bitmap.createBitmap(bm, 0, 0,bm.getWidth(), bm.getHeight()/1);
                    // Quality 100 is the highest JPEG setting; the toast appears only when
                    // compression reports success.
                    if(image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)){
                        Toast.makeText(getApplicationContext(),"Image saved to your device Pictures directory!",Toast.LENGTH_SHORT).show();
                    }
                    fOut.close(); // do not forget to close the stream
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed write clears the field, so the intent goes out with text only. When
                    // storage isn't mounted, the field keeps whatever an earlier call left, which
                    // is null on first use.
                    shareFile = null;
                }


            // Frees the cached bitmap once it has been copied and written.
            v1.destroyDrawingCache();
        }
        // Built even when no image was saved, so sharing always offers the text.
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.putExtra(Intent.EXTRA_TEXT," I have just downloaded an app Discount Calculator. You can download from Play Store: http://shortlink.example/a_adcal and App Store: http://shortlink.example/a_idcal");

        intentShare.setType("image/jpeg");
        // The stream extra is the saved file, handed on through the app's file provider.
        if (shareFile != null) {
            intentShare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", shareFile));
        }
        startActivity(Intent.createChooser(intentShare, "Share via"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every later findViewById call depends on this layout being set first.
        setContentView(R.layout.activity_calc_double_discount);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        amountInput = (EditText) findViewById(R.id.dd_ed_amount);

        loadBanner(R.string.banner_double_discount);

        ((EditText) findViewById(R.id.rate1)).setFilters(new InputFilter[]{new RangeInputFilter("1", "100")});
        ((EditText) findViewById(R.id.rate2)).setFilters(new InputFilter[]{new RangeInputFilter("1", "100")});
        ((EditText) findViewById(R.id.rate3)).setFilters(new InputFilter[]{new RangeInputFilter("1", "100")});

        // These are the same rate fields that got range filters above, now held as TextViews so
        // watchers can be attached.
        rate1View = (TextView) findViewById(R.id.rate1);
        rate2View = (TextView) findViewById(R.id.rate2);
        rate3View = (TextView) findViewById(R.id.rate3);
        amount1View = (TextView) findViewById(R.id.amount1);
        amount2View = (TextView) findViewById(R.id.amount2);
        amount3View = (TextView) findViewById(R.id.amount3);
        payableView = (TextView) findViewById(R.id.payableamount);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Wires the share button; the two lookups after it repeat what bindViews assigns.
        bindViews();
        clearButton = (Button) findViewById(R.id.dd_btn_clear);
        shareButton = (Button) findViewById(R.id.dd_btn_share);

        // The share button's label is drawn with this icon font loaded from the app's assets.
        iconTypeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        shareButton.setTypeface(iconTypeface);

        setTitle("Triple Discount");

        // Formats the amount as it is typed; this alone does not refresh any result view.
        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                amountString = amountInput.getText().toString();

                if (suppressWatcher) {
                    suppressWatcher = false;
                } else {
                    // Empty text is left alone, so clearing the field does not re-enter the
                    // formatter.
                    if (amountString.length() >= 1) {
                        // Commas are removed so the formatter starts from plain digits, and ".5"
                        // becomes "0.5".
                        amountString = amountString.replaceAll(",","");
                        if (amountString.startsWith(".")) {
                            amountString = "0" + amountString;
                        }
                        // Detached during setText; otherwise setting the formatted text would fire
                        // this watcher again.
                        amountInput.removeTextChangedListener(this);
                        amountString = NumberFormatter.format(amountString);
                        amountInput.setText(amountString);
                        try {
                            // Keeps the cursor at the end after the text is replaced.
                            amountInput.setSelection(amountString.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        amountInput.addTextChangedListener(this);

                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {

            }
        });

        // First stage, based on the typed amount, commas stripped.
        rate1View.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                amountText = amountInput.getText().toString();

                if (amountText.length() > 0) {
                    double amount = Double.parseDouble(amountText.replaceAll(",", ""));

                    // The rate is rounded to a whole percent and its complement is kept. Example:
                    // amount 1,000 with rate "10" gives 90, so 900.00. An empty rate counts as 0,
                    // so the price stays unchanged.
                    double remainingPercent = 100- Math.round(Double.parseDouble(TextUtils.isEmpty(rate1View.getText().toString()) ? "0" : rate1View.getText().toString()));
                    double FinalPrice = remainingPercent * amount / 100;

                    // Locale.US keeps "." as the decimal mark, which the next stage's
                    // Double.parseDouble needs.
                    String outPrice = String.format(Locale.US, "%.2f", FinalPrice);
                    amount1View.setText(outPrice);
                    payableView.setText("₹ "+outPrice);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Second stage, based on the first result. Example: 900.00 with rate "20" gives 720.00.
        rate2View.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the first stage has not produced a value, this stage writes nothing.
                String amountText1 = amount1View.getText().toString();

                if (amountText1.length() > 0) {
                    double amount1 = Double.parseDouble(amountText1.replaceAll(",", ""));
                    double remainingPercent = 100- Math.round(Double.parseDouble(TextUtils.isEmpty(rate2View.getText().toString()) ? "0" : rate2View.getText().toString()));
                    double FinalPrice = remainingPercent * amount1 / 100;

                    String outPrice = String.format(Locale.US, "%.2f", FinalPrice);
                    amount2View.setText(outPrice);
                    payableView.setText("₹ "+outPrice);

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Third stage, based on the second result. Example: 720.00 with rate "5" gives 684.00.
        rate3View.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amountText2 = amount2View.getText().toString();

                if (amountText2.length() > 0) {
                    double amount2 = Double.parseDouble(amountText2.replaceAll(",", ""));

                    double remainingPercent = 100- Math.round(Double.parseDouble(TextUtils.isEmpty(rate3View.getText().toString()) ? "0" : rate3View.getText().toString()));
                    double FinalPrice = remainingPercent * amount2 / 100;

                    String outPrice = String.format(Locale.US, "%.2f", FinalPrice);
                    amount3View.setText(outPrice);
                    // Unlike the other two stages, this label has no space after the currency
                    // sign.
                    payableView.setText("₹" +outPrice);
                }


            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Clearing the rates fires their watchers. Clearing the amount first makes stage 1 skip,
        // but stage 2 can still recompute from the old first result.
        clearButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                amountInput.setText("");
                rate1View.setText("");
                rate2View.setText("");
                rate3View.setText("");
                // The results and payable are cleared after the rates, so anything the rate
                // watchers wrote during the clear is wiped.
                payableView.setText("");
                amount1View.setText("");
                amount2View.setText("");
                amount3View.setText("");
                amountInput.setError(null);
                amountInput.requestFocus();
            }
        });

    }

    /**
     * Accepts an edit only if the text that the edit leaves parses as a number
     * inside the range. Returning null keeps the edit and returning "" drops it. Example with 1 to
     * 100: "1" then "0" gives "10" and is accepted, "100" then "5" gives "1005" and is dropped,
     * and a first "0" is dropped.
     */
    public class RangeInputFilter implements InputFilter {
        private float minValue;
        private float maxValue;

        /**
         * The bounds are parsed once; a non-numeric bound throws here.
         */
        public RangeInputFilter(String min, String max) {
            minValue = Float.parseFloat(min);
            maxValue = Float.parseFloat(max);
        }

        private boolean isInRange(float a, float b, int c) {
            // Accepts the bounds in either order; the check is inclusive at both ends.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            try {
                // Puts the new text in place of the replaced range and checks the result.
                float input = Float.parseFloat(dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend));
                // The cast truncates, so with 1 to 100 "100.9" becomes 100 and is kept, while
                // "0.5" becomes 0 and is dropped. Text that is not a number, such as a lone ".",
                // is dropped too.
                if (isInRange(minValue, maxValue, (int) input))
                    return null;
            } catch (NumberFormatException nfe) { }
            // For a deletion the new text is already empty, so returning "" still lets it happen.
            // Example: deleting the "1" of "100" leaves "00", out of range, yet it stands.
            return "";
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The action bar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records each resume and pause with the activity name as the label.
        AppController.getInstance().logEvent(DoubleDiscountCalcActivity.class.getSimpleName(), "Activity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppController.getInstance().logEvent(DoubleDiscountCalcActivity.class.getSimpleName(), "Activity", "onPause");
    }
}
