/*
 * Shows one playlist's tracks and lets the user play, page through and add them elsewhere.
 * onCreate fills the adapter with the tracks the playlist arrived with, hooks pull-to-refresh and
 * push-to-load-more listeners, and registers a receiver for the player's broadcasts. It also
 * starts a one-second poll, run, that mirrors download progress into the rows. The listeners,
 * handler and receiver are helper classes handed this activity, so they can reach its
 * package-level state (page, noMoreData, selectedTrack, the tasks, the footer views) and the
 * helper methods below.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import athis.sc.yangfuzhi.fotosc.adapter.PlaylistItemAdapter;
import athis.sc.yangfuzhi.fotosc.interfaces.ItemClickListener;
import athis.sc.yangfuzhi.fotosc.interfaces.StringListener;
import athis.sc.yangfuzhi.fotosc.loader.Mp3UrlTask;
import athis.sc.yangfuzhi.fotosc.loader.TrackListTask;
import athis.sc.yangfuzhi.fotosc.main.BaseAcitivity;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.service.MusicPlayerService;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;
import athis.sc.yangfuzhi.fotosc.views.AddDialog;
import athis.sc.yangfuzhi.fotosc.views.SuperSwipeRefreshLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.HashMap;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/**
 * Tracks of one playlist (the "data" extra). The cache playlist (id -88) is the app's own object, so
 * removals made here show in it.
 */
public class PlayListActivity extends BaseAcitivity implements View.OnClickListener, Runnable {

