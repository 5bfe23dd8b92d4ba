/*
 * Computes the price before a discount from the discounted price and the discount rate, shows the
 * result and saves each successful calculation to DiscountLogStore. A TextWatcher reformats the
 * price field as the user types, and InputFilterMinMax limits the rate field. Pressing calculate
 * validates both fields, derives the base price and saved amount, fills the result views and
 * reveals their layout; clear empties them again. The log button opens
 * OriginalAmountCalcLogActivity with request code 4, and a returned price and rate are written
 * back into the fields before calculate is clicked in code. Share captures the price view as an
 * image and hands it to a share chooser.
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bramevik.AppController;
import com.bramevik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import base.BaseActivity;
import database.DiscountLogStore;
import model.DiscountRecord;
import utils.NumberFormatter;

public class OriginalAmountCalcActivity extends BaseActivity {
    LinearLayout amountLayout;
    Typeface iconTypeface, shareTypeface;
    Button calculateBtn, clearBtn, logBtn, shareBtn;
    TextView basePriceTv, discountPriceTv, discountRateTv, totalTv, iconTv;
    EditText discountPriceEt, discountRateEt;
    String priceText;
    /**
     * When true, the next text change in the price field is passed over without reformatting, and
     * the flag is reset.
     */
    boolean suppressNextChange = false;
    DiscountLogStore logStore;
    /**
     * Set by the calculate handler: the price and rate as soon as both parse, the base price and
     * saved amount only when validation passes.
     */
    double basePrice = 0, discountRate = 0, discountPrice = 0, discountAmount = 0;
    File  shareFile;
    private String pendingText = "";

    /**
     * @param price    set formatted to price
     * @param textView set formatted price in textview
     */
    private void setFormattedText(String price, TextView textView) {
        // Whole numbers lose their fraction and other values are rounded to two decimals. For
        // example, "250.00" splits into "250" and "00", the fraction parses to 0, and "250" is
        // shown, while "12.5" is shown from "12.50".
        // "12." splits into "12" alone, and its empty fraction counts as 0.
        if (price.contains(".")) {
            String[] splitPrice = price.split("\\.");
            if (splitPrice.length < 2 || Double.parseDouble(splitPrice[1]) == 0) {
                textView.setText(NumberFormatter.format(splitPrice[0]));
            } else {
                // Locale.US keeps a point as the decimal separator whatever the device locale, so
                // NumberFormatter always receives a value such as "12.50" and never "12,50".
                textView.setText(NumberFormatter.format(String.format(Locale.US, "%.2f", Double.parseDouble(price))));
            }
        } else {
            textView.setText(NumberFormatter.format(price));
        }
    }

    /**
     * Remove Keyboard from screen
     */
    public void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus; then there is no window token to
        // pass, so the keyboard is left alone.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Saves a cropped capture of the price view as a JPEG in a "myDiscount" folder on external
     * storage, then opens a share chooser with the promo text and, when it was saved, that file.
     */
    public void shareImage() {
        //Get the view that I want to share.
        View partToTakeSC = findViewById(R.id.baseprice_main);
        partToTakeSC.getRootView();
        String state = Environment.getExternalStorageState();

        // Nothing is written unless external storage is mounted; the chooser below still opens,
        // and shareFile keeps whatever an earlier call stored.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            //Check if the needed directory exists. If not, create it.
            File screenshotsDirectory = new File(Environment.getExternalStorageDirectory() + "/myDiscount");
            if (!screenshotsDirectory.exists()) {
                screenshotsDirectory.mkdir();//if folder not exist then it will Create Directory
            }
            // Prepare for the image save
            partToTakeSC.setDrawingCacheEnabled(true);
            partToTakeSC.buildDrawingCache(true);
            Bitmap b = partToTakeSC.getDrawingCache();
            //Construct the name and extension of the screenshot.
            shareFile = new File(screenshotsDirectory + "/myDiscount" + ".jpeg");
            try {
                //Save it
                shareFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(shareFile);

                int width = b.getWidth();
                int height = b.getHeight();

                // The compound assignment divides by a double and narrows back to int, keeping the
                // top part of the capture; a view 600 pixels high gives 500 rows.
                height /= 1.2;


                Bitmap cropped = Bitmap.createBitmap(b, 0, 0, width, height);


                // Quality 100 is the highest JPEG setting; the toast appears only when compress
                // reports success.
                if (cropped.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    Toast.makeText(getApplicationContext(), "Image saved to your device Pictures"
                            + " directory!", Toast.LENGTH_SHORT).show();
                }
                fos.close();

            } catch (Exception e) {

                e.printStackTrace();
                // Any failure while writing clears shareFile, so the chooser then carries only the
                // text.
                shareFile = null;

            }
            //Destroy the DrawingCache to avoid memory leaks.
            partToTakeSC.destroyDrawingCache();
        }

        Intent Share = new Intent(Intent.ACTION_SEND);
        Share.putExtra(Intent.EXTRA_TEXT, "I have just downloaded an app Discount Calculator. You can download from Play Store: http://links.example/a_adcal and App Store: http://links.example/a_idcal");
        Share.setType("image/jpeg");
        if (shareFile != null) {
            // getUriForFile throws IllegalArgumentException unless a FileProvider with this
            // authority is declared and its configured paths cover the file.
            Share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", shareFile));
        }
        startActivity(Intent.createChooser(Share, "Share via"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches the one the log button uses. When the log screen returns without
        // an intent, data is null and the resulting exception is caught, so the fields stay as
        // they were.
        if (requestCode == 4) {
            try {
                discountPriceEt.setText(data.getStringExtra("_Discountprice"));
                discountRateEt.setText(data.getStringExtra("_Discountrate"));
                // performClick runs the whole calculate handler, so the restored entry is
                // validated, shown and stored again as a new record.
                calculateBtn.performClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_calc_original_amount);
        loadBanner(R.string.banner_base_price);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        EditText etR = (EditText) findViewById(R.id.baseprice_ed_discountrate);
        // Whole numbers from 1 to 100 are the only rate text this filter lets through while
        // typing; the calculate handler then also rejects 100. etR is the same view as
        // discountRateEt.
        etR.setFilters(new InputFilter[]{new InputFilterMinMax("1", "100")});
        logStore = new DiscountLogStore(getApplication());
        iconTypeface = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");
        iconTv = (TextView) findViewById(R.id.baseprice_tv_basepricers);
        iconTv.setTypeface(iconTypeface);
        shareTypeface = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");
        shareBtn = (Button) findViewById(R.id.baseprice_btn_share);
        shareBtn.setTypeface(shareTypeface);
        discountPriceEt = (EditText) findViewById(R.id.baseprice_ed_discountprice);
        discountRateEt = (EditText) findViewById(R.id.baseprice_ed_discountrate);
        basePriceTv = (TextView) findViewById(R.id.baseprice_tv_baseprice);
        discountPriceTv = (TextView) findViewById(R.id.baseprice_tv_discountprice);
        discountRateTv = (TextView) findViewById(R.id.baseprice_tv_discountrate);
        totalTv = (TextView) findViewById(R.id.baseprice_tv_total);
        amountLayout = (LinearLayout) findViewById(R.id.baseprice_layout_amount);
        clearBtn = (Button) findViewById(R.id.baseprice_btn_clear);
        calculateBtn = (Button) findViewById(R.id.baseprice_btn_calculate);
        logBtn = (Button) findViewById(R.id.baseprice_btn_log);
        shareBtn = (Button) findViewById(R.id.baseprice_btn_share);
        discountPriceEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence sequence, int position, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int position, int before, int count) {

                // The whole field is read, not just the changed range, so each change reformats
                // the full value.
                priceText = discountPriceEt.getText().toString();

                if (suppressNextChange == true) {
                    suppressNextChange = false;
                } else if (priceText.length() >= 1) {

                    // Commas are stripped, and a leading point gets a 0, so ".5" is passed on as
                    // "0.5".
                    priceText = priceText.replaceAll(",", "");
                    if (priceText.startsWith(".")) {
                        priceText = "0" + priceText;
                    }

                    // The listener is detached around setText because setText fires onTextChanged
                    // again and would re-enter this method; it is attached again afterwards.
                    discountPriceEt.removeTextChangedListener(this);
                    priceText = NumberFormatter.format(priceText);
                    discountPriceEt.setText(priceText);

                    try {
                        // Puts the cursor after the last character so that typing continues at the
                        // end of the reformatted text.
                        discountPriceEt.setSelection(priceText.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    discountPriceEt.addTextChangedListener(this);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage();
            }
        });

        calculateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String edPriceText = discountPriceEt.getText().toString();
                String edRateText = discountRateEt.getText().toString();

                // Checks run in this order: empty price, empty rate, a lone point in either field,
                // then a price above zero and a rate strictly between 0 and 100. Each failure
                // marks one field or shows a toast, and nothing is stored.
                if (edPriceText.length() > 0) {
                    if (edRateText.length() > 0) {
                        edPriceText = edPriceText.replaceAll(",", "");
                        edRateText = edRateText.replaceAll(",", "");

                        if (edPriceText.equalsIgnoreCase(".") || edRateText.equalsIgnoreCase(".")) {
                            Toast.makeText(getApplicationContext(), "Enter Proper Value", Toast.LENGTH_SHORT).show();
                        } else {
                            discountPrice = Double.parseDouble(edPriceText);
                            discountRate = Double.parseDouble(edRateText);

                            if (discountPrice > 0) {
                                if (discountRate > 0 && discountRate < 100) {
                                    // Reverses the discount. For a price of 80 at 20 percent, 80 ×
                                    // 100 / (100 − 20) gives 100, and the saved amount 100 − 80 is
                                    // 20. The rate check above keeps the divisor above zero.
                                    basePrice = (discountPrice * 100) / (100 - discountRate);
                                    discountAmount = basePrice - discountPrice;

                                    String base = String.format(Locale.US, "%.2f", basePrice);
                                    String discount = String.format(Locale.US, "%.2f", discountAmount);

                                    setFormattedText(base, basePriceTv);
                                    // The discounted price is shown from the comma-stripped input
                                    // text, not from the parsed double.
                                    setFormattedText(edPriceText, discountPriceTv);
                                    Log.d("TAG_DATA", discountPriceEt.getText().toString());
                                    // discountRateTv receives the saved amount, and totalTv
                                    // repeats the base price.
                                    setFormattedText(discount, discountRateTv);
                                    setFormattedText(base, totalTv);
                                    amountLayout.setVisibility(View.VISIBLE);

                                    DiscountRecord discountRecord = new DiscountRecord();
                                    discountRecord.setBasePrice(basePrice);
                                    discountRecord.setDiscountRate(discountRate);
                                    discountRecord.setDiscountPrice(discountPrice);
                                    // Every calculation that passes validation, including one
                                    // replayed from the log, is stored under a fresh key from
                                    // nextKey.
                                    logStore.save(logStore.nextKey(), discountRecord);

                                    hideKeyboard();
                                } else {
                                    discountRateEt.setError("Enter Value Between 1 to 99.99");
                                }

                            } else {
                                discountPriceEt.setError("Enter Proper Value");
                            }
                        }
                    } else {
                        discountRateEt.setError("Enter Discount Rate");
                    }
                } else {
                    discountPriceEt.setError("Enter Discount Price");
                }
                // Runs after every branch, so focus returns to the price field whether or not the
                // calculation passed.
                discountPriceEt.requestFocus();
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the price field also triggers the price watcher, which leaves empty
                // text alone.
                discountPriceEt.setText("");
                discountRateEt.setText("");
                basePriceTv.setText("");
                discountPriceEt.requestFocus();
                discountPriceEt.setError(null);
                discountRateEt.setError(null);
                // Of the result views, only basePriceTv is emptied; the others keep their text but
                // are hidden with the layout.
                amountLayout.setVisibility(View.GONE);
            }
        });

        logBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), OriginalAmountCalcLogActivity.class);
                startActivityForResult(intent, 4);
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Accepts only integer input within the given range
    public class InputFilterMinMax implements InputFilter {
        private int min;
        private int max;

        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        /**
         * Accepts c when it lies between a and b inclusive, whichever of the two is larger; with 1
         * and 100, 100 passes and 101 fails.
         */
        private boolean isInRange(int a, int b, int c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            try {
                // The candidate is the text that the edit leaves. Empty or
                // non-integer input such as "." fails parseInt and is rejected, as is a leading 0.
                // Returning null keeps the edit, and "" drops the inserted text.
                int input = Integer.parseInt(dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend));
                // With "5" already in the field, typing "0" at the end builds "50", which is kept;
                // typing one more "0" builds "500", which is dropped.
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            return "";
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are each reported to AppController under this class's simple name.
        AppController.getInstance().logEvent(OriginalAmountCalcActivity.class.getSimpleName(), "Activity", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().logEvent(OriginalAmountCalcActivity.class.getSimpleName(), "Activity", "onResume");
    }
}
