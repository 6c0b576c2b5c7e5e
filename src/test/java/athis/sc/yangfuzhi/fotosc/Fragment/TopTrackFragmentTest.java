/*
 * Drives the Chart tab through Robolectric and checks both what it shows and what it asks the
 * network for. A static log handler copies each GET URL that the HTTP client logs into requests.
 * The helpers read that list (sent, lastSent) side by side with the RecyclerView's rows (rows,
 * titles, row). start clears the recorded requests and comes first in a test, because requests is
 * static and shared by every test in the JVM; the other chart test classes reuse these static
 * helpers. tap, drag and pick each idle the driver afterwards, so the app's posted work runs
 * before the next read.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/** The Chart tab: the top chart, its tabs, pull to refresh and push to load more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class, qualifiers = "h2400dp")
public class TopTrackFragmentTest {
    /** The URLs the app asked for, from its HTTP client's own log ("--> GET url"). */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Kept in a static field because java.util.logging holds loggers only weakly, and a collected
     * Logger would be recreated without this handler. The copy-on-write list above lets readers
     * iterate while another thread appends.
     */
    static final Logger httpLog = Logger.getLogger("okhttp3.OkHttpClient");

    static {
        // Registered once, when the class loads, so the handler lives for the whole test JVM and
        // keeps appending across tests.
        httpLog.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Only GET request lines count; "--> GET " is 8 characters long, so substring(8)
                // keeps only the text after it, the URL.
                if (record.getMessage().startsWith("--> GET ")) {
                    requests.add(record.getMessage().substring(8));
                }
            }

            @Override public void flush() {}
            @Override public void close() {}
        });
    }

    /**
     * The top chart's 20 titles in first-page order, with ad rows left out; the other chart tests
     * compare titles(chart) against this list.
     */
    public static final List<String> TOP = Arrays.asList("Block Radio", "Corner Verses", "Basement Bloom", "Sunday Parade",
            "Rust Anthem", "Night Bus", "Tidal Lift", "Velvet Hours", "Bright Window", "Iron Steps", "Neon Ferry",
            "Orbit Lines", "Open Road", "Glass Orchard", "River Letters", "Warm Signal", "Low Lantern", "Fog Study",
            "Paper Lanterns", "Copper Sky");

    final AppDriver driver = new AppDriver();

    /** Starts the app from its launcher and waits for the chart's first page. */
    public static TopTrackFragment start(AppDriver driver) {
        // Cleared before launch so that counts and lastSent within a test see only this launch's
        // requests.
        requests.clear();
        for (Fragment fragment : driver.startMain().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TopTrackFragment) {
                TopTrackFragment chart = (TopTrackFragment) fragment;
                // Returns once the adapter reports at least one item, that is, once the first page
                // has arrived.
                driver.waitFor("the chart", () -> !rows(chart).isEmpty());
                return chart;
            }
        }
        // Reached when none of the main activity's fragments is a TopTrackFragment.
        throw new AssertionError("no chart tab");
    }

    public static RecyclerView list(TopTrackFragment chart) {
        return (RecyclerView) chart.getView().findViewById(R.id.recycler_view);
    }

    /** The chart's shown rows in order, each as its texts joined by "|". */
    public static List<String> rows(TopTrackFragment chart) {
        RecyclerView list = list(chart);
        // Sized to the adapter's item count, so index i of the result is always adapter position
        // i; slots for rows not laid out or not shown stay null.
        String[] rows = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            // A child being removed can report a negative position, so it is skipped rather than
            // used as an index.
            if (position >= 0 && position < rows.length && list.getChildAt(i).isShown()) {
                rows[position] = String.join("|", AppDriver.texts(list.getChildAt(i)));
            }
        }
        return Arrays.asList(rows);
    }

    /** The titles of the shown track rows (ad rows left out). */
    public static List<String> titles(TopTrackFragment chart) {
        List<String> titles = new ArrayList<>();
        for (String row : rows(chart)) {
            // Null slots count as no texts; a row needs at least two texts, and a second text of
            // "AD" marks an ad row.
            String[] texts = row == null ? new String[0] : row.split("\\|");
            if (texts.length > 1 && !texts[1].equals("AD")) {
                // The title is taken as the second-to-last text so that both row forms work:
                // "Top|Block Radio|mk_oakes" gives Block Radio, and a row without its rank,
                // "Corner Verses|mk_oakes", gives Corner Verses.
                titles.add(texts[texts.length - 2]);
            }
        }
        return titles;
    }

    /** Scrolls the list to the row at position and returns it. */
    public static View row(AppDriver driver, RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling lets the RecyclerView lay out after the scroll; without it the target row may not
        // be a child yet.
        driver.idle(Duration.ZERO);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + position);
    }

    public static void tap(AppDriver driver, View view) {
        view.performClick();
        driver.idle(Duration.ZERO);
    }

    /** Taps the row at position of the filter list (id) and returns its label. */
    public static String pick(AppDriver driver, Activity main, int list, int position) {
        View row = row(driver, (RecyclerView) main.findViewById(list), position);
        // Read before the tap, since tapping can change or close the list.
        String label = AppDriver.texts(row).get(0);
        tap(driver, row);
        return label;
    }

    /** A finger drag of dy pixels down (up when negative) from the middle of view. */
    public static void drag(AppDriver driver, View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten MOVE events 10 ms apart, each a tenth of dy further on: for dy = 400 the finger goes
        // 40, 80 … 400 pixels down, then lifts at t + 110 ms at y + 400. A positive dy pulls the
        // list down to refresh; a negative one pushes it up to load more.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        driver.idle(Duration.ZERO);
    }

    /** The requests the app sent to that path, in order. */
    public static List<HttpUrl> sent(String path) {
        List<HttpUrl> sent = new ArrayList<>();
        for (String url : requests) {
            // Only the encoded path is compared, so query parameters such as kind or offset do not
            // affect the match; HttpUrl.get throws on a string that is not an http or https URL.
            if (HttpUrl.get(url).encodedPath().equals(path)) {
                sent.add(HttpUrl.get(url));
            }
        }
        return sent;
    }

    public static HttpUrl lastSent(String path) {
        // Throws IndexOutOfBoundsException when nothing was sent to that path (index -1).
        return sent(path).get(sent(path).size() - 1);
    }

    /** Runs the app until actual gives expected (10 s at most), then compares them. */
    public static <T> void expect(AppDriver driver, T expected, Supplier<T> actual) {
        try {
            // expected must be non-null, since its equals is called.
            driver.waitFor(String.valueOf(expected), () -> expected.equals(actual.get()));
        } catch (AssertionError timedOut) {
            // On timeout the comparison runs once more, so the failure reports the actual value
            // instead of the wait's message.
            assertEquals(expected, actual.get());
        }
    }

    @Test
    public void chartShowsTopTwentyWithRanks_andTheTabsReorderIt() {
        TopTrackFragment chart = start(driver);

        // The first page asks for the top chart from offset 0 with 20 items.
        HttpUrl first = lastSent("/charts");
        assertEquals("top", first.queryParameter("kind"));
        assertEquals("0", first.queryParameter("offset"));
        assertEquals("20", first.queryParameter("limit"));
        List<String> rows = rows(chart);
        // The first row shows "Top" instead of rank 1, and ad rows take ranks 10 and 20, so the 20
        // tracks fill 22 rows.
        assertEquals("Top|Block Radio|mk_oakes", rows.get(0));
        assertEquals("2|Corner Verses|mk_oakes", rows.get(1));
        assertTrue(rows.get(9), rows.get(9).startsWith("10|AD|"));
        assertTrue(rows.get(19), rows.get(19).startsWith("20|AD|"));
        assertEquals(TOP, titles(chart));
        // The 20 track ids are saved under "localdata" in chart order, one per track, with no ads.
        assertEquals("[1016,1015,1008,1026,1028,1017,1005,1020,1027,1011,1004,1024,1029,1003,1014,1021,1007,1023,1002,1006]",
                chart.getActivity().getSharedPreferences("localdata", 0).getString("localdata", null));

        // Score sorts the loaded tracks by likes; the ad rows stay every 10th place.
        tap(driver, chart.getView().findViewById(R.id.mTVstar));
        assertEquals(20, titles(chart).size());
        // These are title indexes 5 to 11; the rows before the first ad keep the same index as
        // their titles.
        assertEquals(Arrays.asList("Velvet Hours", "Tidal Lift", "Night Bus", "Bright Window", "Neon Ferry",
                "Iron Steps", "River Letters"), titles(chart).subList(5, 12));
        assertTrue(rows(chart).get(9).startsWith("10|AD|") && rows(chart).get(19).startsWith("20|AD|"));

        // New loads the trending chart (newest first), Hot the top chart again.
        tap(driver, chart.getView().findViewById(R.id.mTVnewest));
        // Math.min keeps subList in range while fewer than three titles have loaded.
        expect(driver, Arrays.asList("Slow Pulse", "Morning Static", "Corner Verses"),
                () -> titles(chart).subList(0, Math.min(3, titles(chart).size())));
        assertEquals("trending", lastSent("/charts").queryParameter("kind"));
        tap(driver, chart.getView().findViewById(R.id.mTVhot));
        expect(driver, TOP, () -> titles(chart));
        assertEquals("top", lastSent("/charts").queryParameter("kind"));
    }

    @Test
    public void pullReloadsTheFirstPage_pushLoadsNextPagesUntilTheServerHasNoMore() {
        TopTrackFragment chart = start(driver);
        View swipe = chart.getView().findViewById(R.id.swipe_refresh);

        // Counted after start, so the later counts are relative: the pull adds 1, the two pushes
        // make 2 and 3, and the repeated push makes 4.
        int asked = sent("/charts").size();
        drag(driver, swipe, 400);
        expect(driver, asked + 1, () -> sent("/charts").size());
        assertEquals("0", lastSent("/charts").queryParameter("offset"));
        expect(driver, TOP, () -> titles(chart));

        drag(driver, swipe, -400);
        expect(driver, "20", () -> lastSent("/charts").queryParameter("offset"));
        // The second page adds 10 tracks; 30 titles plus ad rows at ranks 10, 20 and 30 make 33
        // rows, the last ranked 33.
        expect(driver, "33|Slow Pulse|velvetcove", () -> rows(chart).get(rows(chart).size() - 1));
        assertEquals(30, titles(chart).size());
        assertTrue(rows(chart).get(29).startsWith("30|AD|"));

        // The third page is empty: nothing is added and the next push asks for it again.
        drag(driver, swipe, -400);
        // The offset steps by 20 per page, so it reaches 40 even though only 30 tracks are loaded.
        expect(driver, "40", () -> lastSent("/charts").queryParameter("offset"));
        // Waiting for the footer to hide lets the empty answer be handled before the rows are
        // counted.
        driver.waitFor("the footer to hide", () -> !chart.footerIcon.isShown());
        assertEquals(33, rows(chart).size());
        drag(driver, swipe, -400);
        expect(driver, asked + 4, () -> sent("/charts").size());
        assertEquals("40", lastSent("/charts").queryParameter("offset"));
        // An empty later page keeps the shown rows and does not bring up the empty view.
        assertFalse(chart.emptyView.isShown());
    }
}
