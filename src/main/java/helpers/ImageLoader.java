/*
 * Returns a Bitmap for an image file name. It reads the image from a local cache directory when
 * the file is there; otherwise it downloads the image over HTTP and writes it into that directory.
 * The integer type picks both the cache directory from G and the base URL, and saveBitmap repeats
 * the same directory choice, so the two branches must be kept in step. The download blocks the
 * calling thread, so callers must run loadBitmap off the main thread.
 */
package helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import application.G;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader {

    /**
     * Type codes for loadBitmap and saveBitmap; any value other than 1 or 2 is treated as a
     * screenshot.
     */
    public static final int NEWS_IMAGE = 1;
    public static final int CATEGORY_IMAGE = 2;
    public static final int SCREENSHOT_IMAGE = 3;

    /**
     * Returns null when the cached file does not decode, when no network is connected, or when the
     * download throws or does not decode.
     */
    public static Bitmap loadBitmap(String fileName, int fileType) {

        Bitmap loadedBitmap = null;

        String myPath;
        String myUrl;

        if (fileType == NEWS_IMAGE) {
            myPath = G.NEWS_IMAGE_DIR;
            myUrl  = "http://files.example/upload/";
        } else if (fileType == CATEGORY_IMAGE) {
            myPath = G.CATEGORY_IMAGE_DIR;
            myUrl  = "http://files.example/upload/category/";
        } else {
            myUrl  = "http://files.example/upload/screenshots/";
            myPath = G.SCREENSHOT_IMAGE_DIR;
        }

        // The file name is appended directly, so each G directory path needs a trailing separator
        // for the file to land inside that directory.
        File file = new File(myPath + fileName);

        // Use the cached file if present, otherwise download and cache it
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            loadedBitmap = BitmapFactory.decodeFile(myPath + fileName, options);
            Log.i("imageLoad", "Load from file");
        } else if (isNetworkAvailable()) {
            try {
                // The file name is joined to the base URL as is, with no encoding of spaces or
                // other characters.
                URL url = new URL(myUrl + fileName);
                Log.i("myUrl+myPath", myUrl + fileName);
                InputStream in = url.openConnection().getInputStream();
                loadedBitmap = BitmapFactory.decodeStream(in);
                in.close();

                // Writes a decoded download to the cache so the next call reads it from disk. A
                // download that did not decode is not cached, so the next call fetches it again.
                if (loadedBitmap != null) {
                    saveBitmap(loadedBitmap, fileName, fileType);
                }
                Log.i("imageLoad", "Load from url");

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return loadedBitmap;
    }

    public static void saveBitmap(Bitmap image, String fileName, int fileType) {

        try {
            String myPath;
            if (fileType == NEWS_IMAGE) {
                myPath = G.NEWS_IMAGE_DIR;
            } else if (fileType == CATEGORY_IMAGE) {
                myPath = G.CATEGORY_IMAGE_DIR;
            } else {
                myPath = G.SCREENSHOT_IMAGE_DIR;
            }
            // Only the last directory level is created; if its parent is missing, mkdir returns
            // false and nothing is written.
            File f = new File(myPath);
            boolean success = true;
            if (!f.exists()) {
                success = f.mkdir();
            }
            FileOutputStream out = null;
            if (success) {
                try {
                    out = new FileOutputStream(myPath + fileName);
                    // PNG is lossless, so the quality value 90 has no effect; the cached file is
                    // PNG whatever extension the file name carries.
                    image.compress(Bitmap.CompressFormat.PNG, 90, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only when an active network exists and reports itself connected; it does not check that
     * the image host is reachable.
     */
    private static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) G.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
