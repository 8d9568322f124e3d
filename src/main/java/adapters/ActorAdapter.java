/*
 * Fills one list row per Actors item. getView reuses or inflates the layout given to the
 * constructor, writes the item's four text fields into it, then starts a DownloadImageTask with
 * the item's image URL. The task downloads and decodes that image on a background thread and sets
 * it on the row's ImageView back on the main thread.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.daldara.tanzimkh.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lays out each message in the given row layout, its image fetched off the main thread.
 */
public class ActorAdapter extends ArrayAdapter<Actors> {

    /**
     * Kept because ArrayAdapter's own copy of the layout id is private; getView inflates it for
     * rows that have no view to reuse.
     */
    private final int resource;

    public ActorAdapter(Context context, int resource, ArrayList<Actors> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a row the list no longer shows, so reusing it avoids a new inflation;
        // inflate with attachToRoot false leaves adding the row to the list itself.
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        Actors actor = getItem(position);
        ((TextView) v.findViewById(R.id.tvName)).setText(actor.getName());
        ((TextView) v.findViewById(R.id.tvDescriptionn)).setText(actor.getDescription());
        ((TextView) v.findViewById(R.id.titel)).setText(actor.getTitel());
        ((TextView) v.findViewById(R.id.vizhe)).setText(actor.getVizhe());
        ImageView ivImage = (ImageView) v.findViewById(R.id.ivImage);
        // Each getView call starts a new task, so a row that scrolls back into view downloads its
        // image again; execute must be called on the main thread.
        new DownloadImageTask(ivImage).execute(actor.getImage());
        return v;
    }

    private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        private final ImageView bmImage;

        DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            try {
                // urls[0] is the single argument passed to execute; a null or malformed URL throws
                // and lands in the catch below.
                InputStream in = new URL(urls[0]).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // result is null after a caught failure or when BitmapFactory cannot decode the bytes;
            // the ImageView then keeps the image it already had.
            if (result != null) {
                bmImage.setImageBitmap(result);
            }
        }
    }
}
