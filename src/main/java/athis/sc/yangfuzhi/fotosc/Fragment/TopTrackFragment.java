/*
 * Shows a list of tracks in one of three modes (top, trending or search), loaded page by page. It
 * has a pull-to-refresh header, a push-to-load-more footer, tabs that reload or re-sort the list,
 * and a banner ad. The view tree is built once and cached in rootView; setup runs initViews, then
 * initLoaders (which needs the adapter and context and posts the first page), then initListeners.
 * Loaders and the ad retry task run on the shared handler, and page, chartKind and searchQuery
 * shape each request through buildParams. onDestroy unregisters the receiver and cancels all three
 * posted runnables.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import athis.sc.yangfuzhi.fotosc.adapter.TrackAdapter;
import athis.sc.yangfuzhi.fotosc.ads.AdListener;
import athis.sc.yangfuzhi.fotosc.ads.BaseAdView;
import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;
import athis.sc.yangfuzhi.fotosc.interfaces.ItemClickListener;
import athis.sc.yangfuzhi.fotosc.interfaces.StringListener;
import athis.sc.yangfuzhi.fotosc.loader.SearchTask;
import athis.sc.yangfuzhi.fotosc.loader.TracksTask;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;
import athis.sc.yangfuzhi.fotosc.views.AddDialog;
import athis.sc.yangfuzhi.fotosc.views.SuperSwipeRefreshLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class TopTrackFragment extends Fragment implements View.OnClickListener, AdListener {
    Context context;
    FotoApplication app;
    ArrayList<Track> tracks;
    TrackAdapter trackAdapter;
    AddDialog addDialog;
    /**
     * Read by containsCurrentTrack, which dereferences it for each track compared, so it must be
     * set before that method sees a non-empty playlist.
     */
    Track currentTrack;
    String mp3Url;
    boolean originalOnly;
    TextView headerText;
    TextView footerText;
    SimpleDraweeView footerIcon;
    private SimpleDraweeView headerIcon;
    private TextView newestTab;
    private TextView starTab;
    private RelativeLayout selectTab;
    private LinearLayoutManager layoutManager;
    com.google.gson.Gson gson;
    ShareUtils shareUtils;
    //Task init
    TracksTask chartLoader;
    SearchTask searchLoader;
    RecyclerView recyclerView;
    LinearLayout emptyView;
    SuperSwipeRefreshLayout swipeRefresh;
    ImageView selectIcon;
    SimpleDraweeView gifView;
    RelativeLayout adContainer;
    RelativeLayout adContainerInclude;
    /**
     * A one-based page number that buildParams turns into an offset of (page - 1) * pageSize, so
     * page 3 with pageSize 20 asks for offset 40 and limit 20.
     */
    int page = 1;
    private int pageSize = 20;
    String searchQuery = "";
    private BaseAdView adView;
    private View rootView = null;
    private TextView hotTab;
    int chartKind = 0; // 0 - top, 1 - trending, 2 - search
    /**
     * One map, filled and returned by every buildParams call, so the loaders hold this same
     * instance and keys from earlier calls stay in it until overwritten.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    int loadLogCount = 1;
    /**
     * Reset to 1 by loadAd(); adLoaded becomes true in onAdLoaded and is never cleared in this
     * class.
     */
    int adRetryCount = 1;
    boolean adLoaded = false;
    /**
     * Created at construction, before the adapter exists; initListeners attaches it.
     */
    ItemClickListener trackListener = new TopTrackTrackActionListener(this);

    public @Override
    View onCreateView(LayoutInflater inflater,
                      ViewGroup container, Bundle savedInstanceState) {
        EventLogger.logEvent("***********Chart");
        // Inflation and setup run only on the first call; later calls reuse the cached tree, so
        // the first load is not posted again and the receiver is not registered twice.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.toptrack, container, false);
            initViews();
            initLoaders();
            initListeners();
        }
        // A view can have only one parent, and adding a view still attached elsewhere throws, so
        // the cached tree is detached from its previous container first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public @Override
    void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventLogger.logEvent("***********************Chart");
    }

    /**
     * Must follow initViews and initLoaders, because it uses swipeRefresh, trackAdapter, the tabs
     * and context, all of which are set there.
     */
    private void initListeners() {
        swipeRefresh.setOnPullRefreshListener(createRefreshListener());
        swipeRefresh.setOnPushLoadMoreListener(createLoadMoreListener());
        trackAdapter.setOnItemClickListener(trackListener);
        registerMusicReceiver();
        hotTab.setOnClickListener(this);
        newestTab.setOnClickListener(this);
        starTab.setOnClickListener(this);
        selectTab.setOnClickListener(this);
    }
    /**
     * Each registration is matched by the unregister in onDestroy(). The musicDISMISS action is listed
     * here and is also sent by onClick, so this fragment receives its own broadcast.
     */
    public void registerMusicReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("musicSEARCH");
        intentFilter.addAction("musicDISMISS");
        intentFilter.addAction("musicPLAY");
        intentFilter.addAction("musicPAUSE");
        intentFilter.addAction("musicChart_AD_SUC");
        context.registerReceiver(musicReceiver, intentFilter);
    }

    /**
     * Empties the new adapter, fetches the application instance and creates both loaders on the
     * shared handler. The first page is posted at once while chartKind is still 0, so it loads the
     * top kind, and the hot tab is selected to match.
     */
    private void initLoaders() {
        trackAdapter.removeItems(0, trackAdapter.getItemCount());
        app = FotoApplication.getInstance();
        tracks = new ArrayList<Track>();
        chartLoader = new TracksTask(context, handler, app.getSoundCloudApi());
        searchLoader = new SearchTask(context, handler, app.getSoundCloudApi());
        chartLoader.setParams(buildParams(searchQuery));
        handler.postDelayed(chartLoader, 0);
        gson = new com.google.gson.Gson();
        shareUtils = new ShareUtils(context);
        hotTab.setSelected(true);
    }

    /**
     * Fills the shared params map for the current page and mode. For example, page 2 with
     * chartKind 1 gives offset "20", limit "20" and kind "trending". Any chartKind other than 0 or
     * 1 takes the search branch and sets "q" instead of "kind".
     */
    HashMap<String, String> buildParams(String query) {
        params.put("offset", "" + (page - 1) * pageSize);
        params.put("limit", "" + pageSize);
        params.put("client_id", "YOUR_CLIENT_ID");
        if (chartKind == 0) {
            params.put("kind", "top");
        } else if (chartKind == 1) {
            params.put("kind", "trending");
        } else {
            params.put("q", query);
        }
        return params;
    }

    private void initViews() {
        emptyView = (LinearLayout) rootView.findViewById(R.id.mLLempty);
        // context is assigned here and every later setup step reads it, so this method must run
        // first.
        context = getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        trackAdapter = new TrackAdapter(context);
        recyclerView.setAdapter(trackAdapter);
        swipeRefresh = (SuperSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setHeaderViewBackgroundColor(context.getResources().getColor(R.color.white));
        swipeRefresh.setHeaderView(createHeaderView());
        swipeRefresh.setFooterView(createFooterView());
        swipeRefresh.setTargetScrollWithLayout(true);
        adContainer = (RelativeLayout) rootView.findViewById(R.id.mRootAd);
        adContainerInclude = (RelativeLayout) rootView.findViewById(R.id.mRootAdInclude);
        newestTab = (TextView) rootView.findViewById(R.id.mTVnewest);
        hotTab = (TextView) rootView.findViewById(R.id.mTVhot);
        starTab = (TextView) rootView.findViewById(R.id.mTVstar);
        selectTab = (RelativeLayout) rootView.findViewById(R.id.mTVselect);
        selectIcon = (ImageView) rootView.findViewById(R.id.mIvSelect);
        gifView = (SimpleDraweeView) rootView.findViewById(R.id.mIvGif);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res:///" + R.mipmap.loading_list))
                .setAutoPlayAnimations(true)
                .build();
        gifView.setController(controller);
    }

    /**
     * Uses swipeRefresh's context, so swipeRefresh must already be assigned; the footer image
     * starts hidden and the "loading" text is shown.
     */
    private View createFooterView() {
        View footer = LayoutInflater.from(swipeRefresh.getContext()).inflate(
                R.layout.layout_footer, null);
        footerIcon = (SimpleDraweeView) footer.findViewById(R.id.mLoading);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res:///" + R.mipmap.loading))
                .setAutoPlayAnimations(true)
                .build();
        footerIcon.setController(controller);
        footerText = (TextView) footer.findViewById(R.id.footer_text_view);
        footerIcon.setVisibility(View.GONE);
        footerText.setText(context.getResources().getString(R.string.loading));
        return footer;
    }

    /**
     * The header image starts hidden; reloadChart shows it and stopRefreshing hides it again.
     */
    private View createHeaderView() {
        View header = LayoutInflater.from(swipeRefresh.getContext()).inflate(
                R.layout.layout_head, null);
        headerText = (TextView) header.findViewById(R.id.text_view);
        headerText.setText(context.getResources().getString(R.string.refresh));
        headerIcon = (SimpleDraweeView) header.findViewById(R.id.mRefresh);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res:///" + R.mipmap.loading))
                .setAutoPlayAnimations(true)
                .build();
        headerIcon.setController(controller);
        headerIcon.setVisibility(View.GONE);
        return header;
    }

    private SuperSwipeRefreshLayout.OnPushLoadMoreListener createLoadMoreListener() {
        return new TopTrackLoadMoreListener(this);
    }

    private SuperSwipeRefreshLayout.OnPullRefreshListener createRefreshListener() {
        return new TopTrackRefreshListener(this);
    }

    /**
     * Restarts the current mode from page 1. It hides the empty view, empties the adapter, and
     * posts searchLoader when chartKind is 2 or chartLoader otherwise. For example, chartKind 2
     * with searchQuery "rock" sends offset 0, limit 20 and q "rock". The header text is blanked
     * and its image shown until stopRefreshing.
     */
    final void reloadChart() {
        emptyView.setVisibility(View.GONE);
        page = 1;
        trackAdapter.removeItems(0, trackAdapter.getItemCount());
        if (chartKind == 2) {
            searchLoader.setParams(buildParams(searchQuery));
            handler.postDelayed(searchLoader, 0);
        } else {
            chartLoader.setParams(buildParams(searchQuery));
            handler.postDelayed(chartLoader, 0);
        }
        headerText.setText("");
        headerIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, so a second onDestroy call skips
        // unregisterReceiver, which throws for a receiver that is no longer registered.
        if (musicReceiver != null) {
            context.unregisterReceiver(musicReceiver);
        }
        musicReceiver = null;
        // Pending runnables are dropped so that no load or ad retry runs after the fragment is
        // destroyed.
        handler.removeCallbacks(adRetryTask);
        handler.removeCallbacks(chartLoader);
        handler.removeCallbacks(searchLoader);
    }


    StringListener actionListener = new TopTrackCreatePlaylistListener(this);



    /**
     * Built at construction, so registerMusicReceiver always has an instance to register.
     */
    private BroadcastReceiver musicReceiver = new TopTrackReceiver(this);
    /**
     * The loaders and the ad retry are all posted on this handler, which lets onDestroy() cancel them in
     * one place.
     */
    Handler handler = new TopTrackHandler(this);


    /**
     * Without a search query, the newest and hot tabs set chartKind to 1 or 0, show the loading
     * overlay over the hidden list, reload from page 1 and reset the adapter's sort. With a query,
     * they only re-sort the loaded tracks by date or by plays. The star tab always sorts locally
     * by likes, and each of these three branches leaves exactly one tab selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTVnewest:
                FlurryAgent.logEvent("musicCLICKNEW");
                // TextUtils.isEmpty treats both null and "" as having no query.
                if (TextUtils.isEmpty(searchQuery)) {
                    chartKind = 1;
                    gifView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    reloadChart();
                    trackAdapter.resetSortMode();
                } else {
                    trackAdapter.sortByDate();
                }
                newestTab.setSelected(true);
                hotTab.setSelected(false);
                starTab.setSelected(false);
                break;
            case R.id.mTVhot:
                FlurryAgent.logEvent("musicCLICKHOT");
                if (TextUtils.isEmpty(searchQuery)) {
                    gifView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    chartKind = 0;
                    reloadChart();
                    trackAdapter.resetSortMode();
                } else {
                    trackAdapter.sortByPlays();
                }
                newestTab.setSelected(false);
                hotTab.setSelected(true);
                starTab.setSelected(false);
                break;
            case R.id.mTVstar:
                FlurryAgent.logEvent("musicCLICKSCORE");
                trackAdapter.sortByLikes();
                newestTab.setSelected(false);
                hotTab.setSelected(false);
                starTab.setSelected(true);
                break;
            case R.id.mTVselect:
                FlurryAgent.logEvent("musicCLICKSELECT");
                // selectIcon's selected state records which broadcast was sent last: deselecting
                // sends "musicDISMISS" and selecting sends "musicSELECT".
                if (selectIcon.isSelected()) {
                    selectIcon.setSelected(false);
                    context.sendBroadcast(new Intent("musicDISMISS"));
                } else {
                    context.sendBroadcast(new Intent("musicSELECT"));
                    selectIcon.setSelected(true);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns false for a null playlist or a null or empty track list. On the first track whose id
     * matches currentTrack, it shows the "added" toast and returns true.
     */
    boolean containsCurrentTrack(Playlist playlist) {
        if (playlist == null || playlist.getTracks() == null || playlist.getTracks().size() <= 0) {
            return false;
        }
        for (Track track : playlist.getTracks()) {
            if (track.getId() == currentTrack.getId()) {
                Toast.makeText(app, R.string.added, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps tracks whose duration lies strictly between the bounds, where maxTime 0 means there is
     * no upper bound. For example, (30, 0) keeps every duration above 30, and (30, 90) keeps
     * durations above 30 and below 90. Matches are gathered in a new list before the adapter is
     * emptied, and only tracks currently in the adapter are considered.
     */
    void filterByDuration(int minTime, int maxTime) {
        List<Track> filteredTracks = new ArrayList<>();
        for (Track track : trackAdapter.getTracks()) {
            if (maxTime == 0) {
                if (track.getDuration() > minTime) {
                    filteredTracks.add(track);
                }
            } else {
                if (track.getDuration() < maxTime && track.getDuration() > minTime) {
                    filteredTracks.add(track);
                }
            }
        }
        trackAdapter.removeItems(0, trackAdapter.getItemCount());
        trackAdapter.addItems(filteredTracks, 0);
    }

    /**
     * Resets every loading indicator: the pull header, the footer image, the load-more state and
     * the whole-list overlay.
     */
    final void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
        headerIcon.setVisibility(View.GONE);
        footerIcon.setVisibility(View.GONE);
        swipeRefresh.setLoadMore(false);
        gifView.setVisibility(View.GONE);
    }

    /**
     * Constructed with this fragment; loadAd posts it on handler and onDestroy cancels it.
     */
    Runnable adRetryTask = new TopTrackRetryTask(this);

    /**
     * Each call builds a new BaseAdView and schedules adRetryTask 120000 ms (two minutes) later.
     */
    final void loadAd() {
        // Each fresh load restarts the retry counter at 1, and the fragment passes itself as the
        // AdListener that receives the callbacks below.
        adRetryCount = 1;
        FlurryAgent.logEvent("musicChart_AD");
        adView = new BaseAdView(context, 4,
                context.getResources().getString(R.string.facebook_app_ad_chart), 1200000, this);
        handler.postDelayed(adRetryTask, 120000);
    }

    /**
     * Marks the ad as loaded, shows both ad containers and attaches the adView created by the
     * latest loadAd call.
     */
    @Override
    public void onAdLoaded(AdBase ad) {
        EventLogger.logEvent("mAdSuc");
        FlurryAgent.logEvent("musicChart_AD_SUC");
        adLoaded = true;
        adContainerInclude.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        adContainer.addView(adView);
    }

    @Override
    public void onAdClicked(AdBase ad) {
        FlurryAgent.logEvent("musicChart_AD_CLICK");
        EventLogger.logEvent("mAdCliker");
    }

    /**
     * Hides both ad containers and leaves adLoaded unchanged.
     */
    @Override
    public void onAdError(AdBase ad) {
        FlurryAgent.logEvent("musicChart_AD_ERROR");
        adContainer.setVisibility(View.GONE);
        adContainerInclude.setVisibility(View.GONE);
        EventLogger.logEvent("mAdError");
    }
}
