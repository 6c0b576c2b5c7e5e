/*
 * Handles taps in TopTrackFragment's track list and in its add-to-playlist dialog. A tap on a
 * row's mLLwMore view stores that row's track as currentTrack and opens AddDialog. The dialog's
 * rows then open a create dialog or add currentTrack to a cached, local or remote playlist, saving
 * the changed list as JSON in shareUtils. Any other tap plays the tapped position from the chart's
 * playlist, or pauses when that track is already playing from the chart.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import athis.sc.yangfuzhi.fotosc.interfaces.ItemClickListener;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.service.MusicPlayerService;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;
import athis.sc.yangfuzhi.fotosc.utils.DownloadLauncher;
import athis.sc.yangfuzhi.fotosc.views.AddDialog;
import athis.sc.yangfuzhi.fotosc.views.CreateDialog;

import com.flurry.android.FlurryAgent;

import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class TopTrackTrackActionListener implements ItemClickListener {
    TopTrackTrackActionListener(TopTrackFragment topTrackFragment) {
        this.topTrackFragment = topTrackFragment;
    }

    private final TopTrackFragment topTrackFragment;

    @Override
    public void onPlaylistClick(View view, int position, Playlist playlist) {
        // The dialog closes before any work, so it is gone even when the add fails or is skipped.
        this.topTrackFragment.addDialog.dismiss();
        // Any exception, such as an index beyond either list, ends the tap silently.
        try {
            // Row 0 opens the create dialog, row 1 is the first cached playlist, and later rows
            // are the local playlists followed by the remote ones.
            if (position == 0) {
                new CreateDialog(this.topTrackFragment.context, this.topTrackFragment.actionListener).show();
                FlurryAgent.logEvent("musicCLICKADDPL");
            } else if (position == 1) {
                Playlist playList = this.topTrackFragment.app.getCachePlaylists().get(0);

                // The cached playlist gets currentTrack at its front and a download starts, unless
                // it already holds the track.
                if (!topTrackFragment.containsCurrentTrack(playList)) {
                    List<Playlist> cachePlaylists = this.topTrackFragment.app.getCachePlaylists();
                    cachePlaylists.get(0).getTracks().add(0, this.topTrackFragment.currentTrack);
                    // The whole cache list is saved under "cache" before the download starts.
                    topTrackFragment.shareUtils.putString("cache", "cache", topTrackFragment.gson.toJson(cachePlaylists));

                    DownloadLauncher.launch(this.topTrackFragment.currentTrack);
                    Toast.makeText(this.topTrackFragment.app, R.string.caching, Toast.LENGTH_SHORT).show();
                }
            } else {
                List<Playlist> localPlaylists = this.topTrackFragment.app.getLocalPlaylists();
                List<Playlist> remotePlaylists;
                // E.g. with 3 local playlists, positions 2 to 4 pick local indices 0 to 2 and
                // position 5 picks remote index 0.
                if (position < localPlaylists.size() + 2) {
                    // The duplicate check reads the local entry at position - 2, while the add
                    // goes to the playlist passed in, so the two are expected to match.
                    if (topTrackFragment.containsCurrentTrack(localPlaylists.get(position - 2))) {
                        // A track already present ends the tap without a toast or a save.
                        this.topTrackFragment.addDialog.dismiss();
                        return;
                    }
                    playlist.getTracks().add(this.topTrackFragment.currentTrack);
                    FlurryAgent.logEvent("musicCLICKADDTRACK");
                    // After each add, the whole local list is rewritten under "local".
                    topTrackFragment.shareUtils.putString("local", "local", topTrackFragment.gson.toJson(localPlaylists));

                } else {
                    remotePlaylists = this.topTrackFragment.app.getRemotePlaylists();
                    // The remote index is the position minus the local count minus the two fixed
                    // rows.
                    if (topTrackFragment.containsCurrentTrack(remotePlaylists.get(position - localPlaylists.size() - 2))) {
                        this.topTrackFragment.addDialog.dismiss();
                        return;
                    }
                    playlist.getTracks().add(this.topTrackFragment.currentTrack);
                    // After each add, the whole remote list is rewritten under "remote".
                    topTrackFragment.shareUtils.putString("remote", "remote", topTrackFragment.gson.toJson(remotePlaylists));
                }
                // Reached only after a track was added to a local or remote playlist.
                Toast.makeText(this.topTrackFragment.app, R.string.addsuc, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onTrackClick(View view, int position, Track track) {
        switch (view.getId()) {
            // A tap on the mLLwMore view opens the add dialog instead of playing.
            case R.id.mLLwMore:
                try {
                    // exportCachePlaylist runs only when the stored "cache" string is empty or
                    // missing.
                    if(TextUtils.isEmpty( topTrackFragment.shareUtils.getString("cache", "cache")))
                        AppUtils.exportCachePlaylist(topTrackFragment.shareUtils, FotoApplication.getInstance(), new com.google.gson.Gson());

                    // currentTrack must be set before the dialog opens, because onPlaylistClick
                    // adds that field rather than the tapped row.
                    topTrackFragment.currentTrack = track;


                    // A new AddDialog is built for each tap, replacing the one onPlaylistClick
                    // dismisses.
                    topTrackFragment. addDialog = new AddDialog(topTrackFragment.context, topTrackFragment.trackListener);
                    topTrackFragment. addDialog.show();


                } catch (Exception e) {
                }
                break;
            default:
                // While the chart (playlist -1) plays, a tap on the playing track pauses it.
                if ( topTrackFragment.app.getPlayingPlaylistId() == -1) {
                    if (track.getId() == topTrackFragment.app.getPlayingTrackId()) {
                        AppUtils.startServiceAction(topTrackFragment.context, "musicPAUSE", MusicPlayerService.class);
                    } else {
                        // With no service yet, the tap returns before the play event is logged.
                        if (topTrackFragment.app.getMusicPlayerService() == null)
                            return;

                        // The chart's rows may have been sorted since the service got them.
                        topTrackFragment.app.getMusicPlayerService().setPlaylist(AppUtils.chartPlaylist);
                        topTrackFragment.app.getMusicPlayerService().playIndex( position);

                    }

                } else {
                    if ( topTrackFragment.app.getMusicPlayerService() == null)
                        return;
                    // The chart's playlist replaces the service's playlist before playIndex, so
                    // position indexes into it.
                    topTrackFragment.app.getMusicPlayerService().setPlaylist(AppUtils.chartPlaylist);
                    topTrackFragment.app.getMusicPlayerService().playIndex(position);
                }
                // Logged for pause taps as well as plays.
                FlurryAgent.logEvent("musicPLAY");
                break;
        }
    }

}
