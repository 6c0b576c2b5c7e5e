/*
 * Builds the My tab's list once per fragment instance. onCreateView inflates the layout, creates a
 * LocalPlaylistAdapter and registers a broadcast receiver on the application context. onResume
 * rebuilds the rows from the three playlist lists FotoApplication holds. The receiver, the item
 * listener and the ad retry task are helper classes handed this fragment, so they can call back
 * into it. loadAd creates the ad view and schedules the retry task, and onAdLoaded or onAdError
 * then shows or hides the ad container. onDestroy undoes the registration and drops the pending
 * retry.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import athis.sc.yangfuzhi.fotosc.adapter.LocalPlaylistAdapter;
import athis.sc.yangfuzhi.fotosc.ads.AdListener;
import athis.sc.yangfuzhi.fotosc.ads.BaseAdView;
import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/**
 * The "My" tab: local, remote and cache playlists, each section after a header row. One rootView is
 * built per fragment instance and reused, as in the sibling tabs.
 */
public class MyListFragment extends Fragment implements AdListener {

    FotoApplication app;
    LocalPlaylistAdapter playlistAdapter;
    ShareUtils shareUtils;
    Gson gson;
    View contentLayout;
    int adRetryCount;
    boolean adLoaded = false;
    /**
     * Created with no looper argument, so it binds to the thread that builds the fragment,
     * normally the main thread, and the retry task runs there.
     */
    Handler handler = new Handler();
    Runnable adRetryTask = new MyListRefreshTask(this);
    private View rootView = null;
    private RelativeLayout adContainer;
    private BaseAdView adView;
    private BroadcastReceiver receiver = new MyListReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so a later call (such as when the tab is shown again)
        // reuses it and skips inflating, adapter setup and receiver registration. Registration
        // therefore happens once per instance, matching the single unregister in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mylist, container, false);
            app = FotoApplication.getInstance();
            shareUtils = new ShareUtils(app);
            gson = new Gson();
            contentLayout = rootView.findViewById(R.id.mLLcontent);
            adContainer = (RelativeLayout) rootView.findViewById(R.id.mRootAd);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            playlistAdapter = new LocalPlaylistAdapter(getActivity());
            playlistAdapter.setItemClickListener(new MyListItemListener(this));
            recyclerView.setAdapter(playlistAdapter);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("musicNOTI");
            intentFilter.addAction("musicChart_AD_SUC");
            // Registered on the application context, so it must also be unregistered on app, as
            // onDestroy does.
            app.registerReceiver(receiver, intentFilter);
        }
        // A reused rootView may still be attached to the container of an earlier call, and a view
        // that has a parent can't be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    /**
     * Playlists may have changed on another screen, so the list is rebuilt on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadPlaylists();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            app.unregisterReceiver(receiver);
        // Nulling it makes the guard above skip a second unregister, which Android rejects with an
        // IllegalArgumentException.
        receiver = null;
        // Drops a pending ad retry so it doesn't run once the fragment is gone.
        handler.removeCallbacks(adRetryTask);
    }

    /**
     * Rows: header, local playlists, header, remote playlists, header, cache playlists. The header
     * rows hold an empty Playlist, as the adapter binds one at every position.
     */
    final void reloadPlaylists() {
        // Example with 2 local, 1 remote and 3 cache playlists: 9 rows, headers at 0, 3 and 5,
        // local at 1-2, remote at 4, cache at 6-8. In general the headers sit at 0, local + 1 and
        // local + remote + 2.
        List<Playlist> rows = new ArrayList<>();
        rows.add(new Playlist());
        rows.addAll(app.getLocalPlaylists());
        rows.add(new Playlist());
        rows.addAll(app.getRemotePlaylists());
        rows.add(new Playlist());
        rows.addAll(app.getCachePlaylists());
        // The section sizes are handed over before the rows are replaced, so the adapter already
        // has them when the new rows arrive.
        playlistAdapter.setLocalCount(app.getLocalPlaylists().size());
        playlistAdapter.setRemoteCount(app.getRemotePlaylists().size());
        // Clearing every current row first keeps rows of the previous load from staying around the
        // new ones.
        playlistAdapter.removePlaylists(0, playlistAdapter.getItemCount());
        playlistAdapter.addPlaylists(rows, 0);
    }

    final void loadAd() {
        adView = new BaseAdView(app, 7, getString(R.string.facebook_app_ad_playlist), 1200000, this);
        // The retry task is posted for two minutes (120000 ms) later whatever the outcome of this
        // load, since onAdLoaded doesn't remove it.
        handler.postDelayed(adRetryTask, 120000);
    }

    @Override
    public void onAdLoaded(AdBase ad) {
        adLoaded = true;
        adContainer.setVisibility(View.VISIBLE);
        // The ad view enters the container only on success, so the container stays empty until
        // then.
        adContainer.addView(adView);
    }

    @Override
    public void onAdClicked(AdBase ad) {
    }

    @Override
    public void onAdError(AdBase ad) {
        // On failure the container is hidden entirely rather than left as empty space.
        adContainer.setVisibility(View.GONE);
    }
}
