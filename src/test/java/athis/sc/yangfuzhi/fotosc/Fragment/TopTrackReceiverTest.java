/*
 * Checks the chart's filter panel: a genre pick reloads the chart with a genre query, a length
 * pick filters the tracks already loaded, and a time pick reorders them. openPanel starts the app
 * and opens the panel before each test. Each test then picks rows by adapter position from one of
 * the three lists and reads the chart through TopTrackFragmentTest's static helpers.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.TOP;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.expect;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.lastSent;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.rows;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.start;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.tap;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/** The filter panel's genre, length and time lists as the Chart tab applies them (musicSEARCH). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class, qualifiers = "h2400dp")
public class TopTrackReceiverTest {
    final AppDriver driver = new AppDriver();
    /**
     * Set by openPanel before each test; main is the activity that hosts the panel.
     */
    TopTrackFragment chart;
    Activity main;

    /**
     * Taps the row at that position in the list with that id on main, and returns the row's label.
     */
    String pick(int list, int position) {
        return TopTrackFragmentTest.pick(driver, main, list, position);
    }

    /** Starts the app and opens the filter panel from the chart's select tab. */
    @Before
    public void openPanel() {
        chart = start(driver);
        main = chart.getActivity();
        tap(driver, chart.getView().findViewById(R.id.mTVselect));
        assertTrue(main.findViewById(R.id.mLLselect).isShown());
    }

    @Test
    public void genreReloadsTheChart_lengthFiltersIt_timeSortsItByDate() {
        // Position 28 of the genre list is Trap, and the reload's request carries genre
        // "soundcloud:genres:Trap".
        assertEquals("Trap", pick(R.id.mSelectItemOne, 28));
        expect(driver, Arrays.asList("Block Radio", "Corner Verses", "Night Bus"), () -> titles(chart));
        assertEquals("soundcloud:genres:Trap", lastSent("/charts").queryParameter("genre"));
        // Length works on the tracks already loaded, so this needs no wait and sends no request to
        // check.
        assertEquals("Short", pick(R.id.mSelectItemTwo, 1));
        assertEquals(Collections.singletonList("Night Bus"), titles(chart));

        assertEquals("All", pick(R.id.mSelectItemOne, 0));
        expect(driver, TOP, () -> titles(chart));
        // Picking All at position 0 sends no genre parameter at all.
        assertNull(lastSent("/charts").queryParameter("genre"));
        // Past week keeps all 20 tracks and the ad rows at ranks 10 and 20; only the order
        // changes.
        assertEquals("Past week", pick(R.id.mSelectItemThree, 3));
        assertEquals(Arrays.asList("Corner Verses", "Neon Ferry", "Velvet Hours", "Bright Window", "Tidal Lift"),
                titles(chart).subList(0, 5));
        assertEquals(20, titles(chart).size());
        assertTrue(rows(chart).get(9).startsWith("10|AD|") && rows(chart).get(19).startsWith("20|AD|"));

        // Tapping mIVframe closes the panel and clears the select tab's selected state.
        tap(driver, main.findViewById(R.id.mIVframe));
        assertFalse(main.findViewById(R.id.mLLselect).isShown());
        assertFalse(chart.getView().findViewById(R.id.mIvSelect).isSelected());
    }

    @Test
    public void eachGenrePositionSendsItsOwnGenre_aGenreWithoutTracksShowsTheEmptyView() {
        // Each entry holds a genre-list position, its label, and the suffix expected after
        // "soundcloud:genres:". The suffix spelling (Danceedm, Rock, deephouse) does not follow
        // the label in one pattern, so each entry pins its own.
        String[][] sends = {{"1", "Alternative Rock", "alternativerock"}, {"5", "Dance & EDM", "Danceedm"},
                {"7", "Deep House", "deephouse"}, {"9", "Drum & Bass", "drumbass"},
                {"12", "Folk & Singer-Songwriter", "folksingersongwriter"}, {"13", "Hip-hop & Rap", "hiphoprap"},
                {"16", "Jazz & Blues", "jazzblues"}, {"21", "R&B & Soul", "rbsoul"}, {"24", "Rock", "Rock"}};
        for (String[] send : sends) {
            assertEquals(send[1], pick(R.id.mSelectItemOne, Integer.parseInt(send[0])));
            expect(driver, "soundcloud:genres:" + send[2], () -> lastSent("/charts").queryParameter("genre"));
            // Waiting for either titles or the empty view lets each pick's answer arrive before
            // the next pick, so a late answer is not read as the next genre's.
            driver.waitFor("the answer", () -> !titles(chart).isEmpty() || chart.emptyView.isShown());
        }
        // After the loop the chart holds the answer for the last entry, Rock.
        assertEquals(Arrays.asList("Rust Anthem", "Open Road"), titles(chart));

        // Position 7 is Deep House, whose answer holds no tracks.
        pick(R.id.mSelectItemOne, 7);
        driver.waitFor("the empty view", () -> chart.emptyView.isShown());
        assertTrue(titles(chart).isEmpty());
    }
}
