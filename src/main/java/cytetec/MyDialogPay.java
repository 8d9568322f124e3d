/*
 * setConfig must be called before getInstance, showDialog or closeDialog. Until then dialog is
 * null, so the last two throw NullPointerException. Each setConfig call builds a fresh Dialog and
 * drops the reference to any earlier one.
 */
package cytetec;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * A title-less dialog laid out by the layout given to setConfig.
 */
public class MyDialogPay {

    private final Activity activity;
    private Dialog dialog;

    public MyDialogPay(Activity activity) {
        this.activity = activity;
    }

    /**
     * The window feature is requested before setContentView, as Android requires.
     */
    public void setConfig(int layout, boolean cancelable, boolean canceledOnTouchOutside) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public Dialog getInstance() {
        return dialog;
    }

    public void showDialog() {
        dialog.show();
    }

    public void closeDialog() {
        dialog.dismiss();
    }
}
