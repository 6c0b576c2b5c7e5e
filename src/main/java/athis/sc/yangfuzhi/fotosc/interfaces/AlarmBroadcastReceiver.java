/*
 * Each alarm broadcast schedules the next alarm, starts UpdateService with action "musicUPDATE",
 * then logs a Flurry event if the last update time from AlarmUtils is too old.
 */
package athis.sc.yangfuzhi.fotosc.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import athis.sc.yangfuzhi.fotosc.service.UpdateService;
import athis.sc.yangfuzhi.fotosc.utils.AlarmScheduler;
import athis.sc.yangfuzhi.fotosc.utils.AlarmUtils;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmScheduler.scheduleNextUpdate(context);

        AppUtils.startServiceAction(context, "musicUPDATE", UpdateService.class);

        final long lastUpdate = AlarmUtils.getLastUpdateTime(context);
        // A non-positive stored time skips logging; e.g. a gap of 86300001 ms logs, 86300000 ms
        // does not.
        if (lastUpdate > 0 && System.currentTimeMillis() - lastUpdate > 86300000L) {
            com.flurry.android.FlurryAgent.logEvent("AlarmAwakeTimes");
        }
    }
}
