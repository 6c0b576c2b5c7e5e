/*
 * Applies the results of TopTrackFragment's track loaders on the handler's thread. A track list
 * refreshes the views and logs the first result to analytics. On the first page it also broadcasts
 * the first track, saves the ids when there is no search text, and hands the adapter's tracks to
 * the music service as playlist -1. An error steps the page back or shows the empty view, and an
 * mp3 url starts a download of the current track. Every message ends with stopRefreshing.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;
import athis.sc.yangfuzhi.fotosc.utils.DownloadLauncher;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives loader results: what 1 brings a track list, 2 an error message, and 5 an mp3 url passed
 * with the current track to DownloadLauncher.
 */
class TopTrackHandler extends Handler {
    private final TopTrackFragment topTrackFragment;

    TopTrackHandler(TopTrackFragment topTrackFragment) {
        this.topTrackFragment = topTrackFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        String error;
        try {
            switch (msg.what) {
                case 1:
                    this.topTrackFragment.recyclerView.setVisibility(View.VISIBLE);
                    this.topTrackFragment.emptyView.setVisibility(View.GONE);
                    // loadLogCount works as a once-only flag: only the first success or error is
                    // reported, then it is advanced.
                    if (topTrackFragment.loadLogCount == 1) {
                        FlurryAgent.logEvent("musicACTION_GETDATASUC");
                        topTrackFragment.loadLogCount++;
                    }
                    // The raw cast trusts the loader to send a list of Track; the list replaces
                    // the fragment's tracks field.
                    this.topTrackFragment.tracks = (ArrayList) msg.obj;
                    // An empty first page shows the empty view and skips the rest of the case;
                    // stopRefreshing below still ends the refresh.
                    if (topTrackFragment.page == 1 && topTrackFragment.tracks.size() == 0) {
                        this.topTrackFragment.emptyView.setVisibility(View.VISIBLE);
                        this.topTrackFragment.gifView.setVisibility(View.GONE);
                        break;
                    }

                    // Only a non-empty first page, while the playing playlist id is 0, broadcasts its
                    // first track with isRefresh 1.
                    if (this.topTrackFragment.app.getPlayingPlaylistId() == 0 && topTrackFragment.page == 1 && topTrackFragment.tracks.size() > 0) {
                        Intent intent = new Intent();
                        intent.setAction("musicDATACHAGE");
                        intent.putExtra("isRefresh", 1);
                        intent.putExtra("track", topTrackFragment.tracks.get(0));
                        this.topTrackFragment.context.sendBroadcast(intent);
                    }
                    // The id list is saved only for the first page of the chart with no search
                    // text, as a JSON array such as [12, 34].
                    if (topTrackFragment.page == 1 && topTrackFragment.tracks.size() > 0 && this.topTrackFragment.searchQuery.equals("")) {
                        List<Integer> trackIds = new ArrayList<>();
                        for (Track t : topTrackFragment.tracks) {
                            trackIds.add(t.getId());
                        }


                        topTrackFragment.shareUtils.putString("localdata", "localdata", topTrackFragment.gson.toJson(trackIds));
                    }

                    this.topTrackFragment.trackAdapter.setData(topTrackFragment.tracks, this.topTrackFragment.trackAdapter.getMode());
                    // The playlist is built from the adapter's tracks after setData and gets id
                    // -1, the value onTrackClick checks to tell that the chart is playing.
                    Playlist playlist = AppUtils.createLocalPlaylist("Default playlist", this.topTrackFragment.trackAdapter.getTracks(), -1);
                    // Without a running music service the playlist is not handed over.
                    if ( topTrackFragment.app.getMusicPlayerService() != null)
                        this.topTrackFragment.app.getMusicPlayerService().setPlaylist(playlist);
                    break;
                case 2:
                    // obj must be a String here, or the cast throws and the catch below stops
                    // refreshing.
                    error = (String) msg.obj;
                    if (topTrackFragment.page > 1) {
                        // Undoes the increment from load-more so the same page is asked for next
                        // time; a failed first page shows the empty view and hides the list.
                        topTrackFragment.page--;
                    } else {
                        this.topTrackFragment.emptyView.setVisibility(View.VISIBLE);
                        this.topTrackFragment.gifView.setVisibility(View.GONE);
                        this.topTrackFragment.recyclerView.setVisibility(View.INVISIBLE);
                    }
                    if (topTrackFragment.loadLogCount == 1) {
                        HashMap<String, String> map = new HashMap<>();
                        // The error text goes with the event as its single parameter.
                        map.put("musicGETDATAERROR", error);
                        FlurryAgent.logEvent("musicGETDATAERROR", map);
                        topTrackFragment.loadLogCount++;
                    }
                    break;

                case 5:
                    // The url is kept on the fragment and paired with whatever currentTrack holds
                    // at this moment.
                    this.topTrackFragment.mp3Url = (String) msg.obj;
                    DownloadLauncher.launch(topTrackFragment.mp3Url, topTrackFragment.currentTrack);
            }
        } catch (Exception e) {
            // An exception in any case stops refreshing here and again after the switch.
            this.topTrackFragment.stopRefreshing();
        }

        // Runs for every message.
        this.topTrackFragment.stopRefreshing();
    }

}
