/*
 * Lists each discount record held in DiscountLogStore in a vertical RecyclerView through
 * DiscountLogAdapter, reading them once when the screen is created. The up arrow closes the
 * screen, and pause and resume are reported to AppController.
 */
package com.bramevik.Design;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramevik.AppController;
import com.bramevik.R;

import java.util.ArrayList;

import adapter.DiscountLogAdapter;
import base.BaseActivity;
import database.DiscountLogStore;
import model.DiscountRecord;

public class OriginalAmountCalcLogActivity extends BaseActivity {

    ArrayList<DiscountRecord> records;
    RecyclerView recyclerView;
    DiscountLogStore logStore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_calc_original_amount_log_);
        loadBanner(R.string.banner_base_price_log);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        logStore = new DiscountLogStore(this);
        // The list is read here only and is not refreshed in onResume, so it shows the store as it
        // was when this screen was created.
        records = logStore.getAll();
        recyclerView = findViewById(R.id.rv_list_basepricelog);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DiscountLogAdapter(records, this));

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Only the up arrow is handled; finish closes the screen, and the call still falls
                // through to the superclass for every item.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppController.getInstance().logEvent(OriginalAmountCalcLogActivity.class.getSimpleName(), "Activity", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().logEvent(OriginalAmountCalcLogActivity.class.getSimpleName(), "Activity", "onResume");
    }
}
