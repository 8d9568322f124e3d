/*
 * Inflates R.layout.helptoast, puts the text into its toasttx view and shows it as a custom long
 * toast.
 */
package ir.telvovio.besharatnia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ir.daldara.tanzimkh.R;

/**
 * A long toast laid out by R.layout.helptoast.
 */
public class TOASTMSG {

    public void SHOW(Context context, String text) {
        // Null root because the toast owns the view; layout parameters from the layout's root
        // element are therefore not applied.
        View layout = LayoutInflater.from(context).inflate(R.layout.helptoast, null);
        ((TextView) layout.findViewById(R.id.toasttx)).setText(text);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
