/*
 * Checks the guide screen's row of page dots. The splash leads on to the guide, which shows three
 * dots; the lit dot follows the pager's page, and the whole row hides on the last page.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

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
public class GuideActivityTest {

    @Test
    public void theLitDotFollowsThePage_theLastPageHidesTheDots() {
        // setup() takes the splash through create, start and resume.
        StartupActivity splash = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Moves the paused main looper's clock ahead by 2 s, so work the splash posted within that
        // time runs before the next activity is followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GuideActivity guide = new AppDriver().follow(splash);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.mViewPagerGuide);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.mViewGroup);
        assertEquals(3, dots.getChildCount());
        assertEquals(0, litDot(dots));

        // Goes forward to the last page and then back to the first, so the dots must come back
        // after being hidden.
        for (int page : new int[] {1, 2, 0}) {
            pager.setCurrentItem(page);
            // Runs what the page change posted before the dots are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, litDot(dots));
            // Of the three pages, only index 2 (the last) hides the dots.
            assertEquals(page != 2, dots.isShown());
        }
    }

    /** The index of the one lit dot. */
    private static int litDot(LinearLayout dots) {
        int lit = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A dot counts as lit when Robolectric records that its background was built from the
            // indexed image.
            if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.mipmap.indexed) {
                assertFalse("two lit dots", lit >= 0);
                lit = i;
            }
        }
        // A row with no lit dot fails here too.
        assertTrue(lit >= 0);
        return lit;
    }
}
