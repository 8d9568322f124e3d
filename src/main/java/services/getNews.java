/*
 * Runs as a started service that pulls rows newer than the local maximum key. onStartCommand reads
 * the maximum of columns[0] from table, appends it to url, and starts a ModuleWebservice request.
 * The listener parses the NewsApp array and inserts each object's columns in order with one
 * prepared statement, then stops the service for this start. getCategories reuses the whole flow
 * by replacing url, table and columns in its constructor.
 */
package services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import application.G;

import helpers.ModuleWebservice;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the rows newer than the newest local one, stores them, then stops.
 */
public class getNews extends Service {

    protected String url = G.getNewsUrl;
    protected String table = "tbl_news";
    /**
     * columns[0] is used as the sync key in the Max query, and every name here must also be a key
     * in each JSON row.
     */
    protected String[] columns = {"nid", "news_heading", "cat_id", "news_status", "news_date", "news_image",
            "news_screenshots", "news_description", "view_static", "install_link", "install_bazaar"};

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // ModuleWebservice calls this on the main thread, so the inserts run there.
        ModuleWebservice.Listener listener = new ModuleWebservice.Listener() {
            @Override
            public void onDataReceive(String data) {
                try {
                    JSONArray rows = new JSONObject(data).getJSONArray("NewsApp");
                    String[] marks = new String[columns.length];
                    Arrays.fill(marks, "?");
                    String sql = "INSERT OR IGNORE INTO " + table + " (" + TextUtils.join(",", columns) + ") VALUES ("
                            + TextUtils.join(",", marks) + ")";
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        Object[] values = new Object[columns.length];
                        for (int c = 0; c < columns.length; c++) {
                            // getString throws for a missing key, which ends the loop; rows
                            // inserted before that stay in the table.
                            values[c] = row.getString(columns[c]);
                        }
                        G.database.execSQL(sql, values);
                    }
                    Log.i("SYNC", rows.length() + " rows added to " + table);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // stopSelf(startId) stops the service only if no later start request has arrived,
                // so an overlapping run keeps it alive.
                stopSelf(startId);
            }

            @Override
            public void onFail(int statusCode, Exception e) {
                Log.i("ERROR", String.valueOf(e.getMessage()));
                stopSelf(startId);
            }
        };

        Cursor cursor = G.database.rawQuery("SELECT Max(" + columns[0] + ") FROM " + table, null);
        // Max over an empty table returns one row holding null, so the first sync asks for rows
        // after 0; with a maximum of 57 the request URL becomes url followed by 57.
        String newest = cursor.moveToNext() && cursor.getString(0) != null ? cursor.getString(0) : "0";
        cursor.close();
        new ModuleWebservice().url(url + newest).listener(listener).inputArguments(null).readFromNet();
        // If the process is killed, the service is not restarted; the next explicit start runs the
        // sync again.
        return START_NOT_STICKY;
    }
}
