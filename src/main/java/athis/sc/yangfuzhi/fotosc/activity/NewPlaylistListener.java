package athis.sc.yangfuzhi.fotosc.activity;

import athis.sc.yangfuzhi.fotosc.interfaces.StringListener;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class NewPlaylistListener implements StringListener {

	NewPlaylistListener(PlayListActivity playListActivity) {
		this.activity = playListActivity;
	}

	final PlayListActivity activity;

	@Override
	public void onResult(String playlistName) {
		// The new playlist starts with only the selected track.
		List<Track> tracks = new ArrayList<>();
		tracks.add(activity.selectedTrack);
		// The id is -2 minus the local playlist count, taken before the new playlist is appended, as
		// TopTrackCreatePlaylistListener does; -1 belongs to the chart playlist.
		Playlist p = AppUtils.createLocalPlaylist(playlistName, tracks, -2 - activity.app.getLocalPlaylists().size());
		activity.app.getLocalPlaylists().add(p);
		// The whole local list is saved under "local" after each creation.
		activity.storage.putString("local", "local", activity.jsonHelper.toJson(activity.app.getLocalPlaylists()));
	}

}
