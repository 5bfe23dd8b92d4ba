/*
 * Screen that takes a main price and a discount rate, computes the discount amount, the discounted
 * price and the saving, shows them, and stores each successful calculation in the database. A text
 * watcher rewrites the amount as the user types, and a range filter limits what the rate field
 * accepts. The log button opens the log activity with request code 4. A result for that code
 * refills both fields and clicks calculate again. The share button saves a cropped JPEG capture of
 * the main layout and opens a share chooser. Each onResume and onPause sends an analytics event
 * through AppController.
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
import database.DatabaseHelper;
import model.DiscountRecord;
import utils.NumberFormatter;

public class DiscountAmountCalcActivity extends BaseActivity {
    Typeface iconFont;

    /**
     * When true, the next amount change skips formatting and clears the flag.
     */
    boolean suppressTextWatcher = false;

    TextView amountView, discountRateView, totalView, discountPriceView, savedView, discountPriceRsView, savedRsView;
    EditText originalAmountEdit, discountRateEdit;
    Button clearButton, calculateButton, logButton, shareButton;
    LinearLayout discountLayout, saveLayout;

    /**
     * Results of the last valid calculation, all written by the calculate handler.
     */
    double discountedPrice = 0;
    double mainPrice = 0;
    double discountRate = 0;
    double discountValue = 0;
    double savedAmount = 0;
    /**
     * The latest amount text, read and rewritten by the text watcher.
     */
    String amountText;


    DatabaseHelper database;


    private String pendingText = "";
    /**
     * JPEG written by shareDiscountImage. It is null after a failed save. When storage is not
     * mounted, it keeps its value from an earlier call.
     */
    File outputFile;


    /**
     * Looks up the inputs, result views, buttons and result layouts, and wires the share button.
     * It must run after setContentView.
     */
    private void bindViews() {

        originalAmountEdit = (EditText) findViewById(R.id.discountprice_ed_amount);
        discountRateEdit = (EditText) findViewById(R.id.discountprice_ed_discountrate);


        discountPriceView = (TextView) findViewById(R.id.discountprice_tv_discountprice);
        savedView = (TextView) findViewById(R.id.discountprice_tv_yousaved);
        amountView = (TextView) findViewById(R.id.discountprice_tv_amount);
        discountRateView = (TextView) findViewById(R.id.discountprice_tv_discountrate);
        totalView = (TextView) findViewById(R.id.discountprice_tv_total);
        savedRsView = (TextView) findViewById(R.id.discountprice_tv_yousavedrs);
        discountPriceRsView = (TextView) findViewById(R.id.discountprice_tv_discountpricers);
        clearButton = (Button) findViewById(R.id.discountprice_btn_clear);
        calculateButton = (Button) findViewById(R.id.discountprice_btn_calculate);
        logButton = (Button) findViewById(R.id.discountprice_btn_log);
        shareButton = (Button) findViewById(R.id.discountprice_btn_share);
        discountLayout = (LinearLayout) findViewById(R.id.discountprice_layout_discountprice);
        saveLayout = (LinearLayout) findViewById(R.id.discountprice_layout_saveprice);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareDiscountImage();
            }
        });
    }

    /**
     * Whole amounts get the rupee sign in front. Amounts with a dot lose a zero fraction or are
     * rounded to two places, and get no sign. For example, "300.00" has fraction 0 and shows
     * NumberFormatter.format("300"); "12.345" becomes "12.35"; "1500" shows as the rupee sign
     * followed by the formatted "1500".
     */
    private void setFormattedPrice(String amount, TextView view) {
        if (amount.contains(".")) {
            String[] arrAmt = amount.split("\\.");
            // "12." splits into "12" alone, and its empty fraction counts as 0.
            double prcsion_part = arrAmt.length > 1 ? Double.parseDouble(arrAmt[1]) : 0;
            //If there is no difference between after the . then remove
            if (prcsion_part == 0) {
                // Keeps only the integer part before the dot.
                amount = String.valueOf(arrAmt[0]);
                view.setText(NumberFormatter.format(amount));
            } else {
                // Locale.US keeps the decimal separator a dot, which NumberFormatter and the split
                // above rely on.
                amount = String.format(Locale.US, "%.2f", Double.parseDouble(amount));
                view.setText(NumberFormatter.format(amount));
            }

        } else {

            view.setText("\u20B9" + NumberFormatter.format(amount));
        }

    }


    public void hideKeyboard() {

        //Only hide the keyboard when a view currently has focus
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Saves a JPEG capture of the main layout to external storage, then always opens the share
     * chooser; the image is attached only when it was saved.
     */
    public void shareDiscountImage() {
        File file;


        // The capture comes from this view. The getRootView result on the next line is not used.
        View v = findViewById(R.id.cd_cl_main);
        v.getRootView();

        String extStorageState = Environment.getExternalStorageState();

        // The image is saved only when external storage is mounted. The chooser opens either way.
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            // A folder directly under the external storage root, created if it is absent. The
            // mkdir result is not checked.
            file = new File(Environment.getExternalStorageDirectory()
                    + "/myDicount");
            if (!file.exists()) {
                file.mkdir();
            }


            // create bitmap screen capture
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache(true);
            // The bitmap comes from the view's drawing cache, which buildDrawingCache just filled.
            Bitmap b = v.getDrawingCache();

            outputFile = new File(file + "/myDicount.jpeg");

            try {
                outputFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(outputFile);

                int width = b.getWidth();
                int height = b.getHeight();

                // Keeps the top part of the capture. For example, a height of 1200 px becomes 1000
                // px, which drops the bottom sixth.
                height = (int) (height / 1.2);

                Bitmap newBMP = Bitmap.createBitmap(b, 0, 0, width, height);

                // JPEG at quality 100. The toast appears only when compress reports success.
                boolean success = newBMP.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                if (success) {

                    Toast.makeText(getApplicationContext(), "Image saved to your device Pictures directory!", Toast.LENGTH_SHORT)
                            .show();
                }
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while writing clears outputFile, so the share carries no stream.
                outputFile = null;
            }
            // Frees the drawing cache built for this capture.
            v.destroyDrawingCache();
        }


        Intent share = new Intent(Intent.ACTION_SEND);

        share.putExtra(Intent.EXTRA_TEXT, " I have just downloaded an app Discount Calculator. You can download from Play Store: http://short.example/a_adcal and App Store: http://short.example/a_idcal");
        share.setType("image/jpeg");

        // The attached stream is the saved file, handed on through the app's file provider.
        if (outputFile != null) {
            // FileProvider needs a provider declared with this exact authority, the package name
            // plus ".fileprovider", and a configured path that covers the file. Otherwise
            // getUriForFile throws.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputFile));
        }

        startActivity(Intent.createChooser(share, "Share via"));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The Up arrow closes this screen. The item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }


        //noinspection SimplifiableIfStatement

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 belongs to the log button. The extras "_OriginalAmount" and
        // "_Discountrate" refill the fields, and performClick runs the whole calculation again,
        // which also stores a new record. A null data intent or a missing extra raises an
        // exception that is caught and printed.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (4):

                try {
                    originalAmountEdit.setText(data.getStringExtra("_OriginalAmount"));
                    discountRateEdit.setText(data.getStringExtra("_Discountrate"));
                    calculateButton.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before loadBanner and the view lookups below.
        setContentView( R.layout.activity_calc_discount_amount );
        loadBanner(R.string.banner_discount_price);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        EditText etDiscountRate = (EditText) findViewById(R.id.discountprice_ed_discountrate);
        // Rate input is limited to the range 1 to 100 by RangeInputFilter. This is the same view
        // that bindViews later stores as discountRateEdit.
        etDiscountRate.setFilters(new InputFilter[]{new RangeInputFilter("1", "100")});


        // The database helper is built with the application object as its context.
        database = new DatabaseHelper(getApplication());


        bindViews();


        iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");


        savedRsView = (TextView) findViewById(R.id.discountprice_tv_yousavedrs);
        discountPriceRsView = (TextView) findViewById(R.id.discountprice_tv_discountpricers);
        shareButton = (Button) findViewById(R.id.discountprice_btn_share);


        // The icon font from the assets goes to both result labels and the share button.
        discountPriceRsView.setTypeface(iconFont);
        savedRsView.setTypeface(iconFont);
        shareButton.setTypeface(iconFont);


        originalAmountEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each change strips commas, puts "0" in front of a leading dot, formats the amount
            // and writes it back. For example, typing ".5" is formatted as "0.5".
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // getting amount from Edit text
                amountText = originalAmountEdit.getText().toString();


                // If amount is skipped by setText then skip it
                if (suppressTextWatcher == true) {
                    suppressTextWatcher = false;
                } else {
                    // If amount is not skipped then format it using formatter

                    if (amountText.length() >= 1) {

                        String givenstring = amountText;

                        givenstring = givenstring.replaceAll(",", "");

                        if (givenstring.startsWith(".")) {
                            givenstring = "0" + givenstring;
                        }

                        // removing the listener while the text is replaced
                        originalAmountEdit.removeTextChangedListener(this);

                        // calling number formatter function to format _OriginalAmount

                        amountText = NumberFormatter.format(givenstring);
                        originalAmountEdit.setText(amountText);

                        // The cursor is moved to the end of the rewritten text. Any failure here
                        // is caught and printed.
                        try {
                            originalAmountEdit.setSelection(amountText.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        originalAmountEdit.addTextChangedListener(this);
                    }

                }

            }

        });


        // Checks run in this order: an empty amount marks both fields; an empty rate marks the
        // rate; a lone "." in either field shows a toast; a price that is not above 0 marks the
        // amount; a rate outside 0 to 100, both ends excluded, marks the rate. For example, price
        // "1,500" and rate 20 give a discount of 1500 × 20 / 100 = 300, a discounted price of 1200
        // and a saving of 300.
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount_for_DisCountPrice, percenter_for_DisCountPrice;

                amount_for_DisCountPrice = originalAmountEdit.getText().toString();
                percenter_for_DisCountPrice = discountRateEdit.getText().toString();


                if (amount_for_DisCountPrice.length() > 0) {
                    if (percenter_for_DisCountPrice.length() > 0) {
                        amount_for_DisCountPrice = amount_for_DisCountPrice.replaceAll(",", "");
                        percenter_for_DisCountPrice = percenter_for_DisCountPrice.replaceAll(",", "");

                        if (amount_for_DisCountPrice.equalsIgnoreCase(".") || percenter_for_DisCountPrice.equalsIgnoreCase(".")) {
                            Toast.makeText(getApplicationContext(), "Enter Proper Value", Toast.LENGTH_SHORT).show();
                        } else {
                            mainPrice = Double.parseDouble(amount_for_DisCountPrice);
                            discountRate = Double.parseDouble(percenter_for_DisCountPrice);

                            if (mainPrice > 0) {
                                // The filter lets 100 through, but this check rejects it, matching
                                // the "1 to 99.99" message.
                                if (discountRate > 0 && discountRate < 100) {
                                    discountValue = (mainPrice * discountRate) / 100;
                                    discountedPrice = mainPrice - discountValue;
                                    // Equal to discountValue apart from floating-point rounding.
                                    savedAmount = mainPrice - discountedPrice;


                                    String amount = "";

                                    // The comma-stripped input is shown as typed. A whole number
                                    // like "1500" takes the rupee-sign branch.
                                    setFormattedPrice(amount_for_DisCountPrice, amountView);

                                    amount = String.format(Locale.US, "%.2f", discountValue);
                                    setFormattedPrice(amount, discountRateView);

                                    amount = String.format(Locale.US, "%.2f", discountedPrice);
                                    setFormattedPrice(amount, totalView);

                                    // The total view and the discount price view both show the
                                    // discounted price.
                                    setFormattedPrice(amount, discountPriceView);

                                    amount = String.format(Locale.US, "%.2f", savedAmount);
                                    setFormattedPrice(amount, savedView);


                                    DiscountRecord record = new DiscountRecord();
                                    record.setMainPrice(mainPrice);
                                    record.setDiscountRate(discountRate);
                                    record.setDiscountedPrice(discountedPrice);
                                    record.setSavedAmount(savedAmount);
                                    // Every successful calculation is stored under the next insert
                                    // key, including runs started from a log result.
                                    database.insertRecord(database.getInsertKey(), record);


                                    // The result layouts appear only after a successful
                                    // calculation. Clear hides them again.
                                    discountLayout.setVisibility(View.VISIBLE);
                                    saveLayout.setVisibility(View.VISIBLE);
                                    hideKeyboard();


                                } else {
                                    discountRateEdit.setError("Enter Value Between 1 to 99.99");

                                }

                            } else {
                                originalAmountEdit.setError("Enter Proper Value");
                            }
                        }

                    } else {
                        discountRateEdit.setError("Enter Discount");
                    }
                } else {
                    originalAmountEdit.setError("Enter Main Price");
                    originalAmountEdit.requestFocus();
                    discountRateEdit.setError("Enter Discount");
                }
            }

        });


        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" fires the amount watcher, which leaves empty text alone.
                originalAmountEdit.setText("");
                discountRateEdit.setText("");
                discountPriceView.setText("");
                savedView.setText("");

                originalAmountEdit.requestFocus();
                originalAmountEdit.setError(null);
                discountRateEdit.setError(null);


                discountLayout.setVisibility(View.GONE);
                saveLayout.setVisibility(View.GONE);
            }
        });

        logButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(DiscountAmountCalcActivity.this, DiscountAmountCalcLogActivity.class);
                // Request code 4 matches the case handled in onActivityResult.
                startActivityForResult(myIntent, 4);

            }
        });

    }


    /**
     * Accepts an edit only when the whole resulting text parses as a float whose integer part lies
     * between min and max, inclusive. The fraction is dropped before the check, so "100.5" passes
     * as 100, while "0" and "101" are rejected.
     */
    public class RangeInputFilter implements InputFilter {
        private float min, max;

        public RangeInputFilter(String min, String max) {
            this.min = Float.parseFloat(min);
            this.max = Float.parseFloat(max);
        }

        /**
         * Works with the bounds in either order. c is the truncated value.
         */
        private boolean inRange(float a, float b, int c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {

            try {
                // The existing text with the new input in place of the replaced range
                String newVal = dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend);

                // Text that does not parse, such as a lone ".", throws. It falls through to the
                // rejection below.
                float input = Float.parseFloat(newVal);
                if (inRange(min, max, (int) input)) {
                    return null;
                }
            } catch (NumberFormatException nfe) {
            }
            // Returning "" drops the typed characters. Returning null above keeps them.
            return "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends a screen view and an event named after this class.
        AppController.getInstance().logEvent(DiscountAmountCalcActivity.class.getSimpleName(), "Activity", "onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        AppController.getInstance().logEvent(DiscountAmountCalcActivity.class.getSimpleName(), "Activity", "onPause");
    }


}
