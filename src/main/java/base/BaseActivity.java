/*
 * Shared base for the app's screens. It gives them a connectivity check, dialogs and toasts in one
 * call, and banner loading into the view with id adView. The dialog helpers build a platform
 * AlertDialog with this activity as context, and the no-network dialog reuses showAlertDialog with
 * only an OK button.
 */
package base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bramevik.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import utils.ConnectivityChecker;

/**
 * Base of the app's screens: the connection check, the alert dialogs, the action bar and the
 * screen's banner ad.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean isNetworkAvailable() {
        return ConnectivityChecker.isConnected(this);
    }

    public ActionBar getActionBarHelper() {
        return getSupportActionBar();
    }

    /**
     * Loads a banner into the screen's ad view (R.id.adView); the string is the banner's ad unit.
     */
    public void loadBanner(int adUnitId) {
        // The layout set by setContentView must hold a view with id adView.
        AdView adView = (AdView) findViewById(R.id.adView);
        // Size and ad unit are set before loadAd; the unit id is read from the string resource
        // passed in.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(adUnitId));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A null negative text leaves the dialog without that button; the listener gets both buttons.
     */
    public void showAlertDialog(String title, String message, String positiveText, String negativeText,
                                DialogInterface.OnClickListener listener) {
        // The builder's default cancelable behaviour stays, so a back press closes the dialog
        // without calling the listener.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, listener)
                .show();
    }

    /**
     * Tells that there is no connection; with finishScreen, OK also closes the screen.
     */
    public void showNoNetworkDialog(final boolean finishScreen) {
        // Passes null as the negative text so only OK shows. The listener ignores which button was
        // pressed and acts only when finishScreen is set.
        showAlertDialog(getString(R.string.alert), getString(R.string.error_message_internet_connection),
                getString(R.string.btn_dialog_positive), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finishScreen) {
                            finish();
                        }
                    }
                });
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
