package ir.telvovio.besharatnia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Android's BitmapFactory answers null for a file or stream that it can't decode, such as an
 * image that another of the app's threads is still writing to the cache, or a download cut short;
 * Robolectric's shadow throws instead, which would end that thread.
 */
@Implements(BitmapFactory.class)
public class ShadowBitmapDecoding extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        try {
            return ShadowBitmapFactory.decodeFile(pathName, options);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Implementation
    protected static Bitmap decodeStream(InputStream stream) {
        try {
            return ShadowBitmapFactory.decodeStream(stream);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
