/*
 * Plain holder for a category's id, name, icon and isNid flag.
 */
package structures;

import android.graphics.Bitmap;

public class StructCategory {
    public String cid;
    public String name;
    public Bitmap icon;
    public boolean isNid;
}
