/*
 * Plain holder pairing a screenshot's url with its loaded bitmap.
 */
package structures;

import android.graphics.Bitmap;

public class StructScreenshot {
    public String url;
    public Bitmap screenshot;
}
