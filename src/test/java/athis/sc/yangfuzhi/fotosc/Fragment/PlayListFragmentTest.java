/*
 * Robolectric tests of the Playlist tab (tab 1), each starting the app from its launcher through
 * AppDriver. A java.util.logging handler on the HTTP client's logger records each playlist search
 * request line and counts the response lines. Tests use these records to check query parameters
 * and to wait until a given number of answers has come back. The tests cover the first page and
 * its sort tabs, a pull-to-refresh and two pushes for more on the swipe_refresh view, the filter
 * panel, a long page with its ad row, collecting a playlist into the My tab, and playing and
 * opening one.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.activity.MainActivity;
import athis.sc.yangfuzhi.fotosc.activity.PlayListActivity;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/** The Playlist tab, run from the launcher against the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class PlayListFragmentTest {
    private final AppDriver driver = new AppDriver();
    /**
     * Written on the client's threads and read on the test thread, hence the synchronized list and
     * the atomic counter.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger answers = new AtomicInteger();
    /** The app's own HTTP log: the playlist searches it sends to the stand-in, and their answers. */
    private final Logger http = Logger.getLogger("okhttp3.OkHttpClient");
    private final Handler log = new Handler() {
        @Override public void publish(LogRecord r) {
            // Only playlist searches count; request lines start with --> GET and response lines
            // with <-- .
            if (r.getMessage().contains("/search/playlists")) {
                if (r.getMessage().startsWith("--> GET")) requests.add(r.getMessage());
                if (r.getMessage().startsWith("<-- ")) answers.incrementAndGet();
            }
        }
        @Override public void flush() {}
        @Override public void close() {}
    };
    private MainActivity main;
    private View tab;
    private RecyclerView list;

    @Before
    public void openPlaylistTab() {
        // Added before the app starts, so the first search is logged too.
        http.addHandler(log);
        main = driver.startMain();
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1);
        tab = fragment(PlayListFragment.class).getView();
        list = (RecyclerView) tab.findViewById(R.id.recycler_view);
        // The first page holds three playlists.
        driver.waitFor("the top playlists", () -> list.getAdapter().getItemCount() == 3);
    }

    @After
    public void removeLog() {
        // The logger is process-wide, so a handler left on it would record later tests' traffic
        // into this instance.
        http.removeHandler(log);
    }

    @Test
    public void loadsTopPlaylists_sortTabs_refresh_loadMore_filters() {
        // The first search asks for the top query from offset 0, 20 at a time.
        assertTrue(requests.get(0), requests.get(0).contains("?q=top&offset=0&limit=20"));
        // A row reads its title, its user, then its track count.
        assertEquals(asList("Top Morning Mix", "amber_vale", "6  tracks"), AppDriver.texts(row(list, 0)));
        // Newest and hot give the same order here and star a different one; only the last tapped
        // tab is selected.
        tab.findViewById(R.id.mTVnewest).performClick();
        assertEquals(asList("Top Trap", "Top Morning Mix", "Top Rock Drive"), titles());
        tab.findViewById(R.id.mTVstar).performClick();
        assertEquals(asList("Top Morning Mix", "Top Trap", "Top Rock Drive"), titles());
        tab.findViewById(R.id.mTVhot).performClick();
        assertEquals(asList("Top Trap", "Top Morning Mix", "Top Rock Drive"), titles());
        assertTrue(tab.findViewById(R.id.mTVhot).isSelected() && !tab.findViewById(R.id.mTVstar).isSelected());

        View swipe = tab.findViewById(R.id.swipe_refresh);
        // At position 0 the list cannot scroll up, which a pull needs before it starts.
        list.scrollToPosition(0);
        driver.idle(Duration.ZERO);
        // The list is emptied at once, and the reload keeps the hot order chosen before.
        drag(swipe, 600);
        assertEquals(0, list.getAdapter().getItemCount());
        driver.waitFor("the reload", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(asList("Top Trap", "Top Morning Mix", "Top Rock Drive"), titles());

        int sent = requests.size();
        // Each round scrolls to the last row so the list cannot scroll down, pushes up 600 px, and
        // waits for sent + push answers, since every earlier request has been answered; the page
        // adds nothing, so the count stays 3.
        for (int push = 1; push <= 2; push++) {
            list.scrollToPosition(2);
            driver.idle(Duration.ZERO);
            drag(swipe, -600);
            int asked = sent + push;
            driver.waitFor("page 2", () -> answers.get() >= asked);
            driver.idle(Duration.ofSeconds(1));
            assertEquals(3, list.getAdapter().getItemCount());
        }
        // The stand-in has no second page: the next push asks for the same page again.
        assertTrue(requests.get(sent + 1), requests.get(sent).contains("offset=20") && requests.get(sent + 1).contains("offset=20"));

        // The filter panel lives in the activity's layout, not the tab's.
        tab.findViewById(R.id.mTVselect).performClick();
        driver.idle(Duration.ZERO);
        assertTrue(main.findViewById(R.id.mLLselect).isShown());
        choose(R.id.mSelectItemOne, 5); // Dance & EDM
        // Each choice sends a new search, and the count narrows from 3 to 2 to 1 to none.
        driver.waitFor("EDM playlists", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(asList("Top Morning Mix", "Top Rock Drive"), titles());
        choose(R.id.mSelectItemTwo, 4); // Epic
        driver.waitFor("epic playlists", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(asList("Top Rock Drive"), titles());
        choose(R.id.mSelectItemThree, 1); // Past hour
        // With no results, the empty view replaces the list.
        driver.waitFor("the empty view", () -> AppDriver.shown(tab, R.id.mLLempty) != null);
        assertTrue(AppDriver.texts(tab).contains("No playlists found"));
        assertTrue(requests.get(requests.size() - 1).contains("filter.created_at=last_hour"));
    }

    @Test
    public void aLongPageShowsEachPlaylist_theTenthRowIsTheHouseAd_alsoAfterASort() {
        ArrayList<Playlist> page = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            Playlist playlist = new Playlist();
            playlist.setId(600 + i);
            playlist.setTitle("List " + i);
            playlist.setTracks(new ArrayList<>());
            page.add(playlist);
        }
        ((PlayListFragment) fragment(PlayListFragment.class)).handler.obtainMessage(3, page).sendToTarget();
        driver.waitFor("the page", () -> list.getAdapter().getItemCount() == 16);
        List<String> shown = playlistTitles();
        tab.findViewById(R.id.mTVstar).performClick();
        assertEquals(16, list.getAdapter().getItemCount());
        // 15 titles, because the ad row is not a view type 0 row.
        assertEquals(15, shown.size());
        // Compared as sets: the star sort may reorder the playlists but keeps each one, and
        // playlistTitles checks that row 9 is still the ad.
        assertEquals(new java.util.HashSet<>(shown), new java.util.HashSet<>(playlistTitles()));
    }

    /** The titles of the playlist rows; the row at 9 must be the house ad's. */
    private List<String> playlistTitles() {
        // View type 2 marks the ad and 0 a playlist row.
        assertEquals(2, list.getAdapter().getItemViewType(9));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 0) titles.add(AppDriver.texts(row(list, i)).get(0));
        }
        return titles;
    }

    @Test
    public void collectButtonStoresRemoteOnce_andMyTabHearsIt() {
        // Collecting the first row, id 501, stores it under remote and broadcasts musicNOTI.
        row(list, 0).findViewById(R.id.mImageviewMore).performClick();
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        assertEquals(501, stored("remote").get(0).getId());
        assertTrue(broadcastActions().contains("musicNOTI"));
        driver.idle(Duration.ZERO);
        // The My tab's view already exists as the pager's neighbour; selecting it afterwards
        // checks that the broadcast refreshed it.
        View my = fragment(MyListFragment.class).getView();
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(2);
        driver.idle(Duration.ZERO);
        assertTrue(AppDriver.texts(my).toString(), AppDriver.texts(my).contains("Top Morning Mix"));

        // A second tap finds the id stored and adds nothing.
        row(list, 0).findViewById(R.id.mImageviewMore).performClick();
        assertEquals("Already added", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored("remote").size());
    }

    @Test
    public void playButtonPlaysPlaylistThenPauses_rowOpensIt() {
        FotoApplication app = FotoApplication.getInstance();
        // Row 1's play button starts playlist 504 at its track 1015, and only that row shows the
        // playing gif.
        row(list, 1).findViewById(R.id.mImageviewPlay).performClick();
        driver.waitFor("playing", app::isPlaying);
        assertEquals(504, app.getPlayingPlaylistId());
        assertEquals(1015, app.getPlayingTrackId());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.mIvGif).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.mIvGif).getVisibility());
        // Tapping the same button again pauses instead of restarting.
        row(list, 1).findViewById(R.id.mImageviewPlay).performClick();
        driver.waitFor("paused", () -> !app.isPlaying());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.mIvGif).getVisibility());

        row(list, 2).performClick();
        // peek leaves the intent queued, so driver.follow can start the activity from it.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(506, ((Playlist) opened.getSerializableExtra("data")).getId());
        // The opened activity shows the playlist's title.
        assertTrue(AppDriver.texts(driver.follow(main).getWindow().getDecorView()).contains("Top Rock Drive"));
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type, whether or not it has a view.
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private View row(RecyclerView rv, int position) {
        // Scrolling first gets the holder bound; findViewHolderForAdapterPosition returns null for
        // a position that is not laid out.
        rv.scrollToPosition(position);
        driver.idle(Duration.ZERO);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Index 0 of a row's texts is its title.
            titles.add(AppDriver.texts(row(list, i)).get(0));
        }
        return titles;
    }

    /** A taps an option of the filter panel's list. */
    private void choose(int listId, int position) {
        // Scrolls the option into view and taps its row.
        row((RecyclerView) main.findViewById(listId), position).performClick();
    }

    /** A finger moved dy pixels down (negative: up) over view and lifted. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag runs down the middle of the view.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10 each, 10 ms apart, then ACTION_UP at the full distance: for dy 600
        // the finger goes to y+60, y+120 and on to y+600.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private List<Playlist> stored(String name) {
        // A missing entry reads as an empty list.
        return athis.sc.yangfuzhi.fotosc.utils.AppUtils.parseJsonList(
                main.getSharedPreferences(name, 0).getString(name, "[]"), Playlist.class);
    }

    private static List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        // Every broadcast the app has sent since it started, in order.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }
}
