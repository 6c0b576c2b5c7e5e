/*
 * Reports the outcome of a Facebook share started from the playing screen. Each of the three
 * outcomes logs its own Flurry event and shows a short toast, and an error also sends the
 * exception text to EventLogger.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.widget.Toast;

import athis.sc.yangfuzhi.fotosc.utils.EventLogger;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.flurry.android.FlurryAgent;

class ShareCallback implements FacebookCallback<Sharer.Result> {

	final PlayingActivity activity;

	ShareCallback(PlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Sharer.Result result) {
		FlurryAgent.logEvent("musicCLICKSHARESUC");
		Toast.makeText(activity, "share succuss", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(FacebookException error) {
		FlurryAgent.logEvent("musicCLICKSHAREERROR");
		Toast.makeText(activity, "share failure", Toast.LENGTH_SHORT).show();
		// The exception is appended to a fixed prefix, so the logged text carries its toString
		// form.
		EventLogger.logEvent("share********" + error);
	}

	@Override
	public void onCancel() {
		FlurryAgent.logEvent("musicCLICKSHARECANCEL");
		Toast.makeText(activity, "Cancel the share", Toast.LENGTH_SHORT).show();
	}

}
