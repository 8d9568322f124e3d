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
    private ArrayList<StructScreenshot> names = new ArrayList<StructScreenshot>();

    public static class ScreenshotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        protected ImageView imgScreenshot;

        public ScreenshotViewHolder(View v) {
            super(v);
            imgScreenshot = (ImageView) v.findViewById(R.id.imgScreenshot);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            String image = (String) ((ImageView)view.findViewById(R.id.imgScreenshot)).getTag();

            Intent intent = new Intent(G.context, ImageActivity.class);
            intent.putExtra("image", image);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            G.context.startActivity(intent);
        }


    }

    public ScreenshotsAdapter(ArrayList<StructScreenshot> names) {
        this.names = names;
    }

    @Override
    public ScreenshotViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = G.inflater;
        View v =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.screenshots_listbox_row, viewGroup, false);
        return new ScreenshotViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ScreenshotViewHolder personViewHolder, int i) {
        StructScreenshot name = names.get(i);
        personViewHolder.imgScreenshot.setImageBitmap(name.screenshot);
        personViewHolder.imgScreenshot.setTag(name.url);
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
