/*
 * Home screen that wires each dashboard button to open its screen with a plain Intent. It also
 * logs resume and pause through AppController's event logger, under the class's simple name with
 * the category "Activity".
 */
package com.bramevik.Design;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bramevik.AppController;
import com.bramevik.R;

import base.BaseActivity;

/**
 * The home screen that the splash opens: a button for each calculator and for feedback.
 */
public class DashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        openOnClick(R.id.dashboard_btn_discount_amount, DiscountAmountCalcActivity.class);
        openOnClick(R.id.dashboard_btn_discount_rate, DiscountRateCalcActivity.class);
        openOnClick(R.id.dashboard_btn_original_amount, OriginalAmountCalcActivity.class);
        openOnClick(R.id.dashboard_btn_triple_discount, DoubleDiscountCalcActivity.class);
        openOnClick(R.id.dashboard_btn_feedback, FeedbackActivity.class);
    }

    /**
     * The button must exist in activity_dashboard. Each click starts the given screen on top of
     * the dashboard, so back returns here.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, screen));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged after super.onResume, so the event follows the framework's own resume work.
        AppController.getInstance().logEvent(DashboardActivity.class.getSimpleName(), "Activity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppController.getInstance().logEvent(DashboardActivity.class.getSimpleName(), "Activity", "onPause");
    }
}
