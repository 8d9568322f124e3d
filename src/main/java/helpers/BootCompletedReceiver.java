/*
 * Schedules the CheckNotification service as a repeating alarm, through the shared G.alarmManager,
 * each time any broadcast reaches this receiver.
 */
package helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import application.G;

import services.CheckNotification;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(G.context, CheckNotification.class);
        // Request code 0 is the same on every call, so this PendingIntent is reused and setting
        // the alarm again replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getService(G.context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first run comes about 3000 ms from now and later runs roughly every 5000 ms; RTC
        // alarms do not wake a sleeping device.
        G.alarmManager.setInexactRepeating(AlarmManager.RTC, (System.currentTimeMillis()+3000), 5000, pendingIntent);
    }

}
