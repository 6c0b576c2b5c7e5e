/*
 * Checks the half-day update alarm that Relauncher's launch arms: firing it makes the app compare
 * the server's top twenty with the chart ids stored under "localdata". With the stored ids
 * unchanged no notification 168 appears; after two stored ids are swapped the notification appears
 * with its title, its count text and a content intent that opens MainActivity. fireUpdateAlarm()
 * also checks that the update alarm is armed again after each firing.
 */
package athis.sc.yangfuzhi.fotosc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.activity.Relauncher;
import athis.sc.yangfuzhi.fotosc.activity.MainActivity;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class UpdateServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final Relauncher launcher = new Relauncher();
    /**
     * Uses the relauncher's driver so waits and idling run on the same app driver that launched
     * the app.
     */
    private final AppDriver driver = launcher.driver;

    @Test
    public void theUpdateAlarmChecksTheTopTwenty_notifiesOnlyWhenItChanged() {
        ShareUtils prefs = new ShareUtils(app);
        launcher.launch();
        // The launch stores the chart's ids; the test waits for them so it has a baseline to
        // compare against.
        driver.waitFor("the chart's ids stored", () -> prefs.getString("localdata", "localdata") != null);
        String chart = prefs.getString("localdata", "localdata");

        fireUpdateAlarm();
        driver.idle(Duration.ofSeconds(2));
        // Notification 168 is the chart-update notification; none may appear while the stored ids
        // still match the chart.
        assertNull(shadowOf(notifications).getNotification(168));

        // the stored ids of an earlier chart: 1016 and 1015 are new in the top 20 now, 1001 and 1009 left it
        prefs.putString("localdata", "localdata", chart.replace("1016", "1001").replace("1015", "1009"));
        fireUpdateAlarm();
        driver.waitFor("the notification", () -> shadowOf(notifications).getNotification(168) != null);
        Notification notification = shadowOf(notifications).getNotification(168);
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Top track is update", ((TextView) shown.findViewById(R.id.mTVTitle)).getText());
        assertEquals("4 tracks is into top 20,please click here into", ((TextView) shown.findViewById(R.id.mTextViewAuthor)).getText());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Fires the half-day update alarm, checking that the chain re-arms it. */
    private void fireUpdateAlarm() {
        // Exactly one scheduled alarm may fall within half a day; the other one, the reminder, is
        // at least a day ahead.
        ScheduledAlarm update = null;
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.triggerAtTime - System.currentTimeMillis() <= AlarmManager.INTERVAL_HALF_DAY) {
                assertNull(update);
                update = alarm;
            }
        }
        alarms.fireAlarm(update);
        driver.idle(Duration.ZERO);
        // After firing, two alarms must be scheduled again: the re-armed update alarm and the
        // reminder.
        assertEquals(2, alarms.getScheduledAlarms().size());
    }
}
