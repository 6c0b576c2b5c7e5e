/*
 * Robolectric tests of the My tab (tab 2), each driven from the launcher. Playlists collected on
 * the Playlist tab, or created from a chart track's dialog, appear under the Saved and Local
 * headers, open PlayListActivity when tapped, and disappear when their more button is tapped.
 * Lists are checked through AppDriver.texts in child order. Persistence is checked through the
 * preference files local, remote and cache, each holding a JSON array under a key equal to the
 * file name. A third test checks the bottom margin set when the chart ad broadcast arrives.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.activity.GuideActivity;
import athis.sc.yangfuzhi.fotosc.activity.MainActivity;
import athis.sc.yangfuzhi.fotosc.activity.PlayListActivity;
import athis.sc.yangfuzhi.fotosc.activity.StartupActivity;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class, qualifiers = "w360dp-h800dp")
public class MyListFragmentTest {
    private final AppDriver driver = new AppDriver();
    /**
     * The same application object the app runs in, so tests read its preferences and in-memory
     * playlists directly.
     */
    private final FotoApplication app = FotoApplication.getInstance();
    private MainActivity main;

    @Test
    public void collectedAndCreatedPlaylistsShowUp_openAndDeleteForGood() {
        main = driver.startMain();
        // Tab 1 is selected first so its playlists load; the My tab's view is still found, because
        // the ViewPager keeps the neighbouring page alive.
        RecyclerView playlists = list(tab(1, PlayListFragment.class));
        driver.waitFor("the playlists", () -> playlists.getChildCount() > 0);
        RecyclerView my = list(tab(1, MyListFragment.class));
        // Empty state: each section shows only its header, and the Cache row shows even with no
        // tracks.
        assertEquals(Arrays.asList("Local(0)", "Saved(0)", "Cache(0 tracks)", "Cache", "0 tracks"), AppDriver.texts(my));

        String collected = ((TextView) playlists.getChildAt(0).findViewById(R.id.mTextViewTitle)).getText().toString();
        // The more icon on a Playlist row collects that playlist, and the My tab updates without
        // being reselected.
        AppDriver.shown(playlists.getChildAt(0), R.id.mImageviewMore).performClick();
        driver.idle(Duration.ZERO);
        assertEquals(Arrays.asList("Local(0)", "Saved(1)", collected), AppDriver.texts(my).subList(0, 3));

        RecyclerView chart = list(tab(0, TopTrackFragment.class));
        driver.waitFor("the chart", () -> chart.getChildCount() > 1);
        // Child 1 of the chart, which the wait above guarantees, opens a dialog whose first entry
        // leads to a title dialog for a new playlist.
        AppDriver.shown(chart.getChildAt(1), R.id.mLLwMore).performClick();
        driver.idle(Duration.ZERO);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        driver.idle(Duration.ZERO);
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.mETplaylistTitle)).setText("Road trip");
        // Saving puts the chart track into the new playlist, shown as 1 tracks under Local.
        create.findViewById(R.id.mTextViewYes).performClick();
        my = list(tab(2, MyListFragment.class));
        assertEquals(Arrays.asList("Local(1)", "Road trip", "1 tracks", "Saved(1)", collected),
                AppDriver.texts(my).subList(0, 5));

        row(my, "Road trip").performClick();
        // getNextStartedActivity also removes the intent from the queue.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Road trip", ((Playlist) opened.getSerializableExtra("data")).getTitle());
        // The Cache row shows no delete button.
        assertNull(AppDriver.shown(row(my, "Cache"), R.id.mLLwMore));

        // Deleting takes one tap and no confirmation; the emptied files then hold the text []
        // rather than losing the key.
        delete(my, "Road trip");
        delete(my, collected);
        assertEquals(Arrays.asList("Local(0)", "Saved(0)", "Cache(0 tracks)", "Cache", "0 tracks"), AppDriver.texts(my));
        assertEquals("[]", stored("local"));
        assertEquals("[]", stored("remote"));
    }

    @Test
    public void deletesTheTappedOneOfSeveral_restartKeepsTheRest_cacheCountsMissingFiles() throws Exception {
        // Seeded before the app starts, so it reads them from the preference files.
        store("local", "[{\"id\":-2,\"title\":\"L1\",\"tracks\":[]},{\"id\":-3,\"title\":\"L2\",\"tracks\":[]}]");
        store("remote", "[{\"id\":501,\"title\":\"R1\",\"tracks\":[]},{\"id\":504,\"title\":\"R2\",\"tracks\":[]}]");
        store("cache", "[{\"id\":-88,\"title\":\"Cache\",\"tracks\":[{\"id\":1001},{\"id\":1002}]}]");
        // Only track 1001 gets a cache file, named by the md5 of its id; 1002 has none.
        File cached = new File(app.getFilesDir(), "cache/" + AppUtils.md5("1001"));
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        main = start();
        RecyclerView my = list(tab(2, MyListFragment.class));
        // Rows keep the stored order within each section; with one of the two tracks having a
        // file, a 1 appears after the Cache header while the Cache row still reports 2 tracks.
        assertEquals(Arrays.asList("Local(2)", "L1", "0 tracks", "L2", "0 tracks", "Saved(2)", "R1", "0 tracks", "R2",
                "0 tracks", "Cache(2 tracks)", "1", "Cache", "2 tracks"), AppDriver.texts(my));

        // Removes the second entry of each section, so only the tapped rows go.
        delete(my, "L2");
        delete(my, "R1");
        List<String> rest = Arrays.asList("Local(1)", "L1", "0 tracks", "Saved(1)", "R2", "0 tracks", "Cache(2 tracks)",
                "1", "Cache", "2 tracks");
        assertEquals(rest, AppDriver.texts(my));

        // Emptying the in-memory lists before restarting shows that the rest is read back from the
        // preference files.
        app.setLocalPlaylists(new ArrayList<>());
        app.setRemotePlaylists(new ArrayList<>());
        app.setCachePlaylists(new ArrayList<>());
        main = start();
        assertEquals(rest, AppDriver.texts(list(tab(2, MyListFragment.class))));
    }

    @Test
    public void chartAdLeavesRoomUnderTheList() {
        main = start();
        View content = tab(2, MyListFragment.class).findViewById(R.id.mLLcontent);
        // Sent from the application context; the fragment reacts once the main looper runs.
        app.sendBroadcast(new Intent("musicChart_AD_SUC"));
        driver.idle(Duration.ZERO);
        assertEquals((int) app.getResources().getDimension(R.dimen.dd_dimen_262px),
                ((LinearLayout.LayoutParams) content.getLayoutParams()).bottomMargin);
    }

    /** As driver.startMain, the splash's animation running in the looper's time only. */
    private MainActivity start() {
        Activity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Runs ten seconds of the main looper's clock without waiting in real time and without
        // running started services.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        activity = driver.follow(activity);
        if (activity instanceof GuideActivity) {
            ((ViewPager) activity.findViewById(R.id.mViewPagerGuide)).setCurrentItem(2);
            driver.idle(Duration.ZERO);
            AppDriver.shown(activity.getWindow().getDecorView(), R.id.mBtnStart).performClick();
            activity = driver.follow(activity);
        }
        return (MainActivity) activity;
    }

    /** Selects the tab and returns the view of its fragment of that type. */
    private View tab(int index, Class<? extends Fragment> type) {
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(index);
        driver.idle(Duration.ZERO);
        // Returns the first fragment of the type that has a view; fragments without one are
        // skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static RecyclerView list(View tab) {
        return (RecyclerView) tab.findViewById(R.id.recycler_view);
    }

    /**
     * Only rows currently laid out as children can be found; a row scrolled off fails.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.mTextViewTitle);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private void delete(RecyclerView list, String title) {
        AppDriver.shown(row(list, title), R.id.mLLwMore).performClick();
        driver.idle(Duration.ZERO);
    }

    private String stored(String name) {
        // The key equals the file name; null when nothing is stored.
        return app.getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, null);
    }

    private void store(String name, String json) {
        // commit writes at once, so the data is in place before the app starts.
        app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, json).commit();
    }
}
