/*
 * Drives the now-playing screen under Robolectric. The first test starts the main screen and waits
 * for the chart list. It copies a sound file into the cache under the second chart track's key,
 * plays that row and opens the player from the bottom bar. It then checks the title, artwork,
 * blurred background, reported progress, and the play, next, previous and share buttons. The
 * second test seeds cached artwork and checks the blur size and when the old bitmap is recycled.
 * The third calls the share callback directly. A receiver stores the latest progress broadcast in
 * a field that the first test polls.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.playback.PlaybackState;
import athis.sc.yangfuzhi.fotosc.utils.ActivityHolder;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class PlayingActivityTest {
    /**
     * Supplies the start of the main screen, the waits that poll until a condition holds, and
     * following the activity an activity started.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * Last "musicPROGRESS" broadcast. The receiver in the first test writes it and that test's
     * waits read it, so it stays null until the service reports.
     */
    private Intent progress;

    @Test
    public void showsTheTrackAndTheProgressTheServiceReports_itsButtonsDriveThePlayer_shareSucceeds() throws IOException {
        // Every media source reports a 600000 ms duration, which the duration view must show as
        // 10:00, and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Registered before any track plays so that no progress broadcast is missed.
        FotoApplication.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress = intent;
            }
        }, new IntentFilter("musicPROGRESS"));
        MainActivity main = driver.startMain();
        View root = main.getWindow().getDecorView();
        // More than two children means rows 1 and 2 both exist, and the next lines read both of
        // them.
        driver.waitFor("the chart", () -> rows(root) != null && rows(root).getChildCount() > 2);
        // Texts 1 and 2 of row 1 are compared below with the player's title and author views, so
        // their order must match.
        List<String> first = AppDriver.texts(rows(root).getChildAt(1)).subList(1, 3);
        // Title of the following row, which the next button must bring up.
        String second = AppDriver.texts(rows(root).getChildAt(2)).get(1);
        // played before: its file is in the cache, where the service reports progress each second
        int id = AppUtils.chartPlaylist.getTracks().get(1).getId();
        // The cache file is named by the md5 of the decimal track id, for example md5("7") for id
        // 7. Files.copy throws if that file already exists.
        Files.copy(Paths.get("stubs/server/tone.wav"), Paths.get(new ActivityHolder().getCacheDirectory() + AppUtils.md5("" + id)));
        rows(root).getChildAt(1).performClick();
        driver.waitFor("playing", () -> state() == PlaybackState.Playing);
        // The bottom bar opens the player screen, and follow returns the activity that main
        // started.
        AppDriver.shown(root, R.id.mBottom).performClick();
        PlayingActivity playing = driver.follow(main);

        assertEquals(first, texts(playing, R.id.mTVTitle, R.id.mTextViewAuthor));
        // A track without artwork shows the noimage placeholder.
        assertEquals(R.mipmap.noimage, resource(playing, R.id.mCircleImageTrack));
        driver.waitFor("the blurred background", () -> background(playing) != null);
        Bitmap wallpaper = ActivityHolder.decodeResource(playing.getResources(), R.mipmap.wallpaper_blur);
        // The blurred background is a quarter of the blurred wallpaper's width, so a
        // 400-pixel-wide wallpaper gives 100.
        assertEquals(wallpaper.getWidth() / 4, background(playing).getWidth());
        // Waits for a positive position so that the position view is compared with a real value
        // and not with the default 0.
        driver.waitFor("the progress", () -> progress != null && progress.getIntExtra("musicSEEKBAR", 0) > 0);
        assertEquals(List.of(AppUtils.formatDuration(progress.getIntExtra("musicSEEKBAR", 0)), "10:00"),
                texts(playing, R.id.mTVposition, R.id.mTVduration));

        // The same button toggles: it shows bigplay while paused and pause while playing.
        playing.findViewById(R.id.mIvPlayTrack).performClick();
        driver.waitFor("paused", () -> state() == PlaybackState.Paused);
        assertEquals(R.mipmap.bigplay, resource(playing, R.id.mIvPlayTrack));
        playing.findViewById(R.id.mIvPlayTrack).performClick();
        driver.waitFor("playing again", () -> state() == PlaybackState.Playing);
        assertEquals(R.mipmap.pause, resource(playing, R.id.mIvPlayTrack));
        playing.findViewById(R.id.mImagevieFast).performClick();
        driver.waitFor("the next track", () -> texts(playing, R.id.mTVTitle).get(0).equals(second));
        playing.findViewById(R.id.mIvPre).performClick();
        // Next and then previous must return to the first row's title.
        driver.waitFor("the previous track", () -> texts(playing, R.id.mTVTitle).equals(first.subList(0, 1)));

        playing.findViewById(R.id.mIvShare).performClick();
        // Runs the queued main-looper tasks so that the share result toast is posted before it is
        // read.
        driver.idle(java.time.Duration.ZERO);
        assertEquals("share succuss", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBackgroundIsTheTracksCachedArtworkBlurred() throws IOException {
        // The artwork URL comes from the fotosc.server property, and its cache file is named by
        // the md5 of that full URL.
        String url = System.getProperty("fotosc.server") + "/artwork/1.png";
        // An 80×40 image is blurred to 80 / 4 = 20 pixels wide, as asserted below.
        ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "png",
                new File(new ActivityHolder().getCacheDirectory() + AppUtils.md5(url)));
        Track track = new Gson().fromJson("{\"id\":1001,\"title\":\"t\",\"artwork_url\":\"" + url + "\"}", Track.class);
        // Starts the player directly with the track extra, without the main screen or the player
        // service.
        PlayingActivity playing = Robolectric.buildActivity(PlayingActivity.class,
                new Intent().putExtra("track", track)).setup().get();
        driver.waitFor("the blurred background", () -> background(playing) != null);
        assertEquals(20, background(playing).getWidth());

        // A later load (another track's) leaves the shown bitmap whole until its own is shown.
        Bitmap shown = background(playing);
        // Another load is started on the test thread while the first bitmap is shown.
        new WallpaperLoader(playing).run();
        assertFalse(shown.isRecycled());
        driver.waitFor("the new background", () -> background(playing) != null && background(playing) != shown);
        assertTrue(shown.isRecycled());
    }

    @Test
    public void aFailedOrCancelledShareSaysSo() {
        PlayingActivity playing = Robolectric.buildActivity(PlayingActivity.class,
                new Intent().putExtra("track", new Track())).setup().get();
        // The callback is used without a real share: each of onError and onCancel must post its
        // own toast.
        ShareCallback callback = new ShareCallback(playing);
        callback.onError(new com.facebook.FacebookException());
        assertEquals("share failure", ShadowToast.getTextOfLatestToast());
        callback.onCancel();
        assertEquals("Cancel the share", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns null while the list is not shown, so the wait above checks for null before it counts
     * children.
     */
    private static RecyclerView rows(View root) {
        return (RecyclerView) AppDriver.shown(root, R.id.recycler_view);
    }

    private static PlaybackState state() {
        return FotoApplication.getInstance().getPlaybackState();
    }

    /**
     * Texts come back in the order of the ids passed.
     */
    private static List<String> texts(PlayingActivity playing, int... ids) {
        List<String> texts = new java.util.ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) playing.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * The resource id that Robolectric records for the drawable now in the ImageView.
     */
    private static int resource(PlayingActivity playing, int id) {
        return shadowOf(((ImageView) playing.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The shown background, when it is the bitmap the loader blurred. */
    private static Bitmap background(PlayingActivity playing) {
        // The test compares by identity with the activity's blurredBitmap field, so a placeholder
        // or an earlier bitmap gives null and the waits keep polling.
        Object shown = ((ImageView) playing.findViewById(R.id.mIvWallpaper)).getDrawable();
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() == playing.blurredBitmap
                ? playing.blurredBitmap : null;
    }
}
