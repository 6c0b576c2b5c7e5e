/*
 * Checks the settings screen that the main screen's mIVabout button opens. The help, feedback and
 * version rows each open a screen that its back button finishes. The rate row appears only on the
 * third launch and opens the store page. The clear row asks before it deletes cached files and the
 * saved cache list. Each test launches through a Relauncher, so repeated launches within one test
 * behave like user restarts, and openSettings, click and assertClosesWithBack wrap the repeated
 * steps.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.utils.ActivityHolder;
import athis.sc.yangfuzhi.fotosc.utils.DeviceUuidFactory;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class SettingActivityTest {
    private final Relauncher launcher = new Relauncher();
    /**
     * Shares the launcher's driver so that follow and waits act on the activities that the
     * launcher started.
     */
    private final AppDriver driver = launcher.driver;

    @Test
    public void helpFeedbackAndVersionOpenTheirScreens_backClosesEach() {
        SettingActivity setting = openSettings(launcher.launch());

        setting.findViewById(R.id.mRLhelp).performClick();
        HelpActivity help = driver.follow(setting);
        // The help string is passed through Html.fromHtml before the comparison, because the view
        // shows it with the markup stripped.
        assertEquals(Html.fromHtml(help.getString(R.string.helpinfo)).toString(),
                ((TextView) help.findViewById(R.id.mTvHelp)).getText().toString());
        assertClosesWithBack(help);

        setting.findViewById(R.id.mRLfeedback).performClick();
        FeedBackActivity feedback = driver.follow(setting);
        String language = Locale.getDefault().getLanguage();
        // The feedback URL carries the OS release, package name, country, language (twice), device
        // model and device UUID with its hyphens removed.
        assertEquals("http://api.music-app.example/home/FeedMsg/?osver=" + Build.VERSION.RELEASE + "&appid=" + setting.getPackageName()
                + "&appver=1.0&countrycode=" + Locale.getDefault().getCountry() + "&langcode=" + language + "&prelang=" + language
                + "&devicetype=" + Build.MODEL + "&fotouuid=" + new DeviceUuidFactory(setting).getDeviceUuid().toString().replace("-", ""),
                shadowOf((WebView) feedback.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertClosesWithBack(feedback);

        setting.findViewById(R.id.mRLversion).performClick();
        AboutActivity about = driver.follow(setting);
        assertEquals("Version:1.0", ((TextView) about.findViewById(R.id.mTVversion)).getText().toString());
        assertClosesWithBack(about);
        // Settings itself must also finish through its own back button.
        assertClosesWithBack(setting);
    }

    @Test
    public void rateShowsOnlyAfterTheThirdLaunch_andOpensTheStore() {
        // All three launches happen in one test, so the rate row is expected hidden on launches 1
        // and 2 and shown on launch 3.
        for (int launch = 1; launch <= 3; launch++) {
            SettingActivity setting = openSettings(launcher.launch());
            // shown returns null when the row is not visible, which gives false for launches 1 and
            // 2.
            assertEquals("launch " + launch, launch == 3, AppDriver.shown(setting.getWindow().getDecorView(), R.id.mRLrate) != null);
            if (launch == 3) {
                setting.findViewById(R.id.mRLrate).performClick();
                assertEquals("market://details?id=" + setting.getPackageName(), shadowOf(setting).getNextStartedActivity().getDataString());
            }
        }
    }

    @Test
    public void clearCacheAsks_thenRemovesTheCachedFilesAndTheCacheList() throws IOException {
        MainActivity main = launcher.launch();
        ShareUtils prefs = new ShareUtils(main);
        ActivityHolder holder = new ActivityHolder();
        // Saves three bytes under track1016 in the cache directory. The next checks confirm that
        // the file exists and that a "cache" preference was recorded.
        holder.save("track1016", new ByteArrayInputStream(new byte[] {1, 2, 3}), null, 3);
        File cached = new File(holder.getCacheDirectory(), "track1016");
        assertTrue(cached.exists());
        assertNotNull(prefs.getString("cache", "cache"));
        SettingActivity setting = openSettings(main);

        setting.findViewById(R.id.mLLclear).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clear cache", shadowOf(ask).getTitle());
        assertEquals("Clear all cached tracks?", shadowOf(ask).getMessage());
        // The positive button is labelled No, so pressing it must leave the file and the
        // preference in place. Yes is the negative button.
        click(ask, DialogInterface.BUTTON_POSITIVE, "No");
        // Idles 500 ms so that any clearing that had been started would have had time to run
        // before the checks.
        driver.idle(Duration.ofMillis(500));
        assertTrue(cached.exists());
        assertNotNull(prefs.getString("cache", "cache"));

        setting.findViewById(R.id.mLLclear).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE, "Yes");
        // Clearing must delete the file, remove the "cache" preference and empty the application's
        // cache playlists. All three are polled together.
        driver.waitFor("the cache cleared", () -> !cached.exists() && prefs.getString("cache", "cache") == null
                && FotoApplication.getInstance().getCachePlaylists().isEmpty());
    }

    private SettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.mIVabout).performClick();
        return driver.follow(main);
    }

    /**
     * Checks the label before clicking, so a swapped button fails here, then idles the main looper
     * so that the dialog's handler runs.
     */
    private static void click(AlertDialog dialog, int button, String label) {
        assertEquals(label, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertClosesWithBack(Activity screen) {
        screen.findViewById(R.id.mIvback).performClick();
        // The screen's class name is the failure message, so the failing screen is named.
        assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
    }
}
