/*
 * Launches the app four times with Relauncher and checks the two alarms that remain each time: the
 * update alarm 12 hours ahead and a reminder that moves to 1, 2 and then 4 days ahead, staying at
 * 4 days from the third launch on. Alarms are compared in whole hours from now.
 */
package athis.sc.yangfuzhi.fotosc.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.activity.Relauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class AlarmUtilsTest {

    @Test
    public void eachLaunchReplacesTheReminder_oneThenTwoThenFourDaysAhead() {
        Relauncher launcher = new Relauncher();
        // The last two values are both 4, so the reminder stops growing after four days.
        for (int days : new int[] {1, 2, 4, 4}) {
            launcher.launch();
            // The hours are sorted, so the 12-hour update alarm always comes first and the
            // reminder second.
            assertEquals(Arrays.asList(12L, 24L * days), hoursAhead());
        }
    }

    /** The pending alarms, in whole hours from now: the half-day update alarm and the reminder. */
    private static List<Long> hoursAhead() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<Long> hours = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Rounding absorbs the milliseconds passed since scheduling, e.g. 86399000 ms gives
            // 23.9997, which rounds to 24.
            hours.add(Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 3600000.0));
        }
        Collections.sort(hours);
        return hours;
    }
}
