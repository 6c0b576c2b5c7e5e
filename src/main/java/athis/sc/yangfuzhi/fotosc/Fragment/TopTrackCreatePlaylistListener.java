/*
 * Creates a local playlist holding only the fragment's current track once a name comes back,
 * appends it to the app's local playlists and saves the whole list as JSON under "local".
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import athis.sc.yangfuzhi.fotosc.interfaces.StringListener;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class TopTrackCreatePlaylistListener implements StringListener {

    TopTrackCreatePlaylistListener(TopTrackFragment topTrackFragment) {
        this.topTrackFragment = topTrackFragment;
    }

    private final TopTrackFragment topTrackFragment;


    @Override
    public void onResult(String value) {
        // Any exception below is swallowed; one thrown while saving leaves the playlist added in
        // memory but unsaved.
        try {
            List<Track> tracks = new ArrayList<>();
            tracks.add(this.topTrackFragment.currentTrack);
            // local playlists get negative ids below -1
            int playlistId = (-2 - this.topTrackFragment.app.getLocalPlaylists().size());
            if (playlistId > 87)
                playlistId -= 1;
            Playlist playlist = AppUtils.createLocalPlaylist(value, tracks, playlistId);

            this.topTrackFragment.app.getLocalPlaylists().add(playlist);

            topTrackFragment.shareUtils.putString("local", "local", this.topTrackFragment.gson.toJson(this.topTrackFragment.app.getLocalPlaylists()));

        } catch (Exception e) {

        }
    }
}
