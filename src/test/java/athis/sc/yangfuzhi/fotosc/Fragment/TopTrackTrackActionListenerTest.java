/*
 * Exercises a chart row's tap, which plays that track, and its more button, which opens a dialog
 * listing Create playlist, Cache and the stored playlists. more opens that dialog for a chart row
 * and add taps one of the dialog's rows, so add acts on whatever dialog is latest. saved reads
 * back the playlists stored in the shared-preferences files local, remote or cache. Toasts are
 * read through ShadowToast and playback through FotoApplication's music player service.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.expect;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.list;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.row;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.start;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/** A chart row's tap (play) and its "more" button (the add dialog). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class, qualifiers = "h2400dp")
public class TopTrackTrackActionListenerTest {
    final AppDriver driver = new AppDriver();
    TopTrackFragment chart;

    String bottomBar() {
        // Joins the bottom bar's texts with "|", e.g. "Block Radio|mk_oakes" for the track it
        // shows.
        return String.join("|", AppDriver.texts(chart.getActivity().findViewById(R.id.mBottom)));
    }

    /** Opens the add dialog of the chart row at position and returns its rows' titles. */
    List<String> more(int position) {
        tap(driver, row(driver, list(chart), position).findViewById(R.id.mLLwMore));
        RecyclerView rows = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The dialog's list is looked up first, then idled so its rows are laid out before the
        // children are read.
        driver.idle(java.time.Duration.ZERO);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Keeps only each row's first text, its title; rows not laid out are not included.
            titles.add(AppDriver.texts(rows.getChildAt(i)).get(0));
        }
        return titles;
    }

    void add(int position) {
        // Acts on the most recently shown dialog, so it must follow more or another call that
        // opened that dialog.
        tap(driver, row(driver, (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), position));
    }

    /** The stored lists of that name (local, remote or cache), each as its title and track ids. */
    String saved(String name) {
        List<String> lists = new ArrayList<>();
        // Each kind is stored in its own preferences file under a key with the same name; a
        // missing key reads as an empty list. Each list is rendered as title plus ids, e.g.
        // "Cache[1015]".
        for (Playlist list : AppUtils.parseJsonList(RuntimeEnvironment.getApplication()
                .getSharedPreferences(name, 0).getString(name, "[]"), Playlist.class)) {
            List<Integer> ids = new ArrayList<>();
            list.getTracks().forEach(track -> ids.add(track.getId()));
            lists.add(list.getTitle() + ids);
        }
        return lists.toString();
    }

    @Test
    public void tappingATrackPlaysTheChartAsPlaylistMinusOne_theBottomBarAndTheRowShowIt() {
        chart = start(driver);
        // Before any tap the bottom bar already shows the chart's first track.
        expect(driver, "Block Radio|mk_oakes", this::bottomBar);

        tap(driver, row(driver, list(chart), 1));
        expect(driver, "Corner Verses|mk_oakes", this::bottomBar);
        // Tapping a chart row makes the player's playlist one with id -1.
        assertEquals(-1, FotoApplication.getInstance().getMusicPlayerService().getPlaylist().getId());
        driver.waitFor("the playing gif", () -> row(driver, list(chart), 1).findViewById(R.id.mIvGif).isShown());
        // The playing row reads "Corner Verses|mk_oakes", without its rank "2".
        assertEquals("Corner Verses|mk_oakes", String.join("|", AppDriver.texts(row(driver, list(chart), 1))));
        // A second tap on the playing row pauses playback.
        tap(driver, row(driver, list(chart), 1));
        driver.waitFor("paused", () -> !FotoApplication.getInstance().isPlaying());

        // After the Score sort a tap still plays the track tapped.
        tap(driver, chart.getView().findViewById(R.id.mTVstar));
        // After Score, position 5 is Velvet Hours, matching the title order the Score sort
        // produces.
        tap(driver, row(driver, list(chart), 5));
        expect(driver, "Velvet Hours|velvetcove", this::bottomBar);
    }

    @Test
    public void moreAddsToTheCacheListAndDownloads_orToACollectedPlaylist() {
        // Seeded before start so that the dialog lists remote playlist 501 with track 1001; commit
        // writes synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("remote", 0).edit().putString("remote",
                "[{\"id\":501,\"title\":\"Top Morning Mix\",\"tracks\":[{\"id\":1001,\"title\":\"Morning Static\"}]}]").commit();
        chart = start(driver);

        // In the dialog, position 0 creates a playlist, position 1 is Cache, and stored playlists
        // start at position 2.
        assertEquals(List.of("Create playlist", "Cache", "Top Morning Mix"), more(1));
        add(1);
        assertEquals(chart.getString(R.string.caching), ShadowToast.getTextOfLatestToast());
        // Chart row 1 is track 1015, the second id stored under "localdata".
        assertEquals("[Cache[1015]]", saved("cache"));
        // The download is stored in the files dir under cache/, named by the MD5 of the track id
        // as text.
        File file = new File(chart.getActivity().getFilesDir(), "cache/" + AppUtils.md5("1015"));
        driver.waitFor("the download", file::exists);
        more(1);
        add(1);
        // Adding the same track to Cache again gives the "added" toast.
        assertEquals(chart.getString(R.string.added), ShadowToast.getTextOfLatestToast());

        more(2);
        add(2);
        assertEquals(chart.getString(R.string.addsuc), ShadowToast.getTextOfLatestToast());
        // Chart row 2 is track 1008, appended after the seeded 1001.
        assertEquals("[Top Morning Mix[1001, 1008]]", saved("remote"));
    }

    @Test
    public void moreCreatesANamedPlaylist_addsToIt_andRefusesATrackAlreadyThere() {
        chart = start(driver);

        more(2);
        // Position 0 opens the create dialog, which becomes the latest dialog.
        add(0);
        Dialog create = ShadowDialog.getLatestDialog();
        tap(driver, create.findViewById(R.id.mTextViewYes));
        // An empty title is refused with a toast, and the dialog stays open.
        assertEquals(chart.getString(R.string.cannotnull), ShadowToast.getTextOfLatestToast());
        assertTrue(create.isShowing());
        ((EditText) create.findViewById(R.id.mETplaylistTitle)).setText("Road trip");
        tap(driver, create.findViewById(R.id.mTextViewYes));
        // The new playlist is stored under "local" with the track of chart row 2, id 1008.
        assertEquals("[Road trip[1008]]", saved("local"));

        // The new playlist appears at position 2, right after Cache.
        assertEquals(List.of("Create playlist", "Cache", "Road trip"), more(0));
        add(2);
        assertEquals(chart.getString(R.string.addsuc), ShadowToast.getTextOfLatestToast());
        // Chart row 0 is track 1016, appended after 1008.
        assertEquals("[Road trip[1008, 1016]]", saved("local"));
        more(0);
        add(2);
        assertEquals(chart.getString(R.string.added), ShadowToast.getTextOfLatestToast());
        // A track already in the playlist gives the "added" toast and leaves the stored list
        // unchanged.
        assertEquals("[Road trip[1008, 1016]]", saved("local"));
    }
}
