/*
 * Adapts two parallel arrays to grid cells: position i shows titles[i] with the drawable resource
 * icons[i]. The cell count comes from titles alone, so icons must be at least as long, or getView
 * throws for the last positions.
 */
package ir.telvovio.besharatnia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.daldara.tanzimkh.R;

/**
 * One grid cell per title, with the icon at the same position.
 */
public class MainAdapter extends BaseAdapter {

    private final Context context;
    private final String[] titles;
    private final int[] icons;

    public MainAdapter(Context context, String[] titles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // AboutTest expects 162 for the other-apps grid.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title, not the icon; item id and position are the same number.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a cell the grid has scrolled away, and inflates main_row only when there is none.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.myname)).setText(titles[position]);
        ((ImageView) convertView.findViewById(R.id.pic_row)).setImageResource(icons[position]);
        return convertView;
    }
}
