package com.rensarel.m.boat.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmUtils {

    /** Interval of the repeating wake broadcast. */
    public static final long REPEAT_INTERVAL = 60 * 1000L;

    /**
     * Sends the broadcast action to receiverClass now and then every REPEAT_INTERVAL; starting it
     * again replaces the earlier alarm. The intent carries the extra TYPE_ALARM.
     */
    public static void startRepeatBroadcastTask(Context context, Class<?> receiverClass, String action) {
        Intent intent = new Intent(context, receiverClass);
        intent.setAction(action);
        intent.putExtra("TYPE_ALARM", true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                REPEAT_INTERVAL, pendingIntent);
    }
}
