/*
 * Called by ProgressRunnable each second. When the player exists and is playing, it marks the
 * service Playing and broadcasts musicPROGRESS with the position and duration in milliseconds;
 * otherwise it does nothing.
 */
package athis.sc.yangfuzhi.fotosc.service;

import android.content.Intent;
import android.media.MediaPlayer;

import athis.sc.yangfuzhi.fotosc.interfaces.MediaPlayerListener;
import athis.sc.yangfuzhi.fotosc.playback.PlaybackState;

class PlayerProgressListener implements MediaPlayerListener {
	final MusicPlayerService service;

	PlayerProgressListener(MusicPlayerService service) {
		this.service = service;
	}

	@Override
	public void onProgress(MediaPlayer mediaPlayer) {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			service.playState = PlaybackState.Playing;
			service.sendBroadcast(new Intent("musicPROGRESS")
					.putExtra("musicSEEKBAR", mediaPlayer.getCurrentPosition())
					.putExtra("musicDURATION", mediaPlayer.getDuration()));
		}
	}
}
