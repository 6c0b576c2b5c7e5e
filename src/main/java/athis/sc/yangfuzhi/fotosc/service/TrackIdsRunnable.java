/*
 * Runs on a worker thread that UpdateHandler starts. It collects the ids of the freshly loaded
 * chart tracks and reads the id list stored in preferences under "localdata". When both lists are
 * non-empty and CollectionUtils.symmetricDifference returns any members, it asks UpdateService to
 * post an update notification with that count.
 */
package athis.sc.yangfuzhi.fotosc.service;

import android.text.TextUtils;

import athis.sc.yangfuzhi.fotosc.util.CollectionUtils;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class TrackIdsRunnable implements Runnable {
	final UpdateHandler handler;
	final ArrayList tracks;

	TrackIdsRunnable(UpdateHandler handler, ArrayList tracks) {
		this.handler = handler;
		this.tracks = tracks;
	}

	@Override
	public void run() {

		List<Integer> localDataIds = new ArrayList<Integer>();
		ShareUtils utils = new ShareUtils(UpdateService.instance);
		String json = utils.getString("localdata", "localdata");
		// With nothing stored, the list stays empty, the comparison below is skipped and no
		// notification is shown.
		if (!TextUtils.isEmpty(json)) {
			localDataIds = AppUtils.parseJsonList(json, Integer.class);
		}

		EventLogger.logEvent(tracks.size() + "******" + localDataIds.size());

		List<Integer> ids = new ArrayList<Integer>();
		Iterator it = tracks.iterator();
		while (it.hasNext()) {
			// Every element is cast to Track, so the raw list must hold only tracks.
			ids.add(((Track) it.next())
					.getId());
		}

		if (ids != null && localDataIds != null && ids.size() > 0
				&& localDataIds.size() > 0) {
			Collection changedIds = CollectionUtils.symmetricDifference(
					ids, localDataIds);
			EventLogger.logEvent(ids.size() + "******" + localDataIds.size()
					+ "******" + changedIds.size());
			if (changedIds.size() > 0) {
				handler.service.showUpdateNotification(changedIds.size());
			}

		}

	}
}
