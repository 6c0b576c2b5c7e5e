/*
 * Receives message 1 carrying a track list in obj and hands it to a new thread running
 * TrackIdsRunnable, which keeps the preference read and comparison off the handler's thread. Other
 * codes are ignored.
 */
package athis.sc.yangfuzhi.fotosc.service;

import android.os.Handler;
import android.os.Message;

import athis.sc.yangfuzhi.fotosc.model.Track;

import java.util.ArrayList;

class UpdateHandler extends Handler {
	final UpdateService service;

	UpdateHandler(UpdateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ArrayList<Track> tracks = (ArrayList<Track>) msg.obj;
			new Thread(new TrackIdsRunnable(this, tracks)).start();
			break;
		}
	}
}
