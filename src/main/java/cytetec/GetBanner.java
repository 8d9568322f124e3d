/*
 * Runs as an AsyncTask in two steps. doInBackground fetches the JSON at urls[0], stores its title,
 * text and link in fields and downloads the bitmap named by its image field. onPostExecute then
 * copies those fields into the activity's banner views on the main thread and makes layout_banner
 * visible and clickable. The Boolean result is the hand-off between the two steps: the views are
 * touched only when every step finished.
 */
package cytetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.daldara.tanzimkh.R;

import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Reads the banner file and shows its image, title and text in the home screen's banner views;
 * a tap opens its link. With no banner the views stay hidden.
 */
public class GetBanner extends AsyncTask<String, Void, Boolean> {

    private final Context context;
    private final Activity activity;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask runs onPostExecute
     * only after doInBackground has returned.
     */
    private String title, text, link;
    private Bitmap image;

    public GetBanner(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(urls[0]));
            // Any status other than 200 counts as having no banner, and no body is read.
            if (response.getStatusLine().getStatusCode() != 200) {
                return false;
            }
            JSONObject banner = new JSONObject(EntityUtils.toString(response.getEntity()));
            // getString throws JSONException when a key is missing, so a banner without title,
            // text, link or image ends in the catch and shows nothing.
            title = banner.getString("title");
            text = banner.getString("text");
            link = banner.getString("link");
            InputStream in = new URL(banner.getString("image")).openStream();
            // decodeStream returns null for bytes it cannot decode. This still counts as success
            // and leaves the banner image empty.
            image = BitmapFactory.decodeStream(in);
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean shown) {
        if (!shown) {
            return;
        }
        ((ImageView) activity.findViewById(R.id.banner_image)).setImageBitmap(image);
        ((TextView) activity.findViewById(R.id.banner_title)).setText(title);
        ((TextView) activity.findViewById(R.id.banner_text)).setText(text);
        // Only visibility changes here; the layout is expected to start hidden, so a false result
        // leaves it unseen.
        View layout_banner = activity.findViewById(R.id.layout_banner);
        layout_banner.setVisibility(View.VISIBLE);
        layout_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // link is the value read in doInBackground, handed to whichever app handles
                // ACTION_VIEW for that URI.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }
}
