/*
 * GetNewNotification starts the CheckNotification service once, right now. SetAlarmManager
 * schedules it to run roughly once a day, starting a day from now.
 */
package notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import services.CheckNotification;

/**
 * Runs CheckNotification, the check for new content, now and on a daily alarm.
 */
public class AndroidAppRequestManager {

    public static void GetNewNotification(Context context) {
        context.startService(new Intent(context, CheckNotification.class));
    }

    public static void SetAlarmManager(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Same request code and intent each time, so a repeat call yields the same PendingIntent,
        // and AlarmManager replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 1, new Intent(context, CheckNotification.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC does not wake a sleeping device, and setInexactRepeating lets the system shift each
        // run to batch it with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
