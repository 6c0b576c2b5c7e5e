/*
 * Keeps the playlist screen's play button icon in step with player broadcasts: a play broadcast
 * shows the pause image and a pause broadcast shows the play image.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class PlayListPlayButtonReceiver extends BroadcastReceiver {

	final PlayListActivity activity;

	PlayListPlayButtonReceiver(PlayListActivity playListActivity) {
		this.activity = playListActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Progress and data-change broadcasts leave the icon as it is.
		if (action.equals("musicPROGRESS") || action.equals("musicDATACHAGE")) {

		} else if (action.equals("musicPLAY")) {
			activity.playButton.setImageResource(R.mipmap.botton_pause);
		} else if (action.equals("musicPAUSE")) {
			activity.playButton.setImageResource(R.mipmap.botton_play);
		}
	}

}
