/*
 * Handles taps for the playlist screen: taps in the add dialog's playlist list, and taps on track
 * rows and their more button. Adding a track picks the target by dialog position, adds the track
 * only once, and saves the whole changed group of playlists as JSON in storage. Adding to the
 * cache also starts a download, first resolving the stream url through Mp3UrlTask when the track
 * has none. A tap on a row plays, pauses or switches tracks through the player service.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.text.TextUtils;
import android.view.View;

import athis.sc.yangfuzhi.fotosc.interfaces.ItemClickListener;
import athis.sc.yangfuzhi.fotosc.loader.Mp3UrlTask;
import athis.sc.yangfuzhi.fotosc.main.UrlUtils;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.service.MusicPlayerService;
import athis.sc.yangfuzhi.fotosc.utils.ActivityHolder;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;
import athis.sc.yangfuzhi.fotosc.utils.DownloadLauncher;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;
import athis.sc.yangfuzhi.fotosc.views.AddDialog;
import athis.sc.yangfuzhi.fotosc.views.CreateDialog;

import com.flurry.android.FlurryAgent;

import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class PlaylistActionListener implements ItemClickListener {
	PlaylistActionListener(PlayListActivity playListActivity) {
		this.activity = playListActivity;
	}

	final PlayListActivity activity;

	@Override
	public void onPlaylistClick(View view, int position, Playlist p) {
		// The dialog closes before any branch runs, so every tap ends it.
		activity.addDialog.dismiss();
		try {
			// Dialog positions: 0 creates a new playlist, 1 is the cache, then come the local
			// playlists, then the remote ones.
			if (position == 0) {
				new CreateDialog(activity, activity.createListener).show();
				FlurryAgent.logEvent("musicCLICKADDPL");
			}else if (position == 1) {
				// Position 1 stands for the cached playlist
				Playlist cachePlaylist = activity.app.getCachePlaylists().get(0);
				// The track is only added when the target playlist does not hold it yet.
				if (!activity.containsSelectedTrack(cachePlaylist)) {
					List<Playlist> cachePlaylists = activity.app.getCachePlaylists();
					// New cached tracks go to the front of the cache playlist.
					cachePlaylists.get(0).getTracks().add(0,activity.selectedTrack);
					activity.storage.putString("cache", "cache",activity.jsonHelper.toJson(cachePlaylists));
					if (TextUtils.isEmpty(activity.selectedTrack.getStream_url())) {
						// The download then depends on the task's reply through the activity's
						// handler.
						activity.mp3UrlTask = new Mp3UrlTask(activity, activity.handler, activity.app.getTrackApi(activity.selectedTrack.getId() + ""));
						activity.mp3UrlTask.setParams(activity.getRequestParams());
						activity.handler.postDelayed(activity.mp3UrlTask, 0);
					} else {
						activity.streamUrl = UrlUtils.appendClientId(activity.selectedTrack.getStream_url());
						DownloadLauncher.launch(activity.streamUrl, activity.selectedTrack);
					}
				}
			}else {
				List<Playlist> localL = activity.app.getLocalPlaylists();
				// With 3 local playlists, positions 2 to 4 map to local indexes 0 to 2, and
				// position 5 maps to remote index 0.
				if (position < localL.size() + 2) {
					if (!activity.containsSelectedTrack(localL.get(position -2))) {
						// The track goes into p, the playlist held by the tapped dialog row, and
						// the whole local list is saved.
						p.getTracks().add(activity.selectedTrack);
						FlurryAgent.logEvent("musicCLICKADDTRACK");
						activity.storage.putString("local", "local", activity.jsonHelper.toJson(localL));
					}else {
						activity.addDialog.dismiss();
					}
				}else {
					List<Playlist> remotel = activity.app.getRemotePlaylists();
					int pos = position - localL.size() - 2;
					if (!activity.containsSelectedTrack(remotel.get(pos))) {
						p.getTracks().add(activity.selectedTrack);
						activity.storage.putString("remote", "remote", activity.jsonHelper.toJson(remotel));
					}else {
						activity.addDialog.dismiss();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onTrackClick(View view, int position, Track t) {
		switch (view.getId()) {
		case R.id.mLLwMore:
			activity.selectedTrack = t;
			try {
				// The cached playlist has the id -88
				if (activity.currentPlaylist.getId() == -88) {
					ActivityHolder holder = new ActivityHolder();
					// A track whose md5-keyed entry exists is removed from the cache; otherwise
					// its download is started.
					if (holder.exists(AppUtils.md5(activity.selectedTrack.getId() + ""))) {
						Playlist cachePlaylist = activity.app.getCachePlaylists().get(0);
						// The row position is used as the index into the cache playlist's tracks,
						// so rows and cached tracks must be in the same order.
						cachePlaylist.getTracks().remove(position);
						activity.storage.putString("cache", "cache", activity.jsonHelper.toJson(activity.app.getCachePlaylists()));
						activity.trackAdapter.removeItems(position, 1);
						holder.delete(AppUtils.md5(activity.selectedTrack.getId() + ""));
						activity.trackAdapter.notifyItemChanged(position);
						activity.trackInfoText.setText(activity.currentPlaylist.getTracks().size()
								+ activity.getResources().getString(R.string.tracks) + ","
								+ AppUtils.formatDuration(activity.currentPlaylist.getDuration()));
					}else {
						if (TextUtils.isEmpty(t.getStream_url())) {
							activity.mp3UrlTask = new Mp3UrlTask(activity, activity.handler, activity.app.getTrackApi(activity.selectedTrack.getId() + ""));
							activity.mp3UrlTask.setParams(activity.getRequestParams());
							activity.handler.postDelayed(activity.mp3UrlTask, 0);
						}else {
							activity.streamUrl = UrlUtils.appendClientId(activity.selectedTrack.getStream_url());
							DownloadLauncher.launch(activity.streamUrl, activity.selectedTrack);
						}
					}
				} else {
					// For any other playlist the more button opens the add dialog, whose taps come
					// back to addListener.
					activity.addDialog = new AddDialog(activity, activity.addListener);
					activity.addDialog.show();
				}
			} catch (Exception e) {
				// Failures are logged as an event with the exception text and do not reach the
				// caller.
				EventLogger.logEventWithParam("$$$$$$", e.toString());
			}
			break;
		default:
			MusicPlayerService playerService = activity.app.getMusicPlayerService();
			// A tap on the playing track of the playing playlist pauses it. Another track in that
			// playlist plays by index. Otherwise playFrom plays this playlist from the row.
			if (activity.app.getPlayingPlaylistId() == activity.currentPlaylist.getId()) {
				if (activity.app.getPlayingTrackId() == t.getId()) {
					AppUtils.startServiceAction(activity, "musicPAUSE", MusicPlayerService.class);
				} else {
					if (playerService != null) {
						playerService.playIndex(position);
					}
				}
			} else {
				activity.playFrom(position);
			}
			break;
		}
	}

}
