/*
 * Shows a paged, sortable list of playlists with pull-to-refresh, push-to-load-more and an
 * optional banner ad. onCreateView builds the view tree once, then initData posts a PlaylistsTask
 * to the shared handler, using query parameters from buildRequestParams; the page counter and the
 * reused params map decide which slice is requested. The refresh and load-more listeners, the item
 * listener, the broadcast receiver and the ad retry task are separate classes that get this
 * fragment and act on its package-visible fields. onDestroy unregisters the receiver and drops
 * pending handler callbacks.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.content.BroadcastReceiver;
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

import athis.sc.yangfuzhi.fotosc.ads.AdListener;
import athis.sc.yangfuzhi.fotosc.ads.BaseAdView;
import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;
import athis.sc.yangfuzhi.fotosc.adapter.PlayListAdapter;
import athis.sc.yangfuzhi.fotosc.interfaces.ItemClickListener;
import athis.sc.yangfuzhi.fotosc.loader.PlaylistsTask;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;
import athis.sc.yangfuzhi.fotosc.views.SuperSwipeRefreshLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class PlayListFragment extends Fragment implements View.OnClickListener, AdListener {

    /**
     * Set first in initViews, because initData, registerReceiver and every resource lookup go
     * through it.
     */
    FotoApplication app;
    /**
     * One-based page number that refresh resets to 1; buildRequestParams turns it into the request
     * offset.
     */
    int page = 1;
    private int pageSize = 20;
    private View rootView = null;

    SimpleDraweeView gifView;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    PlayListAdapter adapter;

    LinearLayout emptyLayout;
    TextView emptyText;
    ImageView emptyImage;

    SuperSwipeRefreshLayout refreshLayout;

    SimpleDraweeView headerImage;
    TextView headerText;

    SimpleDraweeView footerImage;
    TextView footerText;

    List<Playlist> playlists;
    com.google.gson.Gson gson;

    /**
     * Empty by default, which buildRequestParams replaces with the "top" query.
     */
    String query = "";

    private RelativeLayout adContainer;
    /**
     * Set back to 1 on each loadAd call.
     */
    int adRetryCount;
    private BaseAdView adView;
    /**
     * Set to true only in onAdLoaded; nothing in this class clears it.
     */
    boolean adLoaded = false;

    private TextView newestTab;
    private TextView hotTab;
    private TextView starTab;

    ShareUtils shareUtils;
    RelativeLayout selectView;
    /**
     * A single map reused for every request; buildRequestParams overwrites its keys rather than
     * creating a new map.
     */
    HashMap<String, String> params;

    PlaylistsTask playlistLoader;
    /**
     * These helpers are built at construction with a reference to this fragment, so they exist
     * before onCreateView runs and are not tied to any one view.
     */
    ItemClickListener itemListener = new PlayListItemListener(this);

    private BroadcastReceiver receiver = new PlayListReceiver(this);

    Handler handler = new PlayListHandler(this);
    Runnable adRetryTask = new PlayListRetryTask(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventLogger.logEvent("***********Playlist");
        // Views, data and listeners are set up only on the first call; later calls reuse the same
        // tree, so loaded rows and selected tabs survive view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.playlistmain, container, false);
            // The order matters: initViews assigns app, the adapter and the views, initData needs
            // app and the adapter, and initListeners needs the views, the adapter and app for the
            // receiver.
            initViews();
            initData();
            initListeners();
        }
        // The cached root view may still be attached to a previous container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventLogger.logEvent("***********************Playlist");
    }

    private void initListeners() {
        refreshLayout.setOnPullRefreshListener(createRefreshListener());
        refreshLayout.setOnPushLoadMoreListener(createLoadMoreListener());
        adapter.setItemClickListener(itemListener);
        registerReceiver();
        hotTab.setOnClickListener(this);
        newestTab.setOnClickListener(this);
        starTab.setOnClickListener(this);
        selectView.setOnClickListener(this);
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("musicSEARCH");
        intentFilter.addAction("musicDISMISS");
        intentFilter.addAction("musicPLAY");
        intentFilter.addAction("musicPAUSE");
        intentFilter.addAction("musicChart_AD_SUC");
        // Registered on the application context, so the receiver outlives the fragment's view
        // until onDestroy() unregisters it.
        app.registerReceiver(receiver, intentFilter);
    }

    private void initData() {
        shareUtils = new ShareUtils(app);
        params = new HashMap<>();
        gson = new com.google.gson.Gson();
        playlists = new ArrayList<>();
        // Empties the adapter from index 0 across its current item count.
        adapter.removePlaylists(0, adapter.getItemCount());
        playlistLoader = new PlaylistsTask(app, handler, app.getSoundCloudApi());
        playlistLoader.setParams(buildRequestParams(query));
        // A zero delay queues the loader on the handler's looper instead of running it inline.
        handler.postDelayed(playlistLoader, 0);
    }

    // Falls back to the "top" query when none is given.
    HashMap<String, String> buildRequestParams(String query) {
        // Only the local copy of query is replaced; the field keeps its value.
        if (TextUtils.isEmpty(query))
            query = "top";
        params.put("q", query);
        // The offset counts rows skipped before this page, for example page 3 with pageSize 20
        // gives offset 40 and limit 20.
        params.put("offset", "" + ((page - 1) * pageSize));
        params.put("limit", "" + pageSize);
        params.put("client_id", "YOUR_SOUNDCLOUD_CLIENT_ID");
        // Returns the shared params field itself, so each call changes what earlier callers hold.
        return params;
    }

    private void initViews() {
        app = FotoApplication.getInstance();

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.mLLempty);
        emptyText = (TextView) rootView.findViewById(R.id.mTVempty);
        emptyImage = (ImageView) rootView.findViewById(R.id.mIVempty);
        emptyText.setText(app.getResources().getString(R.string.emptyplaylist));
        emptyImage.setImageResource(R.mipmap.nosongs);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(app);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlayListAdapter(app);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SuperSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setHeaderViewBackgroundColor(app.getResources().getColor(R.color.white));
        // The header must be built before the footer, because createFooterView hides headerImage,
        // which createHeaderView assigns.
        refreshLayout.setHeaderView(createHeaderView());
        refreshLayout.setFooterView(createFooterView());
        refreshLayout.setTargetScrollWithLayout(true);

        newestTab = (TextView) rootView.findViewById(R.id.mTVnewest);
        hotTab = (TextView) rootView.findViewById(R.id.mTVhot);
        starTab = (TextView) rootView.findViewById(R.id.mTVstar);
        selectView = (RelativeLayout) rootView.findViewById(R.id.mTVselect);
        gifView = (SimpleDraweeView) rootView.findViewById(R.id.mIvGif);
        Uri uri = Uri.parse("res:///" + R.mipmap.loading_list);
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setAutoPlayAnimations(true).build();
        gifView.setController(controller);

        adContainer = (RelativeLayout) rootView.findViewById(R.id.mRootAd);

    }

    private View createFooterView() {
        View view = LayoutInflater.from(refreshLayout.getContext())
                .inflate(R.layout.layout_footer, null);
        footerImage = (SimpleDraweeView) view
                .findViewById(R.id.mLoading);
        Uri uri = Uri.parse("res:///" + R.mipmap.loading);
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setAutoPlayAnimations(true).build();
        footerImage.setController(controller);
        footerText = (TextView) view
                .findViewById(R.id.footer_text_view);
        // Relies on createHeaderView having run already; otherwise headerImage is still null here.
        headerImage.setVisibility(View.GONE);
        footerText.setText(app.getResources().getString(R.string.loading));
        return view;
    }


    private View createHeaderView() {
        View view = LayoutInflater.from(refreshLayout.getContext())
                .inflate(R.layout.layout_head, null);
        headerText = (TextView) view
                .findViewById(R.id.text_view);
        headerText.setText(app.getResources().getString(R.string.refresh));
        headerImage = (SimpleDraweeView) view
                .findViewById(R.id.mRefresh);
        Uri uri = Uri.parse("res:///" + R.mipmap.loading);
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setAutoPlayAnimations(true).build();
        headerImage.setController(controller);
        // Stays hidden until refresh shows it.
        headerImage.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, receiver is set to null, so a second onDestroy call skips the
        // unregister step.
        if (receiver != null)
            app.unregisterReceiver(receiver);
        receiver = null;
        // Removing both pending runnables stops a queued load or ad retry from running against
        // this fragment after it is destroyed.
        handler.removeCallbacks(adRetryTask);
        handler.removeCallbacks(playlistLoader);
    }

    private SuperSwipeRefreshLayout.OnPushLoadMoreListener createLoadMoreListener() {
        return new PlayListLoadMoreListener(this);
    }

    private SuperSwipeRefreshLayout.OnPullRefreshListener createRefreshListener() {
        return new PlayListRefreshListener(this);
    }

    /**
     * Restarts from the first page: hides the empty view, clears both the adapter rows and the
     * playlists list, requests page 1 with the current query, and swaps the header text for the
     * animated image while loading.
     */
    final void refresh() {
        emptyLayout.setVisibility(View.GONE);
        page = 1;
        adapter.removePlaylists(0, adapter.getItemCount());
        playlists.clear();
        playlistLoader.setParams(buildRequestParams(query));
        handler.postDelayed(playlistLoader, 0);
        headerText.setText("");
        headerImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each tab re-sorts the rows already in the adapter without a new request and leaves
        // exactly one of the three tabs selected.
        switch (v.getId()) {
            case R.id.mTVnewest:
                adapter.sortByDate();
                newestTab.setSelected(true);
                hotTab.setSelected(false);
                starTab.setSelected(false);
                break;
            case R.id.mTVhot:
                adapter.sortByPlays();
                newestTab.setSelected(false);
                hotTab.setSelected(true);
                starTab.setSelected(false);
                break;
            case R.id.mTVstar:
                adapter.sortByLikes();
                newestTab.setSelected(false);
                hotTab.setSelected(false);
                starTab.setSelected(true);
                break;
            case R.id.mTVselect:
                // Toggles based on the first child's selected state, sending "musicDISMISS" when
                // turning it off and "musicSELECT" when turning it on; registerReceiver lists the
                // first action but not the second.
                if (selectView.getChildAt(0).isSelected()) {
                    selectView.getChildAt(0).setSelected(false);
                    app.sendBroadcast(new Intent("musicDISMISS"));
                } else {
                    app.sendBroadcast(new Intent("musicSELECT"));
                    selectView.getChildAt(0).setSelected(true);
                }
                break;
        }
    }

    final void loadAd() {
        // Each call starts a fresh ad view and retry cycle, replacing any earlier adView
        // reference.
        adRetryCount = 1;
        FlurryAgent.logEvent("musicPlaylist_AD");
        adView = new BaseAdView(app, 7, app.getResources().getString(R.string.facebook_app_ad_playlist), 1200 * 1000, this);
        // Queues adRetryTask 120 seconds (120 * 1000 ms) later; onDestroy cancels it if it is
        // still pending.
        handler.postDelayed(adRetryTask, 120 * 1000);
    }


    @Override
    public void onAdLoaded(AdBase ad) {
        adLoaded = true;
        FlurryAgent.logEvent("musicPlaylist_AD_SUC");
        adContainer.setVisibility(View.VISIBLE);
        // Adds the current adView to the container on every successful load callback.
        adContainer.addView(adView);
    }

    @Override
    public void onAdClicked(AdBase ad) {
        FlurryAgent.logEvent("musicPlaylist_AD_CLICK");
    }

    @Override
    public void onAdError(AdBase ad) {
        FlurryAgent.logEvent("musicPlaylist_AD_ERROR");
        // A failed load hides the whole container without removing adView from it.
        adContainer.setVisibility(View.GONE);
    }
}
