/*
 * Checks the ad views the app builds, under a FreshProcess application. These are the chart
 * banner's texts and the chart's bottom margin, the house-ad rows in the chart and playlist lists
 * that open their link, and the start interstitial when WithFacebook registers the Facebook app as
 * installed. BaseAdView is built directly to check that a failing load hides the banner and that a
 * slot with no configured id stays gone. houseAd turns a row title into its index in the adtitle
 * array, which also indexes the adjump links. recycler finds a list by its adapter type.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import static athis.sc.yangfuzhi.fotosc.ads.NativeAdViewManagerTest.banner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.activity.MainActivity;
import athis.sc.yangfuzhi.fotosc.adapter.PlayListAdapter;
import athis.sc.yangfuzhi.fotosc.adapter.TrackAdapter;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.viewholder.BaseViewHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/** The ads the app's own code shows: the chart banner, the start interstitial, house-ad rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NativeAdViewManagerTest.FreshProcess.class)
public class AdViewsTest {
    private final AppDriver driver = new AppDriver();

    /** A device with the Facebook app: its launcher activity is there when the app starts. */
    public static class WithFacebook extends NativeAdViewManagerTest.FreshProcess {
        @Override
        public void onCreate() {
            // A launcher entry for the Facebook package, registered before super.onCreate so that
            // the app's startup already sees the app installed.
            ResolveInfo facebook = new ResolveInfo();
            facebook.activityInfo = new ActivityInfo();
            facebook.activityInfo.packageName = "com.facebook.katana";
            facebook.activityInfo.name = "com.facebook.katana.LoginActivity";
            facebook.nonLocalizedLabel = "Facebook";
            shadowOf(getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), facebook);
            super.onCreate();
        }
    }

    @Test
    public void mainScreenShowsTheChartBanner_andHouseAdRowsThatOpenTheirLink() {
        MainActivity main = driver.startMain();
        // banner, shared with NativeAdViewManagerTest, returns the banner's texts, and the wait
        // passes once the ad's title, sponsor line and button text all appear.
        driver.waitFor("the chart banner", () -> banner(main).containsAll(Arrays.asList("Ad 1001", "Sponsored: 1001", "Open")));
        RecyclerView chart = recycler(main.getWindow().getDecorView(), TrackAdapter.class);
        // The chart's container keeps a bottom margin of dd_dimen_262px.
        assertEquals((int) main.getResources().getDimension(R.dimen.dd_dimen_262px),
                ((RelativeLayout.LayoutParams) ((View) chart.getParent()).getLayoutParams()).bottomMargin);
        assertNull("no start interstitial without Facebook", shadowOf(main).getNextStartedActivity());

        // The first page holds 20 tracks plus 2 house-ad rows, so 22 items in all.
        driver.waitFor("the chart's first page (20 tracks and 2 house-ad rows)", () -> chart.getAdapter().getItemCount() == 22);
        // Rows 9 and 19 hold the house ads. Row 9 may show any of ads 0 to 3, and row 19 must show
        // ad 0.
        for (int row : new int[] {9, 19}) {
            // Scrolling and idling bind the row, because findViewHolderForAdapterPosition returns
            // null for a row with no view.
            chart.scrollToPosition(row);
            driver.idle(Duration.ZERO);
            View item = chart.findViewHolderForAdapterPosition(row).itemView;
            int ad = houseAd(main, text(item, R.id.mTextViewTitle));
            assertTrue("row " + row + ": ad " + ad, row == 9 ? ad >= 0 && ad < 4 : ad == 0);
            // The chart number view shows the row plus one, so row 9 shows "10".
            assertEquals(String.valueOf(row + 1), text(item, R.id.mTextViewChart));
            item.performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            // The link opened is the adjump entry at the same index as the title in adtitle.
            assertEquals(main.getResources().getStringArray(R.array.adjump)[ad], open.getDataString());
        }
    }

    @Test
    @Config(application = WithFacebook.class)
    public void withFacebook_startInterstitialShows_bannerIsFacebooksAd_aFailedAdHidesTheBanner() {
        MainActivity main = driver.startMain();
        // peek leaves the intent queued, so the next get returns the same interstitial start.
        driver.waitFor("the start interstitial", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("com.facebook.ads.InterstitialAdActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        driver.waitFor("the chart banner", () -> banner(main).containsAll(
                Arrays.asList("Ad placement_chart", "Sponsored: placement_chart", "Open")));

        new BaseAdView(main, 4, "0", 1200000, main); // a chart ad whose load fails (the SDK fails id "0")
        driver.waitFor("the banner to hide", () -> banner(main).isEmpty());
    }

    @Test
    public void slotWithoutDuIdInTheConfigGetsNoAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        driver.waitFor("the chart banner", () -> banner(main).contains("Ad 1001"));
        // No du_id in the config for this slot: the DU id is "0", no ad is made, and no error hides the banner.
        BaseAdView unknown = new BaseAdView(main, 4, "placement_unknown", 1200000, main);
        // Waits one second so that any load or error callback from this view would have run.
        driver.idle(Duration.ofSeconds(1));
        assertEquals(View.GONE, unknown.getVisibility());
        assertTrue(banner(main).contains("Ad 1001"));
    }

    @Test
    public void playlistHouseAdRowShowsOneOfTheLastFourAdsAndOpensItsLink() {
        // The stand-in has six playlists, so row 10 is reached with the Playlist tab's adapter alone, built on
        // the application as PlayListFragment builds it.
        Application app = RuntimeEnvironment.getApplication();
        // Built on the application context, so the started activity is read from the application's
        // shadow below.
        PlayListAdapter adapter = new PlayListAdapter(app);
        List<Playlist> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ten.add(new Playlist());
        }
        adapter.setData(ten, 0);
        // The holder is created with position 9's view type, so it is the house-ad row that gets
        // bound.
        BaseViewHolder row = adapter.createHolder(new FrameLayout(app), adapter.getItemViewType(9));
        adapter.bindHolder(row, 9);
        int ad = houseAd(app, text(row.itemView, R.id.mTextViewTitle));
        // The playlist row must show an ad at index 4 or above, never one of the chart's first
        // four.
        assertTrue(ad >= 4);
        row.itemView.performClick();
        assertEquals(app.getResources().getStringArray(R.array.adjump)[ad], shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** The index of the house ad (the ad arrays) with that title. */
    private static int houseAd(Context context, String title) {
        // An unknown title gives -1, which fails the range checks in the callers.
        return Arrays.asList(context.getResources().getStringArray(R.array.adtitle)).indexOf(title);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static RecyclerView recycler(View root, Class<?> adapter) {
        // Depth-first, in child order: returns the first RecyclerView whose adapter is of the
        // given class, or null if there is none.
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
