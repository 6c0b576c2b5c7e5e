package athis.sc.yangfuzhi.fotosc.activity;

import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.TOP;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.drag;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.expect;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.lastSent;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.pick;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.sent;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.start;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.tap;
import static athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragment;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/** The title bar's search box as the Chart tab answers it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class, qualifiers = "h2400dp")
public class MainActivitySearchTest {
    /**
     * JUnit makes a new instance for each test, so these fields are filled fresh by openSearch
     * every time.
     */
    final AppDriver driver = new AppDriver();
    TopTrackFragment chart;
    MainActivity main;
    EditText input;

    /** Opens the search box (the first time it shows its hint dialog, closed here). */
    @Before
    public void openSearch() {
        chart = start(driver);
        main = (MainActivity) chart.getActivity();
        tap(driver, main.findViewById(R.id.mImageviewSearch));
        ShadowDialog.getLatestDialog().dismiss();
        input = (EditText) main.findViewById(R.id.mETinput);
    }

    /**
     * Fires IME_ACTION_SEND as the keyboard's send key would, then idles for zero time so the work
     * already posted runs without moving the clock.
     */
    void search(String text) {
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        driver.idle(java.time.Duration.ZERO);
    }

    @Test
    public void textShowsMatches_originalLimitsThem_cancelGoesBackToTheChart_emptyTextToasts() {
        TextView title = (TextView) main.findViewById(R.id.mTextViewTitle);
        // The filter title starts at All.
        assertEquals("All", title.getText().toString());
        // Empty text only toasts; nothing is sent to /search/tracks.
        search("");
        assertEquals(main.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
        assertTrue(sent("/search/tracks").isEmpty());

        // "lantern" matches two titles, sent as q, and under All no genre filter is sent.
        search("lantern");
        expect(driver, Arrays.asList("Paper Lanterns", "Low Lantern"), () -> titles(chart));
        assertEquals("lantern", lastSent("/search/tracks").queryParameter("q"));
        assertNull(lastSent("/search/tracks").queryParameter("filter.genre_or_tag"));

        // The title opens a popup with All and Original; picking Original renames the title.
        tap(driver, title);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(Arrays.asList("All", "Original"), AppDriver.texts(popup.getContentView()));
        tap(driver, popup.getContentView().findViewById(R.id.mTVoriginal));
        assertEquals("Original", title.getText().toString());
        // The same query under Original keeps only "Low Lantern" and sends
        // filter.genre_or_tag=Original.
        search("lantern");
        expect(driver, Collections.singletonList("Low Lantern"), () -> titles(chart));
        assertEquals("Original", lastSent("/search/tracks").queryParameter("filter.genre_or_tag"));

        // A query with no matches shows the empty view and leaves the list empty.
        search("zzz");
        driver.waitFor("the empty view", () -> chart.getView().findViewById(R.id.mLLempty).isShown());
        assertTrue(titles(chart).isEmpty());
        // Pulled to refresh, the empty answer ends the refresh too.
        int asked = sent("/search/tracks").size();
        // Dragging the refresh layout down 400 must send exactly one more search, and the spinner
        // mRefresh ends up GONE even though the answer is empty.
        drag(driver, chart.getView().findViewById(R.id.swipe_refresh), 400);
        expect(driver, asked + 1, () -> sent("/search/tracks").size());
        expect(driver, View.GONE, () -> chart.getView().findViewById(R.id.mRefresh).getVisibility());
        // Cancel clears the text and hides itself.
        tap(driver, main.findViewById(R.id.mIVcancel));
        assertEquals("", input.getText().toString());
        assertFalse(main.findViewById(R.id.mIVcancel).isShown());

        // The about icon leaves search: the chart shows TOP again, the title becomes the app name,
        // and the input row hides.
        tap(driver, main.findViewById(R.id.mIVabout));
        expect(driver, TOP, () -> titles(chart));
        assertEquals(main.getString(R.string.app_name), title.getText().toString());
        assertFalse(main.findViewById(R.id.mLLinput).isShown());
    }

    @Test
    public void whileSearching_lengthTimeAndGenreFilterOnTheServer() {
        // "rock" gives five tracks, the base that the filters narrow.
        search("rock");
        expect(driver, Arrays.asList("Morning Static", "Paper Lanterns", "Glass Orchard", "Rust Anthem", "Open Road"),
                () -> titles(chart));
        // Opens the filter selectors that pick chooses from.
        tap(driver, chart.getView().findViewById(R.id.mTVselect));

        // Option 1 of the second selector sends filter.duration=short and keeps only "Open Road";
        // option 0 takes the duration away again, bringing back all five.
        pick(driver, main, R.id.mSelectItemTwo, 1);
        expect(driver, Collections.singletonList("Open Road"), () -> titles(chart));
        assertEquals("short", lastSent("/search/tracks").queryParameter("filter.duration"));
        pick(driver, main, R.id.mSelectItemTwo, 0);
        expect(driver, 5, () -> titles(chart).size());
        // Option 24 of the first selector sends the Rock genre, and the duration parameter is no
        // longer sent.
        pick(driver, main, R.id.mSelectItemOne, 24);
        expect(driver, Arrays.asList("Rust Anthem", "Open Road"), () -> titles(chart));
        assertEquals("Rock", lastSent("/search/tracks").queryParameter("filter.genre_or_tag"));
        assertNull(lastSent("/search/tracks").queryParameter("filter.duration"));
        // Option 3 of the third selector sends filter.created_at=last_week.
        pick(driver, main, R.id.mSelectItemThree, 3);
        expect(driver, Collections.singletonList("Open Road"), () -> titles(chart));
        assertEquals("last_week", lastSent("/search/tracks").queryParameter("filter.created_at"));
    }
}
