/*
 * Works out a discount rate from an original amount and a discounted price, shows it, saves it as
 * a record and can share a picture of the result. Two text watchers reformat each input as it is
 * typed. The calculate handler validates both fields, computes the rate, fills the result views
 * through setFormattedText and inserts a DiscountRecord. The log button opens the log screen with
 * request code 4, and onActivityResult puts the returned values back into both fields and clicks
 * calculate again. Sharing renders the result view to a JPEG on external storage and attaches it
 * when the write succeeded.
 */
package com.bramevik.Design;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import database.DiscountDbHelper;
import model.DiscountRecord;
import utils.NumberFormatter;

public class DiscountRateCalcActivity extends BaseActivity {
    /**
     * Written by shareDiscountImage and set to null when saving the image throws, so that the
     * share intent then carries text only.
     */
    File shareFile;
    EditText amountEdit, discountPriceEdit;
    Button clearButton, calculateButton, logButton, shareButton;
    TextView discountPercentView, mainPriceView, discountPriceView, discountRateView;
    LinearLayout resultLayout;
    Typeface typeface;
    String amountText, discountPriceText;
    /**
     * While a flag is true, the next text change in its field skips reformatting and clears the
     * flag.
     */
    boolean ignoreAmountChange = false;
    boolean ignoreDiscountChange = false;
    /**
     * Hold the last parsed inputs and the computed rate from the calculate handler.
     */
    double originalAmount = 0, discountRate = 0,discountPrice=0;
    DiscountDbHelper dbHelper;

    // Shows whole numbers without decimals, otherwise with two decimal places
    private void setFormattedText(String text, TextView view) {
        // A value with a zero fractional part drops it ("12.00" shows as "12"). Any other decimal
        // is rounded to two places ("12.456" shows as "12.46"). The dot is escaped because split
        // takes a regex.
        // "12." splits into "12" alone, and its empty fraction counts as 0.
        if (text.contains(".")) {
            String[] split = text.split("\\.");
            if (split.length < 2 || Double.parseDouble(split[1]) == 0)
                view.setText(NumberFormatter.format(split[0]));
            else
                view.setText(NumberFormatter.format(String.format(Locale.US, "%.2f", Double.parseDouble(text))));
        } else {
            // A value without a dot goes to the formatter unchanged, so "150" is neither rounded
            // nor padded.
            view.setText(NumberFormatter.format(text));
        }
    }

