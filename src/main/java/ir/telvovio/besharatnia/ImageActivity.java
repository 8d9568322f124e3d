/*
 * Loads the bitmap named by the image extra on a worker thread, then sets it on imgImage through
 * runOnUiThread.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import helpers.ImageLoader;

import ir.daldara.tanzimkh.R;

/**
 * Shows the screenshot named by the "image" extra full size.
 */
public class ImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        final ImageView imgImage = (ImageView) findViewById(R.id.imgImage);
        // Read on the main thread before the worker starts; a missing extra gives null, which is
        // passed on to ImageLoader unchanged.
        final String image = getIntent().getStringExtra("image");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = ImageLoader.loadBitmap(image, ImageLoader.SCREENSHOT_IMAGE);
                // Views may only be changed on the main thread, so the loaded bitmap is handed
                // back there; a null bitmap clears the view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imgImage.setImageBitmap(bmp);
                    }
                });
            }
        }).start();
    }
}
