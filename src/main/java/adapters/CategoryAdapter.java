/*
 * Lists StructCategory entries as title-and-icon rows, where each row leads either to a single
 * item or to a nested category. onBindViewHolder stores the item's cid on the title view's tag and
 * its isNid flag on the icon's tag. The holder's click handler reads both tags back from the
 * tapped view and picks the screen: SingleActivity with a "nid" extra when the flag is true,
 * CategoryActivity with a "cid" extra otherwise. Both branches send the same cid value; only the
 * extra key and the target differ.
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

import ir.telvovio.besharatnia.CategoryActivity;
import ir.telvovio.besharatnia.SingleActivity;
import ir.daldara.tanzimkh.R;

import java.util.ArrayList;

import structures.StructCategory;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private ArrayList<StructCategory> items = new ArrayList<StructCategory>();

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        protected TextView txtTitle;
        protected ImageView imgIcon;
        /**
         * Created from the assets through G.context for each holder, so the Application must
         * already be set up.
         */
        protected Typeface BYekan = Typeface.createFromAsset(G.context.getAssets(), "fonts/bkamranb.TTF");

        public CategoryViewHolder(View v) {
            super(v);
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
            txtTitle.setTypeface(BYekan);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tag is cast to Boolean and unboxed, so this depends on onBindViewHolder having
            // set it for this row. For example, an item with isNid true and cid "12" opens
            // SingleActivity with nid "12".
            boolean isNid = (Boolean) ((ImageView)view.findViewById(R.id.imgIcon)).getTag();

            if(isNid){
                String nid = (String) ((TextView)view.findViewById(R.id.txtTitle)).getTag();

                Intent intent = new Intent(G.context, SingleActivity.class);
                intent.putExtra("nid", nid);
                // The start goes through the application context rather than an Activity, which
                // requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                G.context.startActivity(intent);
            }else{
                String cid = (String) ((TextView)view.findViewById(R.id.txtTitle)).getTag();

                Intent intent = new Intent(G.context, CategoryActivity.class);
                intent.putExtra("cid", cid);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                G.context.startActivity(intent);
            }


        }
    }

    public CategoryAdapter(ArrayList<StructCategory> items) {
        this.items = items;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed only to resolve layout params; RecyclerView attaches the row
        // itself.
        View v =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.categories_listbox_row, viewGroup, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int i) {
        StructCategory item = items.get(i);
        holder.txtTitle.setText(item.name);
        holder.txtTitle.setTag(item.cid);
        holder.imgIcon.setImageBitmap(item.icon);
        // Read back in onClick to decide which activity the row opens.
        holder.imgIcon.setTag(item.isNid);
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
