/*
 * Follows the launcher on a first and a second run. The first run leads to the guide. The start
 * button on its page index 2 opens the main screen with the Chart, Playlist and My tabs. A second
 * launcher start in the same test then goes straight to the main screen. splashTarget builds the
 * launcher, idles past its fade and returns the intent it started.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class StartupActivityTest {

    @Test
    public void firstRunShowsGuideThenMainTabs_secondRunGoesStraightToMain() {
        Intent intent = splashTarget();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());

        // Moves to page index 2, the third page, and idles the looper so that the start button
        // there is shown before it is clicked.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ((ViewPager) guide.findViewById(R.id.mViewPagerGuide)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.shown(guide.getWindow().getDecorView(), R.id.mBtnStart).performClick();
        intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // The three tabs are checked by their order and their text.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Chart", tabs.getTabAt(0).getText().toString());
        assertEquals("Playlist", tabs.getTabAt(1).getText().toString());
        assertEquals("My", tabs.getTabAt(2).getText().toString());

        // Because the guide was already passed in this test, the second launch must skip it.
        assertEquals(MainActivity.class.getName(), splashTarget().getComponent().getClassName());
    }

    /** Starts the launcher, lets its fade animation end and returns the activity it opens. */
    private static Intent splashTarget() {
        Activity splash = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Idling 10 seconds lets the fade animation end, and the next activity starts only then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return shadowOf(splash).getNextStartedActivity();
    }
}
