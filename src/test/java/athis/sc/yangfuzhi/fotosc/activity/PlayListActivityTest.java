/*
 * Exercises one playlist's screen, opened from the Playlist tab or the My tab after the app is
 * started from its launcher. The setup adds a handler to OkHttp's logger so track page requests
 * can be counted, starts the main screen and waits on the Playlist tab until the three top
 * playlists load. The tests cover playing, pausing and paging a searched playlist, and adding
 * tracks to a new local playlist and to a collected one. They also cover filling the Cache
 * playlist, deleting or downloading its files again, and checking that the Cache list is still
 * there after a restart. Stored playlists are read back from shared preferences through
 * describe().
 */
package athis.sc.yangfuzhi.fotosc.activity;

import static athis.sc.yangfuzhi.fotosc.Fragment.PlayListFragmentTest.drag;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.Fragment.MyListFragment;
import athis.sc.yangfuzhi.fotosc.Fragment.PlayListFragment;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.playback.PlaybackState;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/** One playlist's screen, opened from the Playlist and My tabs of the app run from its launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class PlayListActivityTest {
    private final AppDriver driver = new AppDriver();
    /**
     * A synchronized list, since OkHttp may log from its own threads while the test reads it.
     */
    private final List<String> pages = Collections.synchronizedList(new ArrayList<>());
    /** The app's own HTTP log: the track pages it asks the stand-in for. */
    private final Logger http = Logger.getLogger("okhttp3.OkHttpClient");
    /**
     * Keeps only GET lines for /tracks? on a .com host, that is, the track page requests.
     */
    private final Handler log = new Handler() {
        @Override public void publish(LogRecord r) {
            if (r.getMessage().startsWith("--> GET") && r.getMessage().contains(".com/tracks?")) pages.add(r.getMessage());
        }
        @Override public void flush() {}
        @Override public void close() {}
    };
    /**
     * The application singleton, shared with the code under test, which holds the playing and
     * cache state.
     */
    private final FotoApplication app = FotoApplication.getInstance();
    private MainActivity main;
    private RecyclerView playlists;

    @Before
    public void openPlaylistTab() {
        // Added before startMain so the first requests are caught; the logger belongs to the whole
        // JVM, so removeLog takes the handler away after each test.
        http.addHandler(log);
        main = driver.startMain();
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1);
        playlists = (RecyclerView) fragment(PlayListFragment.class).getView().findViewById(R.id.recycler_view);
        driver.waitFor("the top playlists", () -> playlists.getAdapter().getItemCount() == 3);
    }

    @After
    public void removeLog() {
        http.removeHandler(log);
    }

    @Test
    public void showsTracks_playsTappedOneOrTogglesIt_loadsMoreWhileServerHasMore() {
        // Searching "crate" narrows the tab to one playlist.
        main.findViewById(R.id.mImageviewSearch).performClick();
        ShadowDialog.getLatestDialog().dismiss(); // the first search's hint
        EditText input = (EditText) main.findViewById(R.id.mETinput);
        input.setText("crate");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        driver.waitFor("the search", () -> playlists.getAdapter().getItemCount() == 1);
        PlayListActivity screen = open(0);
        RecyclerView tracks = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // The header gives the title, then the track count and total length.
        assertEquals(asList("Whole Crate", "20 tracks,04:10:19"), AppDriver.texts(screen.getWindow().getDecorView()).subList(0, 2));
        assertEquals(asList("Neon Ferry", "kilnworks"), AppDriver.texts(row(tracks, 3)));

        // Tapping row 3 plays track 1004 of playlist 507, and the play button shows the pause
        // image.
        row(tracks, 3).performClick();
        driver.waitFor("playing", app::isPlaying);
        assertEquals(507, app.getPlayingPlaylistId());
        assertEquals(1004, app.getPlayingTrackId());
        assertEquals(R.mipmap.botton_pause, icon(screen.playButton));

        View swipe = screen.findViewById(R.id.swipe_refresh);
        // Each push scrolls to the last row, drags 600 upward to load more, then waits for the
        // loading view to go.
        for (int push = 1; push <= 3; push++) {
            row(tracks, tracks.getAdapter().getItemCount() - 1);
            drag(swipe, -600);
            driver.waitFor("the page", () -> AppDriver.shown(swipe, R.id.mLoading) == null);
        }
        driver.idle(Duration.ofSeconds(1));
        // 20 tracks plus 5 from page 2 gives 25.
        assertEquals(25, tracks.getAdapter().getItemCount());
        // Page 2 has 5 tracks, page 3 none; the third push asks nothing.
        assertEquals(2, pages.size());
        // Two page requests at offsets 20 and 40; the failure message shows the second line
        // logged.
        assertTrue(pages.get(1), pages.get(0).contains("offset=20") && pages.get(1).contains("offset=40"));

        // Row 22 is track 1023: the first tap plays it and a second tap pauses it.
        row(tracks, 22).performClick();
        driver.waitFor("track 23", () -> app.getPlayingTrackId() == 1023 && app.getPlaybackState() == PlaybackState.Playing);
        row(tracks, 22).performClick();
        driver.waitFor("paused", () -> !app.isPlaying());
        // After 1 s more it is still paused, and the button shows the play image.
        driver.idle(Duration.ofSeconds(1));
        assertFalse(app.isPlaying());
        assertEquals(R.mipmap.botton_play, icon(screen.playButton));
        // The screen's play button resumes the same track.
        screen.playButton.performClick();
        driver.waitFor("resumed", app::isPlaying);
        assertEquals(1023, app.getPlayingTrackId());
    }

    @Test
    public void addDialog_createsLocalPlaylist_addsToLocalAndCollected_refusesDuplicates() {
        row(playlists, 1).findViewById(R.id.mImageviewMore).performClick(); // collects Top Trap
        RecyclerView tracks = (RecyclerView) open(0).findViewById(R.id.recycler_view);
        // For track 0 (id 1001) the dialog lists Create playlist, Cache and the collected Top
        // Trap, each with its track count.
        RecyclerView dialog = addDialog(tracks, 0);
        assertEquals(asList("Add to playlist", "Create playlist", "Cache", "0 tracks", "Top Trap", "3 tracks"),
                AppDriver.texts(dialog.getRootView()));
        row(dialog, 0).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        // An empty name is refused with a toast.
        create.findViewById(R.id.mTextViewYes).performClick();
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.mETplaylistTitle)).setText("Road mix");
        create.findViewById(R.id.mTextViewYes).performClick();
        // The new local playlist gets id -2 and holds track 1001.
        assertEquals("-2 Road mix [1001]", stored("local"));

        // Once Road mix exists, the dialog rows are Create, Cache, Road mix and Top Trap, so row 2
        // adds track 1004 to Road mix and row 3 adds it to Top Trap's stored list.
        row(addDialog(tracks, 1), 2).performClick();
        assertEquals("-2 Road mix [1001, 1004]", stored("local"));
        row(addDialog(tracks, 1), 3).performClick();
        assertEquals("504 Top Trap [1015, 1016, 1017, 1004]", stored("remote"));
        // Adding 1004 to Top Trap again gives a toast and leaves the list unchanged.
        row(addDialog(tracks, 1), 3).performClick();
        assertEquals("Already added", ShadowToast.getTextOfLatestToast());
        assertEquals("504 Top Trap [1015, 1016, 1017, 1004]", stored("remote"));
    }

    @Test
    public void cachePlaylist_showsProgress_moreDeletesCachedOrDownloadsAgain_survivesRestart() {
        // Row 1 is Top Trap, with tracks 1015 to 1017.
        PlayListActivity trap = open(1);
        for (int i = 0; i < 3; i++) {
            // Row 1 of the add dialog is Cache; each download is saved under the md5 of the track
            // id.
            row(addDialog((RecyclerView) trap.findViewById(R.id.recycler_view), i), 1).performClick();
            String file = AppUtils.md5("" + (1015 + i));
            driver.waitFor("the download", () -> cached().contains(file));
        }
        trap.finish();
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(2);
        RecyclerView my = (RecyclerView) fragment(MyListFragment.class).getView().findViewById(R.id.recycler_view);
        row(my, my.getAdapter().getItemCount() - 1).performClick();
        PlayListActivity cache = driver.follow(main);
        RecyclerView tracks = (RecyclerView) cache.findViewById(R.id.recycler_view);
        assertEquals("3 tracks,00:00", AppDriver.texts(cache.getWindow().getDecorView()).get(1));
        // Cached rows show a delete image where other rows show more.
        assertEquals(R.drawable.delete_selecter, icon((ImageView) row(tracks, 0).findViewById(R.id.mIVmore)));

        // The Cache list puts the newest first (1017, 1016, 1015), so index 1 is 1016.
        Track downloading = app.getCachePlaylists().get(0).getTracks().get(1);
        downloading.setPro(40f); // as a running download writes it
        driver.waitFor("40%", () -> AppDriver.texts(tracks.findViewHolderForAdapterPosition(1).itemView).contains("40.00%"));
        downloading.setPro(100f);
        driver.waitFor("done", () -> !AppDriver.texts(tracks.findViewHolderForAdapterPosition(1).itemView).contains("40.00%"));

        // Row 2 is 1015: its more button deletes both the file and the entry, leaving two tracks.
        row(tracks, 2).findViewById(R.id.mLLwMore).performClick();
        driver.idle(Duration.ZERO);
        assertEquals(2, tracks.getAdapter().getItemCount());
        assertEquals("2 tracks,00:00", AppDriver.texts(cache.getWindow().getDecorView()).get(1));
        assertFalse(cached().contains(AppUtils.md5("1015")));
        assertEquals("-88 Cache [1017, 1016]", stored("cache"));

        new File(cache.getFilesDir(), "cache/" + AppUtils.md5("1017")).delete(); // a download that failed
        // Row 0 is 1017, whose file is gone, so more downloads it again.
        row(tracks, 0).findViewById(R.id.mLLwMore).performClick();
        driver.waitFor("downloaded again", () -> cached().contains(AppUtils.md5("1017")));

        // Starting from the splash again, the Cache list is still in the same order.
        Robolectric.buildActivity(StartupActivity.class).setup();
        assertEquals("-88 Cache [1017, 1016]", describe(app.getCachePlaylists()));
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        // Returns the first fragment of that type, or fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private PlayListActivity open(int position) {
        row(playlists, position).performClick();
        // Taps the playlist row and follows the screen that the tap starts.
        return driver.follow(main);
    }

    private View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the row
        // is scrolled to and the looper is idled first.
        rv.scrollToPosition(position);
        driver.idle(Duration.ZERO);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a track's "more" and returns the list of the add dialog it opens. */
    private RecyclerView addDialog(RecyclerView tracks, int position) {
        row(tracks, position).findViewById(R.id.mLLwMore).performClick();
        driver.idle(Duration.ZERO);
        return (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
    }

    private static int icon(ImageView view) {
        // The resource id that the view's drawable was built from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private List<String> cached() {
        // File.list gives null when the cache folder does not exist yet, which is read as no
        // files.
        String[] files = new File(main.getFilesDir(), "cache").list();
        return files == null ? new ArrayList<>() : asList(files);
    }

    private String stored(String name) {
        // The preferences file and its key share one name, and a missing value reads as an empty
        // list.
        return describe(AppUtils.parseJsonList(main.getSharedPreferences(name, 0).getString(name, "[]"), Playlist.class));
    }

    /**
     * Writes each playlist as "id title [track ids]", joined with "; ", for example "-88 Cache
     * [1017, 1016]".
     */
    private static String describe(List<Playlist> lists) {
        List<String> out = new ArrayList<>();
        for (Playlist p : lists) {
            List<Integer> ids = new ArrayList<>();
            for (Track t : p.getTracks()) ids.add(t.getId());
            out.add(p.getId() + " " + p.getTitle() + " " + ids);
        }
        return String.join("; ", out);
    }
}
