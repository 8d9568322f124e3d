/*
 * Uses a builder chain: url and listener must be set before readFromNet, which reads them on a new
 * thread. The whole body is read as UTF-8 text, and exactly one listener callback is posted to the
 * main looper. onDataReceive gets the body on HTTP 200. onFail gets the status code and the
 * exception otherwise, with code 0 when the failure came before any response arrived.
 */
package helpers;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Reads a URL off the main thread and hands the answer to the listener on the main thread.
 */
public class ModuleWebservice {

    public interface Listener {
        void onDataReceive(String data);

        void onFail(int statusCode, Exception e);
    }

    private String url;
    private Listener listener;

    /**
     * Returns this so that the calls can be chained, as getNews does.
     */
    public ModuleWebservice url(String url) {
        this.url = url;
        return this;
    }

    public ModuleWebservice listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /** Every caller passes null: the request is a plain GET with no arguments. */
    public ModuleWebservice inputArguments(Map<String, String> arguments) {
        return this;
    }

    public void readFromNet() {
        // Created on the calling thread but bound to the main looper, so both callbacks run on the
        // main thread whichever thread calls readFromNet.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when opening the connection or getResponseCode throws, so onFail reports
                // 0 for failures that had no response.
                int statusCode = 0;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    statusCode = connection.getResponseCode();
                    // Any non-200 status, including other 2xx codes, goes through the catch to
                    // onFail with that status.
                    if (statusCode != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + statusCode + " from " + url);
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    // read returns -1 at end of stream and is positive otherwise for this
                    // non-empty buffer, so the loop copies every chunk.
                    while ((read = in.read(buffer)) > 0) {
                        body.write(buffer, 0, read);
                    }
                    in.close();
                    final String data = body.toString("UTF-8");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataReceive(data);
                        }
                    });
                } catch (final Exception e) {
                    // Copied into a final local so the posted Runnable can capture it; statusCode
                    // itself is reassigned and cannot be captured.
                    final int code = statusCode;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(code, e);
                        }
                    });
                }
            }
        }).start();
    }
}
