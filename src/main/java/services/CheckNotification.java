/*
 * On each start command, asks a web service about news and categories, using the highest ids in
 * the local database, and acts on the replies. It reads MAX(nid) from tbl_news and MAX(cid) from
 * tbl_categories and sends each value, or 0 when the table is empty, as a query value. Each reply
 * goes to its own listener. A news reply with a positive newsNumber posts a notification that
 * opens MainActivity, starts the getNews service and launches the myDialog activity. A category
 * reply with a positive count starts getCategories. Both paths use the shared G.database and
 * G.context.
 */
package services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import application.G;

import helpers.ModuleWebservice;

import ir.telvovio.besharatnia.MainActivity;
import ir.telvovio.besharatnia.myDialog;
import ir.daldara.tanzimkh.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckNotification extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){

        // Expects a JSON object with a NewsApp array whose first element holds an integer
        // newsNumber; a missing key or an empty array throws JSONException, which is only printed.
        ModuleWebservice.Listener listener = new ModuleWebservice.Listener() {
            @Override
            public void onDataReceive(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Log.i("JSON_NOTIFICATION",data);

                    JSONArray news_app = jsonObject.getJSONArray("NewsApp");
                    JSONObject row = news_app.getJSONObject(0);

                    int newsNumber = row.getInt("newsNumber");
                    // Example: newsNumber 3 puts that count in the body, posts the notification
                    // and starts both the fetch service and the dialog; 0 or below does nothing.
                    if(newsNumber > 0) {
                        String ticker = "مطالب جدیدی وجودداردببینید";
                        String subject = "مطالب جدید";
                        String body = "شما در حال حاضر " + newsNumber + " مطالب جدید دارید";

                        Intent intent = new Intent(G.context, MainActivity.class);

                        NotificationManager notif = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        Notification notify = new Notification(R.drawable.ic_launcherr, ticker, System.currentTimeMillis());
                        // Request code 0 and notification id 0 are fixed, so each new notification
                        // replaces the previous one instead of adding another.
                        PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
                        notify.setLatestEventInfo(getApplicationContext(), subject, body, pending);
                        notif.notify(0, notify);

                        Intent myIntent = new Intent(G.context,getNews.class);
                        startService(myIntent);

                        Intent myDialogIntent = new Intent(G.context, myDialog.class);
                        // NEW_TASK is required because a service has no task of its own to start
                        // an activity in.
                        myDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myDialogIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, Exception ex) {
                // String.valueOf turns a null message into the text null, so the log call still
                // gets a string.
                Log.i("ERROR",String.valueOf(ex.getMessage()));
            }
        };

        // MAX returns exactly one row even on an empty table, with NULL in it, which the else
        // branch maps to 0.
        Cursor cursor = G.database.rawQuery("Select Max(nid) FROM tbl_news",null);
        ModuleWebservice moduleWebservice = new ModuleWebservice();

        if(cursor.moveToNext()) {

            if (cursor.getString(0) != null ) {
                Log.i("Notification_DATAbASE", cursor.getString(0));
                // The highest stored nid goes into the query as is, and the reply is handled by
                // the listener above.
                moduleWebservice.url("http://api.example/api.php?get_notification=" + cursor.getString(0))
                        .listener(listener)
                        .inputArguments(null)
                        .readFromNet();
            } else {
                moduleWebservice.url("http://api.example/api.php?get_notification=0")
                        .listener(listener)
                        .inputArguments(null)
                        .readFromNet();
            }
        }
        // The listener never reads this cursor, so closing it right after the request is set up
        // does not affect the reply.
        cursor.close();


            // Parses the same reply shape as the news listener, but a positive count only starts
            // getCategories, with no notification or dialog.
            ModuleWebservice.Listener catListener = new ModuleWebservice.Listener() {
                @Override
                public void onDataReceive(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        Log.i("JSON_NOTIFICATION_CATEGORY",data);

                        JSONArray news_app = jsonObject.getJSONArray("NewsApp");
                        JSONObject row = news_app.getJSONObject(0);

                        int newsNumber = row.getInt("newsNumber");
                        if(newsNumber > 0) {
                            Intent myIntent = new Intent(G.context,getCategories.class);
                            startService(myIntent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int statusCode, Exception ex) {
                    Log.i("ERROR",String.valueOf(ex.getMessage()));
                }
            };

        // Same MAX rule as for news: an empty table gives one NULL row and the query value 0.
        Cursor catCursor = G.database.rawQuery("Select Max(cid) FROM tbl_categories",null);
        ModuleWebservice catModuleWebservice = new ModuleWebservice();

            if(catCursor.moveToNext()) {
                if (catCursor.getString(0) != null) {
                    Log.i("NOTIFICATION_DATABASE_CATEGORY", catCursor.getString(0));
                    catModuleWebservice.url("http://api.example/api.php?get_category_notification=" + catCursor.getString(0))
                            .listener(catListener)
                            .inputArguments(null)
                            .readFromNet();
                } else {
                    catModuleWebservice.url("http://api.example/api.php?get_category_notification=0")
                            .listener(catListener)
                            .inputArguments(null)
                            .readFromNet();
                }
            }
            catCursor.close();


        // Returns the base Service start mode for this start request.
        return super.onStartCommand(intent, flags, startId);
    }

}
