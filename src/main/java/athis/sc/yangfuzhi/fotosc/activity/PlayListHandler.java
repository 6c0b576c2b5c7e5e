package athis.sc.yangfuzhi.fotosc.activity;

import android.os.Handler;
import android.os.Message;

import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.utils.DownloadLauncher;

import java.util.ArrayList;

class PlayListHandler extends Handler {
	PlayListHandler(PlayListActivity playListActivity) {
		this.activity = playListActivity;
	}

	final PlayListActivity activity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// More tracks were loaded
			@SuppressWarnings("unchecked")
			ArrayList<Track> list = (ArrayList<Track>) msg.obj;
			// Loaded tracks are appended after the adapter's current last row.
			activity.trackAdapter.addItems(list, activity.trackAdapter.getItemCount());
			// Kept in the playlist too, so a row's position is its index when the playlist plays.
			activity.currentPlaylist.getTracks().addAll(list);
			// While this playlist plays, the service gets the longer list too, so a loaded row plays.
			if (activity.app.getPlayingPlaylistId() == activity.currentPlaylist.getId())
				activity.app.getMusicPlayerService().setPlaylist(activity.currentPlaylist);
			break;
		case 2:
			// An empty page or a failure ends the paging.
			activity.noMoreData = true;
			break;
		case 5:
			// The stream url of the selected track was resolved
			activity.streamUrl = (String) msg.obj;
			DownloadLauncher.launch(activity.streamUrl, activity.selectedTrack);
			break;
		}
		// finishRefresh runs after every message, including unknown what codes, so the refresh
		// indicator always stops.
		activity.finishRefresh();
	}

}
