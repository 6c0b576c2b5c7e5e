/*
 * Mirrors player broadcasts on the main screen's bottom bar. A data change shows the bar and the
 * new track, play and pause swap the button image and start or stop the artwork rotation, and
 * select or dismiss show or hide the selection layout. Any exception thrown while updating the
 * views is caught and ignored.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class PlaybackStateReceiver extends BroadcastReceiver {

	final MainActivity activity;

	PlaybackStateReceiver(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if (action.equals("musicDATACHAGE")) {
				activity.bottomBar.setVisibility(View.VISIBLE);

				// isRefresh defaults to 0. A value of 0 shows the loading gif in place of the
				// button and updates the track, 1 only updates the track, and 2 or more only shows
				// the bar.
				int refresh = intent.getIntExtra("isRefresh", 0);
				if (refresh == 0) {
					activity.gifView.setVisibility(View.VISIBLE);
					activity.playButton.setVisibility(View.INVISIBLE);
				}
				if (refresh < 2)
					activity.updateTrack(intent);
			} else if (action.equals("musicPLAY")) {
				// The artwork only turns when a rotation animation was set up.
				if (activity.rotateAnimation != null)
					activity.artworkView.startAnimation(activity.rotateAnimation);
				activity.gifView.setVisibility(View.GONE);
				activity.playButton.setVisibility(View.VISIBLE);
				activity.playButton.setImageResource(R.drawable.pause_selecter);
			} else if (action.equals("musicPAUSE")) {
				if (activity.rotateAnimation != null)
					activity.artworkView.clearAnimation();
				activity.gifView.setVisibility(View.GONE);
				activity.playButton.setVisibility(View.VISIBLE);
				activity.playButton.setImageResource(R.drawable.play_selecter);
			} else if (action.equals("musicSELECT")) {
				activity.selectLayout.setVisibility(View.VISIBLE);
			} else if (action.equals("musicDISMISS")) {
				activity.selectLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}

}