    FotoApplication app;
    Playlist currentPlaylist;
    PlaylistItemAdapter trackAdapter;
    Track selectedTrack;
    String streamUrl;
    AddDialog addDialog;
    ItemClickListener addListener = new PlaylistActionListener(this);
    StringListener createListener = new NewPlaylistListener(this);
    ShareUtils storage;
    Gson jsonHelper = new Gson();
    Handler handler = new PlayListHandler(this);
    Mp3UrlTask mp3UrlTask;
    TrackListTask trackListTask;
    /**
     * One-based page index read by getRequestParams; the offset of page p is (p - 1) * pageSize.
     */
    int page = 1;
    private int pageSize = 20;
    boolean noMoreData;
    TextView trackInfoText;
    TextView loadMoreText;
    View loadMoreProgress;
    ImageView playButton;
    private boolean downloading;
    private SuperSwipeRefreshLayout refreshLayout;
    private BroadcastReceiver playButtonReceiver = new PlayListPlayButtonReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist_activity);
        app = FotoApplication.getInstance();
        storage = new ShareUtils(this);
        // The extra must be present, since a null playlist fails on the very next call.
        currentPlaylist = (Playlist) getIntent().getSerializableExtra("data");
        if (currentPlaylist.getId() == -88) {
            currentPlaylist = app.getCachePlaylists().get(0);
        }
        ((TextView) findViewById(R.id.mTextViewTitle)).setText(currentPlaylist.getTitle());
        trackInfoText = (TextView) findViewById(R.id.mTVinfo);
        // Shows the count, then the R.string.tracks text, a comma and the formatted duration. The
        // count is the number of tracks held in the object, not track_count, so getTracks() must
        // not be null here.
        trackInfoText.setText(currentPlaylist.getTracks().size() + getString(R.string.tracks) + ","
                + AppUtils.formatDuration(currentPlaylist.getDuration()));
        playButton = (ImageView) findViewById(R.id.mIvPlayTrack);
        playButton.setOnClickListener(this);
        findViewById(R.id.mIvback).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        trackAdapter = new PlaylistItemAdapter(this);
        // Mode 0 gives every row the add icon; the cache playlist's rows get recache or delete.
        trackAdapter.setMode(currentPlaylist.getId() == -88 ? 1 : 0);
        trackAdapter.setOnItemClickListener(addListener);
        trackAdapter.addItems(currentPlaylist.getTracks(), 0);
        recyclerView.setAdapter(trackAdapter);

        refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_footer, null);
        loadMoreText = (TextView) footer.findViewById(R.id.footer_text_view);
        loadMoreProgress = footer.findViewById(R.id.mLoading);
        ((SimpleDraweeView) loadMoreProgress).setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res:///" + R.mipmap.loading)).setAutoPlayAnimations(true).build());
        loadMoreProgress.setVisibility(View.GONE);
        refreshLayout.setFooterView(footer);
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(new PullRefreshListener(this));
        refreshLayout.setOnPushLoadMoreListener(new LoadMoreListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("musicPROGRESS");
        filter.addAction("musicDATACHAGE");
        filter.addAction("musicPLAY");
        filter.addAction("musicPAUSE");
        registerReceiver(playButtonReceiver, filter);
        // Starts the one-second progress poll. run reposts itself, so only removeCallbacks in
        // onDestroy ends it.
        handler.postDelayed(this, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate. Stopping the poll keeps the handler from
        // holding and calling this activity after it is destroyed.
        unregisterReceiver(playButtonReceiver);
        handler.removeCallbacks(this);
        trackAdapter.stopUpdates();
    }

    /**
     * Redraws the rows of running downloads (ActivityHolder.save writes the progress into the
     * tracks), and every row once when the last one ends.
     */
    @Override
    public void run() {
        // The field still holds the previous tick's result, so wasDownloading tells whether a
        // download was running one second ago.
        boolean wasDownloading = downloading;
        downloading = false;
        for (Track track : currentPlaylist.getTracks()) {
            // Only values strictly between 0 and 100 count: 0 means not started, and save sets
            // exactly 100 at the end. For example, a track at 37.5 gets its row updated with 37.5,
            // while one at 100 is skipped.
            if (track.getPro() > 0 && track.getPro() < 100) {
                downloading = true;
                trackAdapter.updateProgress(track, track.getPro());
            }
        }
        // When the last running download ends (true one tick ago, false now), every row is rebound
        // once. After that, no redraw happens until another download is running.
        if (wasDownloading && !downloading) {
            trackAdapter.notifyDataSetChanged();
        }
        handler.postDelayed(this, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvback:
                finish();
                break;
            case R.id.mIvPlayTrack:
                // The playing playlist toggles pause; another one starts from its first track.
                if (app.getPlayingPlaylistId() == currentPlaylist.getId()) {
                    AppUtils.startServiceAction(this, "musicPAUSE", MusicPlayerService.class);
                } else if (currentPlaylist.getTracks().size() > 0) {
                    // Reached only with at least one track, so index 0 exists; an empty playlist
                    // that isn't playing leaves the button without effect.
                    playFrom(0);
                }
                break;
        }
    }

    /**
     * Shows the "added" toast and returns true when the playlist already holds selectedTrack.
     */
    final boolean containsSelectedTrack(Playlist playlist) {
        if (playlist.getTracks() != null) {
            for (Track track : playlist.getTracks()) {
                // Matched by id only, so the same track held as two different objects still counts
                // as present. selectedTrack must be set before this is called.
                if (track.getId() == selectedTrack.getId()) {
                    Toast.makeText(app, R.string.added, Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Makes this playlist the playing one and plays it from position.
     */
    final void playFrom(int position) {
        MusicPlayerService service = app.getMusicPlayerService();
        // Without a service (null), the tap does nothing and no message is shown.
        if (service != null) {
            // The playlist is handed over before the index, because the index refers to a position
            // in it.
            service.setPlaylist(currentPlaylist);
            service.playIndex(position);
        }
    }

    /**
     * Page page of this playlist's tracks (page 1 came with the playlist); also sent with the
     * stream url request.
     */
    HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        // Example: page 3 with pageSize 20 gives offset 40 and limit 20, that is, tracks 41 to 60.
        params.put("playlist_id", "" + currentPlaylist.getId());
        params.put("offset", "" + (page - 1) * pageSize);
        params.put("limit", "" + pageSize);
        params.put("client_id", "YOUR_CLIENT_ID");
        return params;
    }

    /**
     * Ends both the pull-refresh and the load-more indicators and hides the footer spinner, so one
     * call serves the end of either request without knowing which gesture started it.
     */
    final void finishRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMore(false);
        loadMoreProgress.setVisibility(View.GONE);
    }
}
