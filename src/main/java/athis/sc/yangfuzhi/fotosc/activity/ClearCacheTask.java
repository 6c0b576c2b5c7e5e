/*
 * Wipes the app's cache on the thread started by ClearCacheDialogListener. It deletes the cache/
 * directory, removes the stored cache entry, empties the in-memory cache playlist list and logs
 * the clear event, in that order.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.utils.ActivityHolder;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;

class ClearCacheTask implements Runnable {

	final ClearCacheDialogListener outer;

	ClearCacheTask(ClearCacheDialogListener listener) {
		this.outer = listener;
	}

	@Override
	public void run() {
		new ActivityHolder().deleteDirectory("cache/");
		new ShareUtils(outer.activity).remove("cache");
		FotoApplication.getInstance().getCachePlaylists().clear();
		EventLogger.logEvent("clear");
	}

}
