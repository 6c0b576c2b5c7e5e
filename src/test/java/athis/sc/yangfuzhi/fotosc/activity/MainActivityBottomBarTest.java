/*
 * Plays a chart row and checks the bottom bar against it. The bar shows the row's two texts and
 * fallback artwork, and its play button toggles between playing and paused. Its next button moves
 * to the following row's track, and a tap on the bar opens the playing screen with that track's
 * title. state() reads the playback state from the application singleton, so every wait polls the
 * same shared player.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.playback.PlaybackState;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class MainActivityBottomBarTest {
    private final AppDriver driver = new AppDriver();

    @Test
    public void showsThePlayingTrack_itsPlayAndNextReachThePlayer_aTapOpensThePlayingScreen() {
        // Gives each source 600 s instead of the 30 s that the test application sets, so a track
        // stays in play through all the waits below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        MainActivity main = driver.startMain();
        View root = main.getWindow().getDecorView();
        // Rows 1 and 2 are read below, so at least three children must be laid out first.
        driver.waitFor("the chart", () -> rows(root) != null && rows(root).getChildCount() > 2);
        List<String> first = AppDriver.texts(rows(root).getChildAt(1)).subList(1, 3);
        List<String> second = AppDriver.texts(rows(root).getChildAt(2)).subList(1, 3);
        rows(root).getChildAt(1).performClick();
        driver.waitFor("playing", () -> state() == PlaybackState.Playing);
        View bar = AppDriver.shown(root, R.id.mBottom);
        assertEquals(first, AppDriver.texts(bar));
        // The artwork falls back to the noimage picture.
        assertEquals(R.mipmap.noimage, resource(bar, R.id.mCircleImageTrack));
        assertEquals(R.drawable.pause_selecter, resource(bar, R.id.mIvPlayTrack));

        // Each tap flips the icon between pause_selecter and play_selecter, in step with the
        // state.
        AppDriver.shown(bar, R.id.mIvPlayTrack).performClick();
        driver.waitFor("paused", () -> state() == PlaybackState.Paused);
        assertEquals(R.drawable.play_selecter, resource(bar, R.id.mIvPlayTrack));
        AppDriver.shown(bar, R.id.mIvPlayTrack).performClick();
        driver.waitFor("playing again", () -> state() == PlaybackState.Playing);
        AppDriver.shown(bar, R.id.mImagevieFast).performClick();
        // Next must land on row 2's texts while still playing.
        driver.waitFor("the next track", () -> AppDriver.texts(bar).equals(second) && state() == PlaybackState.Playing);

        bar.performClick();
        // Tapping the bar starts PlayingActivity, whose title is the first of the second row's two
        // texts.
        PlayingActivity playing = driver.follow(main);
        assertEquals(second.get(0), ((TextView) playing.findViewById(R.id.mTVTitle)).getText().toString());
    }

    private static RecyclerView rows(View root) {
        return (RecyclerView) AppDriver.shown(root, R.id.recycler_view);
    }

    private static PlaybackState state() {
        return FotoApplication.getInstance().getPlaybackState();
    }

    private static int resource(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
