/*
 * Lists every stored discount record in a vertical RecyclerView through RecordAdapter2. The
 * records are read from the database once, in onCreate. The Up arrow closes the screen, and each
 * onResume and onPause sends an analytics event through AppController.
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

import base.BaseActivity;
import adapter.RecordAdapter2;
import database.DatabaseHelper;
import model.DiscountRecord;

public class DiscountAmountCalcLogActivity extends BaseActivity {
    ArrayList<DiscountRecord> records;
    RecyclerView recyclerView;
    DatabaseHelper database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is set before setContentView, and the banner and action bar are set up
        // after it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView( R.layout.activity_calc_discount_amount_log );

        loadBanner(R.string.banner_discount_price_log);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        database = new DatabaseHelper(this);

        // This list is a snapshot. Records stored later show only when the activity is created
        // again.
        records = database.getAllRecords();

        recyclerView = (RecyclerView) findViewById(R.id.rv_list_discountpricelog);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this activity as its context together with the loaded records.
        RecordAdapter2 adapter = new RecordAdapter2(records, this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow closes this screen. The item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().logEvent(DiscountAmountCalcLogActivity.class.getSimpleName(), "Activity", "onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        AppController.getInstance().logEvent(DiscountAmountCalcLogActivity.class.getSimpleName(), "Activity", "onPause");
    }

}