    /**
     * The window token comes from the focused view, so with nothing focused there is nothing to
     * hide.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void shareDiscountImage() {
        View discountView = this.findViewById(R.id.discount_ll_display);
        discountView.getRootView();
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // The folder sits at the external storage root, and mkdir creates only this one level.
            final File folder = new File(Environment.getExternalStorageDirectory() + "/myDiscount");
            if (!folder.exists()) {
                folder.mkdir();
            }
            // The view is drawn into its drawing cache to get a bitmap, and the cache is destroyed
            // once the file is written.
            discountView.setDrawingCacheEnabled(true);
            discountView.buildDrawingCache(true);
            Bitmap returnedBitmap = discountView.getDrawingCache();

            shareFile = new File(folder + "/myDicount.jpeg");
            try {
                shareFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(shareFile);
                int width = returnedBitmap.getWidth();
                int height = returnedBitmap.getHeight();
                // Only the top five sixths of the view is kept, cropped from the top-left corner:
                // a height of 600 gives 500.
                int newHeight = (int) (height / 1.2);

                Bitmap croppedImage = Bitmap.createBitmap(returnedBitmap, 0, 0, width,
                        newHeight);
                // The image is compressed at quality 100, and the toast shows only when compress
                // reports success.
                if (croppedImage.compress(Bitmap.CompressFormat.JPEG, 100,
                        fileOutputStream))
                    Toast.makeText(getApplicationContext(), "Image saved to your device Pictures directory!", Toast.LENGTH_SHORT).show();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while creating or writing the file drops the attachment, but the
                // share chooser still opens.
                shareFile = null;
            }
            discountView.destroyDrawingCache();
        }
        // The chooser opens whether or not an image was written in this call.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "I have just downloaded an app Discount Calculator. You can download from Play Store: http://links.example/a_adcal and App Store: http://links.example/a_idcal");
        intent.setType("image/jpeg");
        // The image is attached only when it was saved, through the app's file provider.
        if (shareFile != null) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", shareFile));
        }
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches the log button's startActivityForResult. When no data comes back,
        // getStringExtra throws on null and the catch logs it, so the fields stay unchanged.
        if (requestCode == 4) {
            try {
                amountEdit.setText(data.getStringExtra("_OriginalAmount"));
                discountPriceEdit.setText(data.getStringExtra("_Discountprice"));
                // Clicking calculate validates and shows the restored values, and also inserts
                // them again as a new record.
                calculateButton.performClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_discount_rate);
        loadBanner(R.string.banner_discount);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getActionBarHelper().setHomeButtonEnabled(true);
        getActionBarHelper().setDisplayShowHomeEnabled(true);
        this.setTitle("Calculate Discount Rate");
        dbHelper = new DiscountDbHelper(getApplication());
        // The font is read from the app's assets and applied to the share button.
        typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        shareButton = (Button) findViewById(R.id.discount_btn_share);
        shareButton.setTypeface(typeface);
        amountEdit = (EditText) findViewById(R.id.discount_ed_amount);
        discountPriceEdit = (EditText) findViewById(R.id.discount_ed_discountprice);
        discountPercentView = (TextView) findViewById(R.id.discount_tv_discount);
        mainPriceView = (TextView) findViewById(R.id.dicount_tv_mainprice);
        discountPriceView = (TextView) findViewById(R.id.discount_tv_discountprice);
        discountRateView = (TextView) findViewById(R.id.discount_tv_discountrare);
        resultLayout = (LinearLayout) findViewById(R.id.discount_layout_discountrate);
        clearButton = (Button) findViewById(R.id.discount_btn_clear);
        calculateButton = (Button) findViewById(R.id.discount_btn_calculate);
        logButton = (Button) findViewById(R.id.discount_btn_log);
        shareButton = (Button) findViewById(R.id.discount_btn_share);

        amountEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Commas are stripped and a leading dot gets a zero (".5" becomes "0.5") before the
            // text is reformatted and written back. The watcher is removed around setText so the
            // write does not fire it again, and the caret goes to the end.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                amountText = amountEdit.getText().toString();
                if (ignoreAmountChange) {
                    ignoreAmountChange = false;
                } else if (amountText.length() >= 1) {
                    amountText = amountText.replaceAll(",", "");
                    if (amountText.startsWith(".")) {
                        amountText = "0" + amountText;
                    }
                    amountEdit.removeTextChangedListener(this);
                    amountText = NumberFormatter.format(amountText);
                    amountEdit.setText(amountText);
                    try {
                        // If moving the caret throws, the error is only logged and the watcher is
                        // still re-added.
                        amountEdit.setSelection(amountText.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    amountEdit.addTextChangedListener(this);
                }
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                shareDiscountImage();
            }
        });

        discountPriceEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Reformats the discounted price the same way the amount watcher does, with the same
            // leading-zero and comma handling.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                discountPriceText = discountPriceEdit.getText().toString();
                if (ignoreDiscountChange) {
                    ignoreDiscountChange = false;
                } else if (discountPriceText.length() >= 1) {
                    discountPriceText = discountPriceText.replaceAll(",", "");
                    if (discountPriceText.startsWith(".")) {
                        discountPriceText = "0" + discountPriceText;
                    }
                    discountPriceEdit.removeTextChangedListener(this);
                    discountPriceText = NumberFormatter.format(discountPriceText);
                    discountPriceEdit.setText(discountPriceText);
                    discountPriceEdit.setSelection(discountPriceText.length());
                    discountPriceEdit.addTextChangedListener(this);
                }
            }
        });

        calculateButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Checks run in order: amount present, discount present, neither is a lone dot,
                // amount above zero, then discount in the range from zero up to but not including
                // the amount.
                String amount = amountEdit.getText().toString();
                String discount = discountPriceEdit.getText().toString();

                if (amount.length() > 0) {
                    if (discount.length() > 0) {
                        // The commas inserted by the watchers are removed so the text can be
                        // parsed as a double.
                        amount = amount.replaceAll(",", "");
                        discount = discount.replaceAll(",", "");
                        // A lone dot left after removing commas cannot be parsed as a number, so
                        // it is rejected with a toast.
                        if (amount.equalsIgnoreCase(".") || discount.equalsIgnoreCase(".")) {
                            Toast.makeText(getApplicationContext(), "Enter Proper Value", Toast.LENGTH_SHORT).show();
                        } else {
                            originalAmount = Double.valueOf(amount);
                            discountPrice = Double.valueOf(discount);
                            if (originalAmount > 0) {
                                if (discountPrice >= 0 && discountPrice < originalAmount) {
                                    // The rate is the saving as a percentage of the original
                                    // amount: 200 and 150 give 50*100/200 = 25.0. The validation
                                    // above keeps the rate above 0 and at most 100, which is
                                    // reached when the discounted price is 0.
                                    discountRate = (originalAmount - discountPrice) * 100 / originalAmount;
                                    // Two decimals in US locale keep a dot as the separator that
                                    // setFormattedText splits on, so 25.0 becomes "25.00" and
                                    // shows as "25".
                                    String rateText = String.format(Locale.US, "%.2f", discountRate);
                                    setFormattedText(rateText, discountPercentView);
                                    // The input strings shown here are the comma-stripped
                                    // versions.
                                    setFormattedText(amount, mainPriceView);
                                    setFormattedText(discount, discountPriceView);
                                    // The raw double string is rounded here as well:
                                    // 33.333333333333336 shows as 33.33.
                                    setFormattedText(String.valueOf(discountRate), discountRateView);
                                    resultLayout.setVisibility(View.VISIBLE);

                                    DiscountRecord dicount = new DiscountRecord();

                                    dicount.setDiscountPrice(discountPrice);
                                    dicount.setDiscountRate(discountRate);
                                    dicount.setOriginalAmount(originalAmount);
                                    // The record is stored together with the value from
                                    // dbHelper.currentTime(), and the keyboard is hidden so the
                                    // result can be seen.
                                    dbHelper.insertRecord(dbHelper.currentTime(), dicount);
                                    hideKeyboard();
                                } else {
                                    discountPriceEdit.setError("Enter Discount Price Less then Original Amount");
                                }
                            } else {
                                amountEdit.setError("Enter Proper Value");
                            }
                        }
                    } else {
                        discountPriceEdit.setError("Enter Discount Price");
                    }
                } else {
                    amountEdit.setError("Enter Main Price");
                    amountEdit.requestFocus();
                }
            }
        });

        // Only discountPercentView among the result views is emptied; the others are hidden with
        // the result layout.
        clearButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                amountEdit.setText("");
                discountPriceEdit.setText("");
                discountPercentView.setText("");
                amountEdit.requestFocus();
                amountEdit.setError(null);
                discountPriceEdit.setError(null);
                resultLayout.setVisibility(View.GONE);
            }
        });

        logButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(DiscountRateCalcActivity.this, DiscountRateCalcLogActivity.class);
                // The result arrives in onActivityResult under this same code, 4.
                startActivityForResult(intent, 4);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {   // Respond to the action bar's Up/Home button
            finish();
        }
        // Other menu items, and Up/Home after finish, still go through the base class.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause and resume is logged with this class's simple name.
        AppController.getInstance().logEvent(DiscountRateCalcActivity.class.getSimpleName(),"Activity","onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().logEvent(DiscountRateCalcActivity.class.getSimpleName(),"Activity","onResume");
    }
}
