package ir.telvovio.besharatnia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Android's BitmapFactory.decodeFile answers null for a file that it can't decode, such as an
 * image that another of the app's threads is still writing to the cache; Robolectric's shadow
 * throws instead, which would end that thread.
 */
@Implements(BitmapFactory.class)
public class ShadowDecodeFile extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        try {
            return ShadowBitmapFactory.decodeFile(pathName, options);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
