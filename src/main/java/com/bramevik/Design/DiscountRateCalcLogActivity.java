/*
 * Shows the saved discount records in a vertical RecyclerView. All records are read from the
 * database once in onCreate and handed to RecordAdapter along with this activity. Up/Home closes
 * the screen, and pause and resume are logged like the calculator screen.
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
import adapter.RecordAdapter;
import database.DiscountDbHelper;
import model.DiscountRecord;

public class DiscountRateCalcLogActivity extends BaseActivity {

    ArrayList<DiscountRecord> records;
    DiscountDbHelper dbHelper;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_calc_discount_rate_log);
        loadBanner(R.string.banner_discount_log);
        getActionBarHelper().setHomeButtonEnabled(true);
        getActionBarHelper().setDisplayShowHomeEnabled(true);
        dbHelper = new DiscountDbHelper(this);
        // Records are read only here, so the list does not refresh while this screen stays open.
        records = dbHelper.getAllRecords();
        recyclerView = (RecyclerView)findViewById(R.id.rv_list_discountlog);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this activity as well as the list.
        recyclerView.setAdapter(new RecordAdapter(records,this));
    }


     @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up/Home closes this screen.
        if (menuItem.getItemId() == android.R.id.home) {
           finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs the lifecycle event under this class's simple name.
        AppController.getInstance().logEvent(DiscountRateCalcLogActivity.class.getSimpleName(),"Activity","onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().logEvent(DiscountRateCalcLogActivity.class.getSimpleName(),"Activity","onResume");
    }
}
