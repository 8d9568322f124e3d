/*
 * Sets up process-wide state at app start and exposes it through static fields that the adapters
 * and other classes read. onCreate first makes sure the bundled SQLite file is on external
 * storage, then opens it and creates the news and category tables if they are absent. It then
 * publishes the context, inflater and alarm manager, schedules the CheckNotification service and
 * requests view counts from the server. The statics stay null until onCreate runs.
 */
package application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;

import helpers.ModuleWebservice;

import ir.daldara.tanzimkh.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import notification.AndroidAppRequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.CheckNotification;

public class G extends Application {

    public static Context context;
    public static LayoutInflater inflater;
    public static AlarmManager alarmManager;

    public static SQLiteDatabase database;

    public static final String getStatics = "http://service.example/api.php?get_statics";

    public static final String getNewsUrl = "http://service.example/api.php?get_news=";
    public static final String getCategoriesUrl = "http://service.example/api.php?get_categories=";
    public static final String getAppsImageUrl = "http://service.example/upload/";
    public static final String getCategoriesImageUrl = "http://service.example/upload/category/";
    public static final String getScreenshotsUrl = "http://service.example/upload/screenshots/";
    public static final String getCategoryApps = "http://service.example/api.php?cat_id=";

    public static final String checkNotificationUrl = "http://service.example/api.php?get_notification=";
    public static final String checkCategoriesNotificationUrl = "http://service.example/api.php?get_category_notification=";
    public static final String addStatic = "http://service.example/api.php?add_static=";

    /**
     * Resolved once when the class loads; every local path below builds on it.
     */
    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String DATABASE_DIR = SDCARD_DIR + "/.tanzimkh/";
    public static final String NEWS_IMAGE_DIR = SDCARD_DIR + "/.tanzimkh/news/";
    public static final String CATEGORY_IMAGE_DIR = SDCARD_DIR + "/.tanzimkh/category/";
    public static final String SCREENSHOT_IMAGE_DIR = SDCARD_DIR + "/.tanzimkh/screenshot/";

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before openOrCreateDatabase: opening first would create an empty file at that
        // path, and copydatabase skips the copy whenever the file already exists.
        copydatabase();

        database = SQLiteDatabase.openOrCreateDatabase(DATABASE_DIR + "/app.sqlite", null);

        // IF NOT EXISTS leaves the copied asset's tables and rows untouched and only creates
        // tables that are missing, for example when the copy failed and an empty file was opened.
        database.execSQL("CREATE  TABLE  IF NOT EXISTS tbl_news ('nid' INTEGER PRIMARY KEY  NOT NULL , 'news_heading' VARCHAR NOT NULL , 'cat_id' INTEGER NOT NULL , 'news_status' INTEGER NOT NULL , 'news_date' VARCHAR NOT NULL , 'news_image' TEXT NOT NULL, 'news_screenshots' TEXT NOT NULL , 'news_description' TEXT NOT NULL,'view_static' INTEGER NOT NULL, 'install_link' TEXT NOT NULL, 'install_bazaar' TEXT NOT NULL )");
        database.execSQL("CREATE  TABLE  IF NOT EXISTS tbl_categories ('cid' INTEGER PRIMARY KEY  NOT NULL , 'category_name' VARCHAR, 'category_image' TEXT, 'status' INTEGER)");


        // Assigned before the alarm Intent below, which needs it.
        context = getApplicationContext();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, CheckNotification.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 1000 * 60 * 60 * 48 = 172,800,000 ms, which is 48 hours; the product still fits in an
        // int before being widened to long.
        long time = 1000 * 60 * 60 * 48;
        // RTC does not wake the device, and the first run is due immediately. With the same
        // request code and FLAG_UPDATE_CURRENT, each app start reuses one PendingIntent, so the
        // alarm is replaced rather than added again.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), time, pendingIntent);


        getStatics();

        PreferenceManager.setDefaultValues(this, R.xml.internal, false);

        AndroidAppRequestManager.GetNewNotification(this);
        AndroidAppRequestManager.SetAlarmManager(this);

    }

    /**
     * Copies the bundled app.sqlite asset into DATABASE_DIR in 1 KB chunks when no file is there
     * yet. The loop makes six passes, with attempt running from 2 to 7; once a file is in place,
     * later passes see that it exists and do nothing. A FileNotFoundException is only printed,
     * because its catch comes before the IOException one.
     */
    private void copydatabase() {

        AssetManager am = getAssets();

        int attempt = 1;
        while(attempt < 7){
            attempt++;
            try {
                File databaseDir = new File(DATABASE_DIR);
                if(!databaseDir.exists()){
                    databaseDir.mkdir();
                }
                Log.v("TAG", "coppy is begin");
                String path = DATABASE_DIR + "app.sqlite";
                File file = new File(path);
                if (!file.exists()) {
                    Log.v("f", "File Not Exist");
                    InputStream in = am.open("app.sqlite");
                    OutputStream out = new FileOutputStream(path);
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    out.close();
                    Log.v("TAG", "close ");
                }
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                Log.v("TAG", "ioexeption");
                // A copy that failed partway is removed, so the next attempt copies it again.
                new File(DATABASE_DIR + "app.sqlite").delete();
            }
        }

    }

    /**
     * Fetches view counts from the getStatics endpoint and writes them into tbl_news. The response
     * must be a JSON object whose "NewsApp" array holds objects with "nid" and "view_static". Each
     * entry runs one UPDATE, so a nid with no matching row changes nothing. A malformed entry
     * stops the loop at the first JSONException, keeping the updates already made.
     */
    private void getStatics() {
        ModuleWebservice.Listener listener = new ModuleWebservice.Listener() {
            @Override
            public void onDataReceive(String data) {
                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                    Log.i("JSON_NEWS",data);
                    JSONArray jsonArray = json.getJSONArray("NewsApp");

                    if (jsonArray != null) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Values go in as bound arguments rather than being joined into the
                            // SQL text.
                            database.execSQL("UPDATE tbl_news SET view_static=? WHERE nid=?",
                                    new Object[]{jsonObject.getString("view_static"), jsonObject.getString("nid")});

                            Log.i("view_static",""+ jsonObject.getString("nid") + "view_static is updated.");
                        }

                    }else{
                        Log.i("LOG", "Update not Completed");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int errorCode, Exception exception) {
                Log.i("ERROR", String.valueOf(exception.getMessage()));
            }
        };
        // No input arguments are sent; ModuleWebservice hands the response or failure to the
        // listener above.
        new ModuleWebservice().url(getStatics).listener(listener).inputArguments(null).readFromNet();
    }

}
