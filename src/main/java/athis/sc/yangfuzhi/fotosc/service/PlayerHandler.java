/*
 * Handles messages on the player's handler. Message 5 carries a stream url in obj, stores it and
 * prepares it; message 6 shows the url error toast and broadcasts pause. Other codes are ignored.
 */
package athis.sc.yangfuzhi.fotosc.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class PlayerHandler extends Handler {
	final MusicPlayerService service;

	PlayerHandler(MusicPlayerService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			service.streamUrl = (String) msg.obj;
			service.prepareSource();
			break;
		case 6:
			Toast.makeText(MusicPlayerService.instance,
					service.getResources().getString(R.string.urlerror),
					Toast.LENGTH_SHORT).show();
			service.sendBroadcast(new Intent("musicPAUSE"));
			break;
		}
	}
}
