package athis.sc.yangfuzhi.fotosc.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import athis.sc.yangfuzhi.fotosc.interfaces.AlarmBroadcastReceiver;

/**
 * The reminder alarm: it wakes AlarmBroadcastReceiver some days after the last launch. Times are
 * epoch millis kept in the preferences file "alarm"; 0 means none.
 */
public class AlarmUtils {

    static PendingIntent receiverIntent(Context context, int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, new Intent(context, AlarmBroadcastReceiver.class), 0);
    }

    /**
     * When the reminder was last set.
     */
    public static long getLastAlarmTime(Context context) {
        return context.getSharedPreferences("alarm", Context.MODE_PRIVATE).getLong("alarm", 0);
    }

    /**
     * When the update chain was last started by a launch (AlarmScheduler.schedule).
     */
    public static long getLastUpdateTime(Context context) {
        return context.getSharedPreferences("alarm", Context.MODE_PRIVATE).getLong("update", 0);
    }

    public static void cancelAlarm(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(receiverIntent(context, 1));
    }

    public static void setAlarm(Context context, int days) {
        long now = System.currentTimeMillis();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, now + days * AlarmManager.INTERVAL_DAY, receiverIntent(context, 1));
        context.getSharedPreferences("alarm", Context.MODE_PRIVATE).edit().putLong("alarm", now).apply();
    }
}
