package athis.sc.yangfuzhi.fotosc.utils;

import android.app.AlarmManager;
import android.content.Context;

/**
 * The update alarm: a chain of one-shot alarms, each re-armed by AlarmBroadcastReceiver, that
 * starts UpdateService every half day.
 */
public class AlarmScheduler {

    /**
     * Called on every launch: stores the launch as the last update time and restarts the chain.
     */
    public static void schedule(Context context) {
        context.getSharedPreferences("alarm", Context.MODE_PRIVATE).edit().putLong("update", System.currentTimeMillis()).apply();
        scheduleNextUpdate(context);
    }

    public static void scheduleNextUpdate(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY, AlarmUtils.receiverIntent(context, 0));
    }
}
