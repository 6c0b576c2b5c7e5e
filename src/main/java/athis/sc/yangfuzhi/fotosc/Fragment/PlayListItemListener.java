/*
 * Handles taps on rows of PlayListFragment's playlist list, choosing an action by which view
 * inside the row was tapped. The more icon collects the playlist into the application's remote
 * playlists, saves them as JSON under the "remote" key, and broadcasts "musicNOTI" so that
 * MyListReceiver reloads the saved list. The play icon starts the playlist from its first track
 * through the bound MusicPlayerService. Any other tap logs an analytics event and opens
 * PlayListActivity with the playlist, and track taps do nothing.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import athis.sc.yangfuzhi.fotosc.activity.PlayListActivity;
import athis.sc.yangfuzhi.fotosc.interfaces.ItemClickListener;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.service.MusicPlayerService;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import com.flurry.android.FlurryAgent;

import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class PlayListItemListener implements ItemClickListener {
    final PlayListFragment fragment;

    PlayListItemListener(PlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTrackClick(View view, int position, Track track) {

    }

    @Override
    public void onPlaylistClick(View view, int position, Playlist playlist) {
        switch (view.getId()) {
            case R.id.mImageviewMore:
                List<Playlist> playlists = FotoApplication.getInstance()
                        .getRemotePlaylists();
                // Duplicates are found by id; a match only shows the "added" toast and returns, so
                // nothing is saved or broadcast.
                for (Playlist collected : playlists) {
                    if (collected.getId() == playlist.getId()) {
                        Toast.makeText(fragment.app,
                                R.string.added, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                }
                // After the add, the whole remote list is serialized again and replaces the saved
                // JSON rather than appending to it.
                fragment.app.getRemotePlaylists().add(playlist);
                fragment.shareUtils.putString("remote", "remote", fragment.gson.toJson(fragment.app
                        .getRemotePlaylists()));
                Toast.makeText(fragment.app, R.string.addsuc, Toast.LENGTH_SHORT)
                        .show();
                fragment.app
                        .sendBroadcast(new Intent("musicNOTI"));
                break;
            case R.id.mImageviewPlay:
                // Returns with no feedback when the fragment has no loaded list or the row's
                // playlist is null.
                if (fragment.playlists == null || playlist == null) {
                    return;
                }
                if (playlist.getTracks().size() > 0) {
                    // Here getPlayingPlaylistId() is compared with the playlist id. On a match the
                    // tap pauses playback instead of restarting it.
                    if (fragment.app.getPlayingPlaylistId() == playlist
                            .getId()) {
                        AppUtils.startServiceAction(fragment.app,
                                "musicPAUSE",
                                MusicPlayerService.class);
                        return;
                    }
                    // With no bound service, nothing plays and no message is shown; otherwise the
                    // playlist replaces the service's current one and playback starts at index 0.
                    if (fragment.app.getMusicPlayerService() != null) {
                        fragment.app.getMusicPlayerService()
                                .setPlaylist(playlist);
                        fragment.app.getMusicPlayerService()
                                .playIndex(0);
                    }
                } else {
                    // An empty playlist only gets the "notrack" toast.
                    Toast.makeText(
                            fragment.app,
                            fragment.app.getResources().getString(
                                    R.string.notrack),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                FlurryAgent.logEvent("musicCLICKPLAULISTINFO");
                Intent intent = new Intent();
                intent.setClass(fragment.app, PlayListActivity.class);
                intent.putExtra("data", playlist);
                fragment.startActivity(intent);
                break;
        }
    }
}
