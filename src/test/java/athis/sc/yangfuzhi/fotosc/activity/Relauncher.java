package athis.sc.yangfuzhi.fotosc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import athis.sc.yangfuzhi.fotosc.AppDriver;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/**
 * Launches the app again and again as a user does: the previous main screen is left with Back,
 * the launcher's fade runs to its end, the guide (first run) is passed with its last page's button.
 */
public class Relauncher {
    public final AppDriver driver = new AppDriver();
    private ActivityController<MainActivity> main;

    public MainActivity launch() {
        if (main != null) {
            main.get().onKeyDown(4, null);
            main.pause().stop().destroy();
        }
        Activity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
            ((ViewPager) activity.findViewById(R.id.mViewPagerGuide)).setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            AppDriver.shown(activity.getWindow().getDecorView(), R.id.mBtnStart).performClick();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        driver.idle(Duration.ZERO);
        return main.get();
    }
}
