/*
 * Turns a request-type code and a string map into a Retrofit call and sends it asynchronously for
 * a BaseActivity, optionally under a non-cancelable spinner. A 200 body reaches the
 * ResponseCallback as a string, while error codes and failures end in alert dialogs.
 */
package app.network;

import android.accounts.NetworkErrorException;
import android.app.ProgressDialog;

import com.bramevik.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import base.BaseActivity;

public class ApiRequestHelper {
    private static volatile ApiRequestHelper instance;
    /**
     * Dialog from the latest request that asked for a spinner; requests without one leave the
     * previous value in place.
     */
    ProgressDialog progressDialog = null;

    public static ApiRequestHelper getInstance() {
        if (instance == null) {
            synchronized (ApiRequestHelper.class) {
                instance = new ApiRequestHelper();
            }
        }
        return instance;
    }

    public interface ResponseCallback {
        public void onResponse(String response);
    }

    /**
     * requestType 1 posts feedback and 2 fetches app details; dict holds the API_KEY header and,
     * for feedback, form values under keys matching the field names.
     */
    public void submitRequest(final BaseActivity activity, Map<String, String> dict, int requestType,
                              boolean showProgressBar, boolean isFinishProcess,
                              final ResponseCallback responseCallback, final boolean showActionAlert) {


        Call<ResponseBody> call = null;

        // A fresh ApiService proxy is created on each request from the shared Retrofit object.
        ApiService apiService = ApiClient.getInstance().getRetrofit().create(ApiService.class);
        // Any other requestType leaves call null when it reaches sendRequest.
        if (requestType == 1) {

            //APPFEEDBACK
            call = apiService.postFeedback(dict.get("API_KEY") /* header */,
                    dict.get("AppName"), dict.get("VersionNo"), dict.get("Platform"),
                    dict.get("PersonName"), dict.get("Mobile"), dict.get("Email"),
                    dict.get("Message"), dict.get("Remarks"));
        } else if (requestType == 2) {

            call = apiService.getAppDetail(dict.get("API_KEY"));

            //APPDETAIL
        }

        sendRequest(activity, call, responseCallback, showProgressBar, isFinishProcess, showActionAlert);

    }


    private void sendRequest(final BaseActivity activity, Call<ResponseBody> call,
                             final ResponseCallback responseCallback, boolean showProgressBar,
                             final boolean isFinishProcess, final boolean showActionAlert) {

        // Offline, nothing is enqueued and responseCallback never fires; the activity shows its
        // no-network dialog instead.
        if (activity.isNetworkAvailable()) {

            // Without a spinner the field is untouched, so the local copy below refers to an
            // earlier request's dialog, if any.
            if (showProgressBar) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(activity.getString(R.string.please_wait_msg));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                // A finishing activity gets no dialog shown, though the dialog is still stored in
                // the field.
                if (!activity.isFinishing()) {
                    progressDialog.show();
                }
            }
            // The callbacks below close this request's dialog, even once a later request has
            // replaced the field.
            final ProgressDialog progressDialog = this.progressDialog;

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only status 200 counts as success; any other code, 201 included, goes to
                        // the error branch and reads errorBody.
                        if (response.code() == 200) {
                            if (responseCallback != null) {
                                // string() reads the whole body into memory and closes it before
                                // the callback runs.
                                String res = response.body().string();
                                responseCallback.onResponse(res);
                            }
                        } else {
                            String message = response.errorBody().string();
                            activity.showAlertDialog("Error", message, activity.getString(R.string.btn_dialog_positive), null, null);

                            // An error code closes the spinner here, whatever isFinishProcess
                            // says.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    } catch (NullPointerException e) {
                        // Exceptions from reading the body or from the callback are only logged,
                        // so the dismissal step below still runs.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // On success the spinner is closed only when isFinishProcess is true;
                        // otherwise it stays up after this callback returns.
                        if (isFinishProcess && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Generic text is the fallback; the checks run top to bottom, so a
                    // SocketTimeoutException is matched before the catch-all Exception branch.
                    String message = activity.getString(R.string.error);
                    if (t instanceof NetworkErrorException) {
                        message = activity.getString(R.string.error_network_check_connection);
                    } else if (t instanceof ParseException) {
                        message = activity.getString(R.string.error_network_try_again_some_time);
                    } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                        message = activity.getString(R.string.error_network_connection_time_out);
                    } else if (t instanceof UnknownHostException) {
                        message = activity.getString(R.string.error_network_check_connection_try_leter);
                    } else if (t instanceof Exception) {
                        // Any other Exception shows its own message, which may be null; a
                        // throwable that is not an Exception keeps the generic text.
                        message = t.getMessage();
                    }
                    // With showActionAlert false, a failure is silent apart from closing the
                    // spinner.
                    if (showActionAlert) {

                        activity.showAlertDialog(activity.getString(R.string.alert), message,
                                activity.getString(R.string.btn_dialog_positive), null, null);
                    }
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            activity.showNoNetworkDialog(false);
        }
    }

}
