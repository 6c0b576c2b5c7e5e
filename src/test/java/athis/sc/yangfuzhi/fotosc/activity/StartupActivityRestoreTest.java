/*
 * Stores JSON playlist lists under the "local", "remote" and "cache" preference keys and then
 * launches StartupActivity. It checks that the application object now holds those lists, with
 * their titles, track ids and track counts. It also checks that the player service was started
 * with musicINIT_PLAYER and then the update service with musicUPDATE.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.service.MusicPlayerService;
import athis.sc.yangfuzhi.fotosc.service.UpdateService;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class StartupActivityRestoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences are written through the application context, so StartupActivity reads the
     * same store.
     */
    private final ShareUtils prefs = new ShareUtils(app);

    @Test
    public void restoresTheListsSavedBeforeARestart_startsBothServices() {
        prefs.putString("local", "local", "[{\"id\":7,\"title\":\"Road trip\",\"tracks\":[{\"id\":1016}]}]");
        prefs.putString("remote", "remote", "[{\"id\":502,\"title\":\"Deep Nights\"}]");
        // The single cache playlist lists two tracks, which gives the size of 2 checked below.
        prefs.putString("cache", "cache", "[{\"id\":-88,\"title\":\"Cache\",\"tracks\":[{\"id\":1015},{\"id\":1008}]}]");
        // setup runs create, start and resume with no idling, so the restore and service starts
        // happen during these lifecycle calls.
        Robolectric.buildActivity(StartupActivity.class).setup();

        FotoApplication restored = FotoApplication.getInstance();
        assertEquals("Road trip", restored.getLocalPlaylists().get(0).getTitle());
        assertEquals(1016, restored.getLocalPlaylists().get(0).getTracks().get(0).getId());
        assertEquals("Deep Nights", restored.getRemotePlaylists().get(0).getTitle());
        assertEquals(2, restored.getCachePlaylists().get(0).getTracks().size());

        // getNextStartedService returns the started services in start order, so the first result
        // is the player and the second the update service.
        Intent player = shadowOf(app).getNextStartedService(), update = shadowOf(app).getNextStartedService();
        assertEquals("musicINIT_PLAYER " + MusicPlayerService.class.getName(), player.getAction() + " " + player.getComponent().getClassName());
        assertEquals("musicUPDATE " + UpdateService.class.getName(), update.getAction() + " " + update.getComponent().getClassName());
    }
}
