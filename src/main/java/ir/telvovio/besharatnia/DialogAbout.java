/*
 * Builds a title-less dialog from three parallel string arrays indexed by the same position. The
 * button starts ACTION_VIEW on that position's link, then closes the dialog.
 */
package ir.telvovio.besharatnia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ir.daldara.tanzimkh.R;

/**
 * Shows one of the other apps, by its position in R.array.titles, sumuary and links, with a
 * button that opens its link.
 */
public class DialogAbout extends Dialog {

    /**
     * position must be a valid index in titles, sumuary and links, or the lookup throws
     * ArrayIndexOutOfBoundsException; AboutTest opens position 5.
     */
    public DialogAbout(final Context context, int position) {
        super(context);
        // Must precede setContentView, since Android accepts window features only before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_demo);

        ((TextView) findViewById(R.id.title)).setText(context.getResources().getStringArray(R.array.titles)[position]);
        ((TextView) findViewById(R.id.dialog_info)).setText(context.getResources().getStringArray(R.array.sumuary)[position]);
        final String link = context.getResources().getStringArray(R.array.links)[position];

        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                // Dismisses only after handing off the link, so the dialog closes whether or not
                // an app handles the URI.
                dismiss();
            }
        });
    }
}
