/*
 * Shows screenshot bitmaps in a RecyclerView and opens ImageActivity for the tapped one. Binding
 * puts the bitmap on the row's ImageView and the screenshot's url in that view's tag. The click
 * handler reads the tag back and sends it as the "image" extra, so the next screen receives the
 * url rather than the bitmap.
 */
package adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import application.G;

import ir.telvovio.besharatnia.ImageActivity;
import ir.daldara.tanzimkh.R;

import java.util.ArrayList;

import structures.StructScreenshot;

public class ScreenshotsAdapter extends RecyclerView.Adapter<ScreenshotsAdapter.ScreenshotViewHolder> {
    private ArrayList<StructScreenshot> items = new ArrayList<StructScreenshot>();

    public static class ScreenshotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        protected ImageView imgScreenshot;

        public ScreenshotViewHolder(View v) {
            super(v);
            imgScreenshot = (ImageView) v.findViewById(R.id.imgScreenshot);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Cast to String, so item.url must be a String; the value comes from the latest
            // onBindViewHolder for this row, which keeps recycled views correct.
            String image = (String) ((ImageView)view.findViewById(R.id.imgScreenshot)).getTag();

            Intent intent = new Intent(G.context, ImageActivity.class);
            intent.putExtra("image", image);
            // Required because the activity is started through the application context in
            // G.context rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            G.context.startActivity(intent);
        }


    }

    public ScreenshotsAdapter(ArrayList<StructScreenshot> items) {
        this.items = items;
    }

    @Override
    public ScreenshotViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Not attached to the parent here, because RecyclerView adds the row itself.
        View v =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.screenshots_listbox_row, viewGroup, false);
        return new ScreenshotViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ScreenshotViewHolder holder, int i) {
        StructScreenshot item = items.get(i);
        holder.imgScreenshot.setImageBitmap(item.screenshot);
        holder.imgScreenshot.setTag(item.url);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
