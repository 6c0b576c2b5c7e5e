/*
 * Drives the app's ad configuration through Robolectric: each test starts from an empty manager
 * via FreshProcess, sends time-tick broadcasts with tick(), and steers the server's answer through
 * the catalogue.ads system property with serve(). Elapsed time is simulated by moving the
 * manager's lastUpdateTime back with passTime(), not by advancing a clock. Results are read from
 * the sharedPreferences_cachetime preferences, the static adConfigs map and the texts of the main
 * screen's banner. The tests check which config is used first and later, when the server is asked
 * again, that bad answers are ignored, and that offline nothing is asked or shown.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.activity.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/** The ad configuration: assets/ads.json on the first run, the server's config fetched on the time tick and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NativeAdViewManagerTest.FreshProcess.class)
public class NativeAdViewManagerTest {
    /**
     * One hour in milliseconds; the first test expects exactly this value stored under
     * update_time_from_service after the first saved server config.
     */
    static final long HOUR = 3600000;
    private final AppDriver driver = new AppDriver();

    /** The app as a new process starts it: the ad manager's statics keep nothing from an earlier test. */
    public static class FreshProcess extends TestFotoApplication {
        /**
         * Statics live for the whole JVM across tests, so adConfigs and the singleton are reset
         * here. The reset comes before super.onCreate() so that whatever the app's start puts into
         * the manager is not wiped afterwards.
         */
        @Override
        public void onCreate() {
            NativeAdViewManager.adConfigs.clear();
            try {
                // The singleton field is private, so it is nulled by reflection; a missing field
                // or denied access fails the test with an AssertionError.
                Field instance = NativeAdViewManager.class.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            super.onCreate();
        }
    }

    @After
    public void serveCatalogueConfig() {
        System.clearProperty("catalogue.ads");
    }

    @Test
    public void firstRunUsesAssetsConfig_tickSavesServerConfig_laterRunUsesIt() {
        MainActivity main = driver.startMain();
        // The banner shows "Ad " plus the DU id, so "Ad 1001" proves the id came from
        // assets/ads.json; nothing is saved yet because no tick has run.
        driver.waitFor("the banner's DU ad of assets/ads.json", () -> banner(main).contains("Ad 1001"));
        assertNull(saved());

        tick();
        driver.waitFor("the saved server config", () -> saved() != null);
        assertTrue(saved(), saved().contains("\"du_id\":\"10001\""));
        assertEquals(HOUR, prefs().getLong("update_time_from_service", 0));

        // Running onCreate again goes through FreshProcess, so the in-memory configs are dropped
        // and the manager has to load what the tick saved.
        RuntimeEnvironment.getApplication().onCreate(); // a later run: a new process starts the app
        MainActivity later = driver.startMain();
        driver.waitFor("the banner's DU ad of the saved config", () -> banner(later).contains("Ad 10001"));
    }

    @Test
    public void tickAsksAgainOnceTheIntervalHasPassed_twoHoursUntilAConfigGivesUpdateCacheTime() {
        // cache_time is given as a string of seconds; the expected entry below turns "90" into
        // 90000 ms.
        serve("{\"AdViewId\":[{\"fb_id\":\"placement_chart\",\"du_id\":\"20001\",\"cache_time\":\"60\"}]}");
        tick();
        driver.waitFor("the first config", () -> saved() != null && saved().contains("20001"));

        serve("{\"AdViewId\":[{\"fb_id\":\"placement_chart\",\"du_id\":\"20002\",\"cache_time\":\"90\"}],"
                + "\"updateCacheTime\":\"600\"}");
        // With no updateCacheTime in the first config the interval is two hours: 2h − 1 min after
        // the last ask the tick must not ask, and 2 more minutes (2h + 1 min in all) must trigger
        // the ask.
        passTime(2 * HOUR - 60000);
        tick();
        driver.idle(Duration.ofSeconds(1));
        assertTrue(saved().contains("20001"));
        passTime(120000);
        tick();
        driver.waitFor("the second config", () -> saved().contains("20002"));
        AdCacheEntry entry = NativeAdViewManager.adConfigs.get("placement_chart");
        assertEquals("20002", entry.duId);
        // The second config sets updateCacheTime "600" (ten minutes), so below 9 minutes gives no
        // ask and 9 + 2 = 11 minutes does.
        assertEquals(90000, entry.cacheTime);

        serve("{\"AdViewId\":[{\"fb_id\":\"placement_chart\",\"du_id\":\"20003\",\"cache_time\":\"90\"}]}");
        passTime(540000);
        tick();
        driver.idle(Duration.ofSeconds(1));
        assertTrue(saved().contains("20002"));
        passTime(120000);
        tick();
        driver.waitFor("the third config", () -> saved().contains("20003"));
    }

    @Test
    public void malformedAnswerLeavesTheOldConfig() {
        tick();
        driver.waitFor("the server config", () -> saved() != null);
        String old = saved();
        // One answer is cut off mid-JSON and the other has a non-numeric cache_time; after each
        // the saved text and the in-memory du_id must stay those of the first config.
        for (String bad : List.of("{\"AdViewId\":[{\"fb_id\":",
                "{\"AdViewId\":[{\"fb_id\":\"placement_chart\",\"du_id\":\"30001\",\"cache_time\":\"soon\"}]}")) {
            serve(bad);
            // Two hours make sure the interval has passed, so the unchanged config shows the
            // answer was rejected, not that no request was made.
            passTime(2 * HOUR);
            tick();
            driver.idle(Duration.ofSeconds(1));
            assertEquals(old, saved());
            assertEquals("10001", NativeAdViewManager.adConfigs.get("placement_chart").duId);
        }
    }

    @Test
    public void adGate_offlineNoConfigRequestAndNoBanner_onlineAgainTheBannerRetryShowsIt() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are marked disconnected so the app sees no network at all.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tick();
        driver.idle(Duration.ofSeconds(1));
        assertNull(saved());
        assertEquals(List.of(), banner(main));

        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // After Wi-Fi comes back, two minutes of main-looper time let the banner's retry run
        // without any new tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        driver.waitFor("the banner", () -> banner(main).contains("Ad 1001"));
    }

    /** The system's minute broadcast. */
    static void tick() {
        // Idling the main looper after the broadcast runs the receiver before tick() returns.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The receiver reads the wall clock, which runs on: the last ask is moved back by that much instead. */
    static void passTime(long millis) {
        // Subtracting from the last ask time has the same effect for the receiver's interval check
        // as that much wall time passing.
        NativeAdViewManager.getInstance().lastUpdateTime -= millis;
    }

    static void serve(String config) {
        System.setProperty("catalogue.ads", config);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharePreferences_cachetime", Context.MODE_PRIVATE);
    }

    static String saved() {
        return prefs().getString("allads_cachetime", null);
    }

    /** The texts of the shown ad container (the chart banner at the bottom of the main screen). */
    static List<String> banner(MainActivity main) {
        View shown = AppDriver.shown(main.getWindow().getDecorView(), R.id.mRootAdInclude);
        // A banner container that is not shown counts as an empty list of texts.
        return shown == null ? List.of() : AppDriver.texts(shown);
    }
}
