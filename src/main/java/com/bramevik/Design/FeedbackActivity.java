/*
 * Collects a name, optional email and mobile, and a remark, checks them, then posts them as a
 * parameter map through a shared request helper. Sending happens only when validation passes and a
 * connection is found; otherwise an error or a no-connection dialog is shown. The reply is parsed
 * from JSON into a result code; on success a message is shown and the clear button's click empties
 * the form. Any tap outside a focused text field hides the keyboard.
 */
package com.bramevik.Design;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevik.R;
import com.google.gson.Gson;

import java.util.HashMap;

import base.BaseActivity;
import model.FeedbackResponse;
import app.network.ApiRequestHelper;
import utils.ConnectivityChecker;

public class FeedbackActivity extends BaseActivity {

    TextView nameView,mobileView,remarkView,emailView;
    Button sendButton, clearButton;
    ProgressDialog progressDialog;

    private void handleResponse(String responseText) {
        // A result of 1 counts as success; any other value shows the failure message.
        FeedbackResponse feedbackResponse= new Gson().fromJson(responseText, FeedbackResponse.class);
        if(feedbackResponse.getResult()==1) {//success

            showMessage("Your message has been sent successfully");

            // Runs the clear button's listener, so a sent form is emptied by the same code as a
            // manual clear.
            clearButton.performClick();
        } else {
            showMessage("Fail to submit feedback");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch is dispatched first, so the tapped view still gets it before the keyboard is
        // hidden.
        boolean ret = super.dispatchTouchEvent(ev);
        View view = getCurrentFocus();
        // Raw points are on the screen, as the bounds below are.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        if (view instanceof EditText) {
            // Only a finger lift outside the focused field's screen area hides the keyboard.
            if (ev.getAction() == MotionEvent.ACTION_UP &&
                    !getViewBounds(view).contains(x, y)) {

                InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                input.hideSoftInputFromWindow(
                        getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

    void clearFields() {
        nameView.setText("");
        nameView.setError(null);
        emailView.setText("");
        emailView.setError(null);
        mobileView.setText("");
        mobileView.setError(null);
        remarkView.setText("");
        remarkView.setError(null);

    }

    /**
     * Builds the view's rectangle in screen pixels. Example: a view at (20, 300) that is 200 by 50
     * gives left 20, top 300, right 220, bottom 350.
     */
    protected Rect getViewBounds(View view) {
        Rect outRect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        outRect.left = location[0];
        outRect.top = location[1];
        outRect.right = location[0] + view.getWidth();
        outRect.bottom = location[1] + view.getHeight();
        return outRect;
    }

    void submitFeedback() {
        HashMap<String, String> params= new HashMap<>();
        params.put("API_KEY", "1234");
        params.put("AppName", getResources().getString(R.string.app_name));
        // The version sent is a fixed number, not read from the package.
        params.put("VersionNo", String.valueOf(8));
        params.put("Platform", "Android");

        params.put("PersonName", nameView.getText().toString());
        params.put("Mobile", mobileView.getText().toString());
        params.put("Email", emailView.getText().toString());
        params.put("Message", remarkView.getText().toString());
        params.put("Remarks", "");
        // The server's reply text is handed to handleResponse.
        ApiRequestHelper.getInstance().submitRequest(this, params, 1, true, true, this::handleResponse, true);

    }

    /**
     * Checks the remark, then email, then mobile, then name, without stopping at the first
     * failure. Each failing field gets an error and requests focus, so the last one checked keeps
     * focus.
     */
    boolean validateInputs() {
        boolean ret;
        ret = true;

        if (remarkView.getText().toString().length() <= 0) {
            remarkView.setError("Enter Remark");
            remarkView.requestFocus();
            ret = false;
        } else if (remarkView.getText().toString().equalsIgnoreCase(".")) {
            remarkView.setError("Invalid Input");
            remarkView.requestFocus();
            ret = false;
        }

        // Email and mobile are optional; empty text passes.
        if (emailView.getText().toString().length() > 0) {

            if (emailView.getText().toString().equalsIgnoreCase(".")) {
                emailView.setError("Invalid Input");
                emailView.requestFocus();
                ret = false;
            } else if (!(emailView.getText().toString().contains(".") && emailView.getText().toString().contains("@") && emailView.getText().toString().length() > 7 && !emailView.getText().toString().startsWith(".") && !emailView.getText().toString().startsWith("@") && !emailView.getText().toString().endsWith(".")
                    && !emailView.getText().toString().endsWith("@"))) {
                emailView.setError("Enter Valid Email Id");
                emailView.requestFocus();
                ret = false;
            }
        }

        if (mobileView.getText().toString().length() > 0) {
            if (mobileView.getText().toString().equalsIgnoreCase(".")) {
                mobileView.setError("Invalid Input");
                mobileView.requestFocus();
                ret = false;
            } else if (mobileView.getText().toString().length() < 10) {
                mobileView.setError("Enter Valid Mobile Number");
                mobileView.requestFocus();
                ret = false;
            }
        }

        if (nameView.getText().toString().length() <= 0) {
            nameView.setError("Enter Name");
            nameView.requestFocus();
            ret = false;
        } else if (nameView.getText().toString().equalsIgnoreCase(".")) {
            nameView.setError("Invalid Input");
            nameView.requestFocus();
            ret = false;
        }
        return ret;
    }

    /**
     * Initializes activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Feedback");
        setContentView(R.layout.activity_feedback);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        nameView = (TextView) findViewById(R.id.feedback_tv_name);
        mobileView = (TextView) findViewById(R.id.feedback_tv_mobile);
        remarkView = (TextView) findViewById(R.id.feedback_tv_remark);
        emailView = (TextView) findViewById(R.id.feedback_tv_email);

        sendButton = (Button) findViewById(R.id.feedback_btn_send);
        clearButton = (Button) findViewById(R.id.feedback_btn_clear);

        
        // setup progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Sending...");

        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearFields();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Nothing is sent unless every check passes; the connection is checked only after
                // that.
                if (validateInputs()) {
                    if (ConnectivityChecker.isConnected(FeedbackActivity.this)) {
                        submitFeedback();
                    } else {
                        new AlertDialog.Builder(FeedbackActivity.this)
                            .setMessage(R.string.error_message_internet_connection)
                            .setPositiveButton("Ok", null)
                            .show();
                    }
                }
            }
        });
    }
}
