/*
 * Shows a splash screen, then opens DashboardActivity after a two-second delay and finishes itself
 * so that back does not return to it. When write access to external storage is not yet granted,
 * the permission is requested first, and the delay starts only once the answer arrives, after a
 * snackbar says whether it was granted. Both paths post the same kind of runnable to the shared
 * handler, which onDestroy empties.
 */
package com.bramevik.Design;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

import com.bramevik.AppController;
import com.bramevik.R;
import com.google.android.material.snackbar.Snackbar;

public class SplashActivity extends AppCompatActivity {

    // Runs the delayed start of the dashboard; what is still pending is dropped at destroy.
    private final Handler handler = new Handler();

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        // Request code 99 is the value onRequestPermissionsResult checks; results for any other
        // code are ignored there.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                99);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Exactly one path schedules the dashboard: this branch when access is already held,
        // otherwise the permission callback.
        if (!hasStoragePermission()) {
            requestStoragePermission();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppController.getInstance().logEvent(SplashActivity.class.getSimpleName(), "Activity", "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 99) {
            // grantResults is empty when the request is interrupted, so its length is checked
            // before the first entry is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(findViewById(android.R.id.content), "Permission Granted", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(findViewById(android.R.id.content), "Permission Denied", Snackbar.LENGTH_SHORT).show();
            }
            // The dashboard opens whether or not access was granted; the delay gives the snackbar
            // time to be seen first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
            
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().logEvent(SplashActivity.class.getSimpleName(), "Activity", "onResume");
    }
}
