/*
 * Fetches a JSON object in the background and passes it to onPostExecute, where its version is
 * compared with this app's versionCode. The update dialog is built and shown only when the
 * server's version is higher. A non-200 status, a network or parse failure, a finishing activity
 * or a missing key each stop the process silently, with at most a printed stack trace.
 */
package cytetec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ir.daldara.tanzimkh.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Reads the update file; when its version is above this app's versionCode, shows its title and
 * message with a button that opens its download link. Otherwise, or on any failure, nothing.
 */
public class LatestVersion extends AsyncTask<String, Void, JSONObject> {

    /**
     * Serves as the dialog's context, the source of the package info, and the starter of the
     * download intent.
     */
    private final Activity activity;

    public LatestVersion(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(String... urls) {
        try {
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(urls[0]));
            // Any other status falls through to the null return below.
            if (response.getStatusLine().getStatusCode() == 200) {
                return new JSONObject(EntityUtils.toString(response.getEntity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        // A dialog cannot be shown in the window of an activity that is finishing, so a late
        // response is dropped.
        if (json == null || activity.isFinishing()) {
            return;
        }
        try {
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            // Example: server version 12 with versionCode 12 shows nothing; version 13 shows the
            // dialog. A missing or non-integer version throws and is caught below.
            if (json.getInt("version") <= versionCode) {
                return;
            }
            // Read before the dialog is built so that a missing link aborts before anything is
            // shown.
            final String link = json.getString("link");
            final Dialog dialog = new Dialog(activity);
            // requestWindowFeature must come before setContentView; Android rejects feature
            // requests once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_last_version);
            ((TextView) dialog.findViewById(R.id.last_dialog_title)).setText(json.getString("title"));
            ((TextView) dialog.findViewById(R.id.last_message_text)).setText(json.getString("message"));
            dialog.findViewById(R.id.last_btn_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
