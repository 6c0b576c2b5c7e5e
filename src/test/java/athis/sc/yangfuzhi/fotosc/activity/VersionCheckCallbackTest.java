/*
 * Checks the update dialog that the main screen shows after its version request. The first test
 * uses the default catalogue server, where a newer version in mode 1 gives two buttons.
 * serveVersion rewrites the version line of a copied catalogue and starts a fresh CatalogueServer
 * that the app is pointed at. stop, run after each test, restores the server property and stops
 * that server. update presses the "Update now" button and returns the URL of the VIEW intent it
 * started.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import athis.sc.yangfuzhi.fotosc.TestFotoApplication;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

import stubs.server.CatalogueServer;

/** The app's version code is 1 (manifest); the stand-in's version file gives the server's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class VersionCheckCallbackTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Relauncher launcher = new Relauncher();
    /**
     * The original server address is read at construction so that stop can restore it after
     * serveVersion changes it.
     */
    private final String setting = System.getProperty("fotosc.server");
    private HttpServer server;

    @Test
    public void newerVersionInModeOne_twoButtons_updateOpensTheDownloadUrl() {
        MainActivity main = launcher.launch();
        AlertDialog dialog = updateDialog();
        assertEquals("New version", shadowOf(dialog).getTitle());
        assertEquals("Bug fixes and a faster player.", shadowOf(dialog).getMessage());
        // In mode 1 the positive button is "Not now" and the negative button is "Update now",
        // which opens the catalogue's URL.
        assertEquals("Not now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("https://example.invalid/app.apk", update(main, dialog.getButton(DialogInterface.BUTTON_NEGATIVE)));
    }

    @Test
    public void modeZero_oneButton_withoutTextOrUrlTheDefaultMessageAndTheStorePage() throws IOException {
        // Version code 2 in mode 0 with an empty URL and an empty text.
        serveVersion("2", "0", "", "");
        MainActivity main = launcher.launch();
        AlertDialog dialog = updateDialog();
        // The empty text falls back to R.string.newversion, only the positive button shows, and
        // the empty URL falls back to R.string.play_app_url.
        assertEquals(main.getString(R.string.newversion), shadowOf(dialog).getMessage());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        assertEquals(main.getString(R.string.play_app_url), update(main, dialog.getButton(DialogInterface.BUTTON_POSITIVE)));
    }

    @Test
    public void theSameVersionOrAnUnknownModeShowsNothing() throws IOException {
        // {"1","1"} is the same code as the app, and {"2","2"} is newer but in mode 2. Neither may
        // show a dialog.
        for (String[] answer : new String[][] {{"1", "1"}, {"2", "2"}}) {
            serveVersion(answer[0], answer[1], "https://example.invalid/app.apk", "Text");
            MainActivity main = launcher.launch();
            // Waits for main.version so that the missing dialog is checked only after the answer
            // has arrived.
            launcher.driver.waitFor("the version answer", () -> main.version != null);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    private AlertDialog updateDialog() {
        launcher.driver.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses "Update now" and returns the page it opened. */
    private static String update(MainActivity main, Button button) {
        assertEquals("Update now", button.getText());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        return page.getDataString();
    }

    /** Points the app at a stand-in whose catalogue has this version line. */
    private void serveVersion(String code, String mode, String url, String description) throws IOException {
        Path dir = folder.newFolder().toPath();
        // The regex replaces the line after a newline that starts with "version" and a tab, up to
        // its end. For example, ("2","0","","") gives version, version.json, 2, 0 and two empty
        // fields, all tab-separated.
        Files.write(dir.resolve("catalogue.tsv"), Files.readString(Paths.get("stubs/server/catalogue.tsv"))
                .replaceAll("\nversion\t.*", "\n" + String.join("\t", "version", "version.json", code, mode, url, description)).getBytes());
        // Copied so that the new directory holds the sound file as well as the catalogue.
        Files.copy(Paths.get("stubs/server/tone.wav"), dir.resolve("tone.wav"));
        // Stops any server from an earlier iteration and restores the property before a new one
        // starts.
        stop();
        // catalogue.dir is set only around start and cleared right after, so it does not carry
        // into later launches or tests.
        System.setProperty("catalogue.dir", dir.toString());
        // Port 0 takes a free port, and getAddress().getPort() gives the port actually bound for
        // the app's server property.
        server = CatalogueServer.start(0);
        System.clearProperty("catalogue.dir");
        System.setProperty("fotosc.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        // Restores the address saved at construction, which serveVersion may have replaced.
        System.setProperty("fotosc.server", setting);
        if (server != null) {
            server.stop(0);
        }
    }
}
