/*
 * Wraps one indeterminate ProgressDialog. closeProgress dismisses it only if one was created and
 * is still showing, so calling it early or twice does nothing.
 */
package cytetec;

import android.app.Activity;
import android.app.ProgressDialog;

public class MyProgressDialog {

    private final Activity activity;
    private ProgressDialog progressDialog;

    public MyProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public void showProgress(String title, String message) {
        progressDialog = ProgressDialog.show(activity, title, message, true);
    }

    public void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
