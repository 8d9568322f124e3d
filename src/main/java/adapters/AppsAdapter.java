/*
 * Shows a list of StructCategory entries as rows with a title and an icon, and opens
 * SingleActivity for the tapped row. onBindViewHolder writes each item's cid into the title view's
 * tag. The holder's click handler reads that tag back and passes it on as the "nid" extra, so the
 * row view itself carries the id from binding to clicking.
 */
package adapters;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import application.G;

import ir.telvovio.besharatnia.SingleActivity;
import ir.daldara.tanzimkh.R;

import java.util.ArrayList;

import structures.StructCategory;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppsViewHolder> {
    private ArrayList<StructCategory> items = new ArrayList<StructCategory>();

    public static class AppsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView txtTitle;
        protected ImageView imgIcon;
        /**
         * Loaded from the app assets through G.context once per holder, so G's onCreate must have
         * run before any row is created.
         */
        protected Typeface BYekan = Typeface.createFromAsset(G.context.getAssets(), "fonts/bkamranb.TTF");

        public AppsViewHolder(View v) {
            super(v);
            txtTitle = (TextView) v.findViewById(R.id.txtDescription);
            imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
            txtTitle.setTypeface(BYekan);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tag holds whatever onBindViewHolder last stored for this row, so a recycled view
            // sends the id of the item it is bound to now, not the one it was created for.
            String nid = (String) ((TextView)view.findViewById(R.id.txtDescription)).getTag();

            Intent intent = new Intent(G.context, SingleActivity.class);
            intent.putExtra("nid", nid);
            // Needed because the activity is started from the application context in G.context,
            // not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            G.context.startActivity(intent);
        }
    }

    public AppsAdapter(ArrayList<StructCategory> items) {
        this.items = items;
    }

    @Override
    public AppsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent so its layout params resolve, but not attached, because
        // RecyclerView attaches rows itself.
        View v =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.apps_listbox_row, viewGroup, false);
        return new AppsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AppsViewHolder holder, int i) {
        StructCategory item = items.get(i);
        holder.txtTitle.setText(item.name);
        holder.txtTitle.setTag(item.cid);
        holder.imgIcon.setImageBitmap(item.icon);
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
