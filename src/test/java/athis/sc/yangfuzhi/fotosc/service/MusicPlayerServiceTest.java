/*
 * Drives MusicPlayerService through the same routes the app uses: a tap on a chart row, the
 * notification's buttons, and action intents started through AppUtils.startServiceAction and run
 * by driver.runServices(). serviceWith() starts the service with musicINIT_PLAYER, registers a
 * receiver that records the service's broadcasts, and loads a playlist built from track ids.
 * ShadowMediaPlayer's media info sets track lengths, so playback, progress reports and the end of
 * a track can be checked in looper time. Results are read from the service's fields, the recorded
 * broadcasts, the notification's RemoteViews, toasts and the cache files and preferences.
 */
package athis.sc.yangfuzhi.fotosc.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.activity.MainActivity;
import athis.sc.yangfuzhi.fotosc.activity.PlayingActivity;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.playback.PlaybackState;
import athis.sc.yangfuzhi.fotosc.utils.ActivityHolder;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class MusicPlayerServiceTest {
    private final AppDriver driver = new AppDriver();
    /**
     * Filled by every receiver serviceWith registers, in the order the broadcasts arrive.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Test
    public void playsATappedChartTrackFromTheServersStream_notificationButtonsDriveIt_leavingStopsIt() {
        // Every data source reports 600000 ms with no preparation delay, so the tapped track keeps
        // playing through the whole test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        MainActivity main = driver.startMain();
        View root = main.getWindow().getDecorView();
        // The test reads titles from children 1 and 2 and treats child 0 as not a track, so it
        // waits until at least three rows exist.
        driver.waitFor("the chart", () -> rows(root) != null && rows(root).getChildCount() > 2);
        String first = AppDriver.texts(rows(root).getChildAt(1)).get(1);
        String second = AppDriver.texts(rows(root).getChildAt(2)).get(1);
        rows(root).getChildAt(1).performClick();
        MusicPlayerService service = FotoApplication.getInstance().getMusicPlayerService();
        driver.waitFor("playing", () -> service.mediaPlayer.isPlaying());
        // A chart track plays from the URL the test server returns under its /stream/ path.
        assertTrue(service.streamUrl, service.streamUrl.startsWith(System.getProperty("fotosc.server") + "/stream/"));
        assertEquals(first, notificationText(R.id.mTVTitle));
        Notification notification = notifications().get(0);
        // The notification must be ongoing, and its content intent must open PlayingActivity with
        // the playing track as an extra.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PlayingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first, ((Track) open.getSerializableExtra("track")).getTitle());

        click(R.id.mIvPlayTrack);
        driver.waitFor("paused", () -> !service.mediaPlayer.isPlaying());
        assertEquals(PlaybackState.Paused, FotoApplication.getInstance().getPlaybackState());
        ImageView play = (ImageView) notificationView().findViewById(R.id.mIvPlayTrack);
        // When paused, the notification's play button shows the noticeplay drawable.
        assertEquals(R.mipmap.noticeplay, shadowOf(play.getDrawable()).getCreatedFromResId());
        click(R.id.mIvPlayTrack);
        driver.waitFor("resumed", () -> service.mediaPlayer.isPlaying());
        // mImagevieFast moves to the next chart row and mIvPre back to the previous one; each step
        // must update the title and be playing again.
        click(R.id.mImagevieFast);
        driver.waitFor("the next track", () -> second.equals(notificationText(R.id.mTVTitle)) && service.mediaPlayer.isPlaying());
        click(R.id.mIvPre);
        driver.waitFor("the previous track", () -> first.equals(notificationText(R.id.mTVTitle)) && service.mediaPlayer.isPlaying());

        // Back finishes MainActivity; onDestroy is then called through the instrumentation, after
        // which the service must release its player, stop itself and remove the notification.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnDestroy(main);
        driver.runServices();
        assertEquals(null, service.mediaPlayer);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, notifications().size());
    }

    @Test
    public void nextWrapsFromTheLastTrackToTheFirst_previousFromTheFirstToTheLast() {
        MusicPlayerService service = serviceWith(1001, 1002, 1003);
        // Trace: index 2 is 1003, next wraps to 1001, previous wraps back to 1003, and each change
        // is announced.
        service.playIndex(2);
        command("musicNEXT");
        assertEquals(1001, FotoApplication.getInstance().getPlayingTrackId());
        command("musicPREVIOUS");
        assertEquals(1003, FotoApplication.getInstance().getPlayingTrackId());
        assertEquals(Arrays.asList(1003, 1001, 1003), changedTo());
    }

    @Test
    public void aStreamTheServerCannotFindShowsTheUrlErrorAndThePauseState() {
        // The server has no track 999999, so the url error toast and a musicPAUSE broadcast are
        // expected.
        serviceWith(999999).playIndex(0);
        driver.waitFor("the url error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(FotoApplication.getInstance().getString(R.string.urlerror), ShadowToast.getTextOfLatestToast());
        assertTrue(broadcasts.stream().anyMatch(i -> "musicPAUSE".equals(i.getAction())));
    }

    @Test
    public void thePlayCommandPlaysTheCurrentTrackOnceItsStreamUrlComesBack_notTheOneBefore() {
        MusicPlayerService service = serviceWith(1001);
        service.playIndex(0);
        driver.waitFor("playing", () -> service.mediaPlayer.isPlaying());
        // The same service gets a new playlist; the play command must fetch the stream url of 1002
        // and hand exactly that url to the player.
        serviceWith(1002);
        command("musicPLAY");
        driver.waitFor("playing", () -> service.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(service.streamUrl), shadowOf(service.mediaPlayer).getDataSource());
        assertTrue(service.streamUrl, service.streamUrl.endsWith("/stream/1002.mp3"));
    }

    @Test
    public void aCachedTrackPlaysFromItsFileAndReportsItsProgressEachSecond() throws IOException {
        // A cached track lives in the cache directory under the MD5 of its id; one byte is enough
        // for the player to treat the file as present.
        String file = new ActivityHolder().getCacheDirectory() + AppUtils.md5("1002");
        Files.write(Paths.get(file), new byte[] {1});
        MusicPlayerService service = serviceWith(1001, 1002);
        service.playIndex(1);
        // 2.5 s of looper time at one progress report per second leaves 2000 ms as the latest
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(file, service.streamUrl);
        assertTrue(service.mediaPlayer.isPlaying());
        Intent progress = null;
        // Keeps the last musicPROGRESS broadcast, so the values checked are the newest.
        for (Intent i : broadcasts) {
            progress = "musicPROGRESS".equals(i.getAction()) ? i : progress;
        }
        assertEquals(30000, progress.getIntExtra("musicDURATION", 0));
        assertEquals(2000, progress.getIntExtra("musicSEEKBAR", 0));
    }

    @Test
    public void aTrackPlayedToItsEndIsCachedOnceAndDownloaded_andTheNextOneStarts() throws IOException {
        // Tracks last 1000 ms, so each one ends almost at once and the next starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        serviceWith(1004, 1005).playIndex(0);
        File file = new File(new ActivityHolder().getCacheDirectory() + AppUtils.md5("1004"));
        driver.waitFor("the download", () -> file.exists());
        // The downloaded file must match the bytes the test server serves from
        // stubs/server/tone.wav.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/tone.wav")), Files.readAllBytes(file.toPath()));
        driver.waitFor("a second round", () -> changedTo().size() >= 5);
        // Playback runs 1004, 1005 and wraps to 1004 again, yet the cache list below holds each
        // track once, newest first.
        assertEquals(Arrays.asList(1004, 1005, 1004, 1005, 1004), changedTo().subList(0, 5));
        List<Track> cached = FotoApplication.getInstance().getCachePlaylists().get(0).getTracks();
        assertEquals(Arrays.asList(1005, 1004), Arrays.asList(cached.get(0).getId(), cached.get(1).getId()));
        assertEquals(2, cached.size());
        // The cache playlist is also stored as JSON under the "cache" preference and must hold the
        // same two tracks.
        String stored = new ShareUtils(FotoApplication.getInstance()).getString("cache", "cache");
        assertEquals(2, AppUtils.parseJsonList(stored, Playlist.class).get(0).getTracks().size());
    }

    @Test
    public void aPlayerErrorStopsPlaybackWithoutCachingOrAdvancing() {
        MusicPlayerService service = serviceWith(1006, 1007);
        service.playIndex(0);
        driver.waitFor("playing", () -> service.mediaPlayer.isPlaying());
        // A player error must neither announce another track nor add the track to the cache.
        shadowOf(service.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        driver.idle(Duration.ZERO);
        assertEquals(Arrays.asList(1006), changedTo());
        assertTrue(FotoApplication.getInstance().getCachePlaylists().isEmpty());
    }

    /** The player service as StartupActivity starts it, playing a list of the stand-in's tracks. */
    private MusicPlayerService serviceWith(int... ids) {
        Context app = FotoApplication.getInstance();
        // The receiver is registered before the service starts so that no broadcast of the init or
        // the playlist is missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter("musicDATACHAGE", "musicPLAY", "musicPAUSE", "musicPROGRESS"));
        AppUtils.startServiceAction(app, "musicINIT_PLAYER", MusicPlayerService.class);
        driver.runServices();
        List<Track> tracks = new ArrayList<>();
        for (int id : ids) {
            // Gson builds tracks with only an id and a title "t" plus the id.
            tracks.add(new Gson().fromJson("{\"id\":" + id + ",\"title\":\"t" + id + "\"}", Track.class));
        }
        MusicPlayerService service = FotoApplication.getInstance().getMusicPlayerService();
        service.setPlaylist(AppUtils.createLocalPlaylist("list", tracks, 7));
        return service;
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    /**
     * Runs a started-service command, then the main looper, so its effects and broadcasts are in
     * place on return.
     */
    private void command(String action) {
        AppUtils.startServiceAction(FotoApplication.getInstance(), action, MusicPlayerService.class);
        driver.runServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ids of the tracks the service announced, in order. */
    private List<Integer> changedTo() {
        List<Integer> ids = new ArrayList<>();
        // Only musicDATACHAGE broadcasts count; each holds the newly current track as a
        // serializable extra.
        for (Intent i : new ArrayList<>(broadcasts)) {
            if ("musicDATACHAGE".equals(i.getAction())) {
                ids.add(((Track) i.getSerializableExtra("track")).getId());
            }
        }
        return ids;
    }

    private static RecyclerView rows(View root) {
        return (RecyclerView) AppDriver.shown(root, R.id.recycler_view);
    }

    private static List<Notification> notifications() {
        Context app = FotoApplication.getInstance();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static View notificationView() {
        Context app = FotoApplication.getInstance();
        // Inflates the first notification's RemoteViews into a new view on each call, so reads
        // reflect the current notification.
        return notifications().get(0).contentView.apply(app, new FrameLayout(app));
    }

    private static String notificationText(int id) {
        return ((TextView) notificationView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        // The click fires the button's pending intent; runServices() then delivers the resulting
        // service command.
        notificationView().findViewById(id).performClick();
        driver.runServices();
    }
}
