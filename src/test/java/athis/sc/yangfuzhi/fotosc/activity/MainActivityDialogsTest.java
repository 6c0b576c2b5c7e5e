/*
 * Checks the dialogs that MainActivity shows depending on how often it has been launched or
 * searched. Each test relaunches through one Relauncher, and the counts below start from that
 * test's first launch() call. The prompt appears only on the first launch and the rate dialog only
 * on the fifth. The rate dialog's feedback button opens the store page and then, after a delay, a
 * custom toast. The search hint shows on the first search only, and it stays off after a relaunch.
 * shown() looks a dialog up by its class.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.utils.CustomToast;
import athis.sc.yangfuzhi.fotosc.views.PromptDialog;
import athis.sc.yangfuzhi.fotosc.views.RateDialog;
import athis.sc.yangfuzhi.fotosc.views.SearchDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class MainActivityDialogsTest {
    private final Relauncher launcher = new Relauncher();

    @Test
    public void promptOnTheFirstLaunchOnly_rateDialogOnTheFifthOpensTheStoreThenThanks() {
        // Launch 1.
        MainActivity main = launcher.launch();
        PromptDialog prompt = shown(PromptDialog.class);
        // Html.fromHtml strips the string's markup, so the plain text compares with what the
        // dialog shows.
        assertEquals(Html.fromHtml(main.getString(R.string.promptindro)).toString(),
                ((TextView) prompt.findViewById(R.id.mTVintro)).getText().toString());
        prompt.findViewById(R.id.mTVikown).performClick();
        assertFalse(prompt.isShowing());
        // Launches 2, 3 and 4 show neither dialog.
        for (int launch = 2; launch < 5; launch++) {
            launcher.launch();
            assertNull(shown(PromptDialog.class));
            assertNull(shown(RateDialog.class));
        }

        // Launch 5 is the first that shows the rate dialog.
        main = launcher.launch();
        assertNull(shown(PromptDialog.class));
        RateDialog rate = shown(RateDialog.class);
        rate.findViewById(R.id.mTvFeed).performClick();
        assertFalse(rate.isShowing());
        // The store is opened as an ACTION_VIEW intent to the market URI for this package.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        // Just after the tap, the latest toast is not yet the custom one; it only comes once the
        // looper has run 1 s on.
        assertFalse(ShadowToast.getLatestToast() instanceof CustomToast);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // (its text is not read: the host's Toast.makeText makes no view)
        assertTrue(ShadowToast.getLatestToast() instanceof CustomToast);

        // Launch 6 shows no rate dialog.
        launcher.launch();
        assertNull(shown(RateDialog.class));
    }

    @Test
    public void searchHintOnTheFirstSearchOnly() {
        MainActivity main = launcher.launch();
        main.findViewById(R.id.mImageviewSearch).performClick();
        SearchDialog hint = shown(SearchDialog.class);
        hint.findViewById(R.id.mTVsearch).performClick();
        assertFalse(hint.isShowing());
        // After the about icon, a second tap on search in the same run shows no hint.
        main.findViewById(R.id.mIVabout).performClick();
        main.findViewById(R.id.mImageviewSearch).performClick();
        assertNull(shown(SearchDialog.class));

        // The hint also stays off after a relaunch.
        main = launcher.launch();
        main.findViewById(R.id.mImageviewSearch).performClick();
        assertNull(shown(SearchDialog.class));
    }

    /** The dialog of that kind on the screen, or null. */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) {
        // getShownDialogs also keeps dialogs that were dismissed, so isShowing filters them out;
        // the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return (T) dialog;
            }
        }
        return null;
    }
}
