/*
 * Receives playback broadcasts and mirrors them on the playing screen. The intent's action picks
 * the update: musicPROGRESS refreshes the time texts, and musicDATACHAGE swaps in the new Track
 * and refreshes the track views. musicPLAY and musicPAUSE start or clear the disc rotation and
 * switch the play button icon. Any other action is ignored.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class PlaybackReceiver extends BroadcastReceiver {
	
	final PlayingActivity activity;

	PlaybackReceiver(PlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("musicPROGRESS")) {
			// If an extra is absent, its value defaults to 0.
			int duration = intent.getIntExtra("musicDURATION", 0);
			int position = intent.getIntExtra("musicSEEKBAR", 0);
			if (duration != 0)
				activity.positionText.setText(AppUtils.formatDuration(position));
			if (position != 0)
				activity.durationText.setText(AppUtils.formatDuration(duration));
		} else if (action.equals("musicDATACHAGE")) {
			// The track arrives as a Serializable extra and is stored on the activity before
			// updateTrack runs, so updateTrack sees the new track.
			activity.currentTrack = (Track) intent.getSerializableExtra("track");
			activity.updateTrack();
		} else if (action.equals("musicPLAY")) {
			activity.discView.startAnimation(activity.rotateAnimation);
			activity.playButton.setImageResource(R.mipmap.pause);
		} else if (action.equals("musicPAUSE")) {
			activity.discView.clearAnimation();
			activity.playButton.setImageResource(R.mipmap.bigplay);
		}
	}

}
