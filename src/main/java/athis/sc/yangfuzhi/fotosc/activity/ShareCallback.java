package athis.sc.yangfuzhi.fotosc.activity;

import android.widget.Toast;

import athis.sc.yangfuzhi.fotosc.utils.EventLogger;

/**
 * Share result callback for PlayingActivity. Every outcome shows a short toast. Only the error
 * path also records the error through EventLogger.
 */
class ShareCallback implements com.facebook.t<com.facebook.share.e> {

	final PlayingActivity activity;

	ShareCallback(PlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.facebook.share.e result) {
		com.flurry.android.a_2.a("musicCLICKSHARESUC");
		Toast.makeText(activity, "share succuss", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(com.facebook.v error) {
		com.flurry.android.a_2.a("musicCLICKSHAREERROR");
		Toast.makeText(activity, "share failure", Toast.LENGTH_SHORT).show();
		EventLogger.logEvent("share********" + error);
	}

	@Override
	public void a() {
		com.flurry.android.a_2.a("musicCLICKSHARECANCEL");
		Toast.makeText(activity, "Cancel the share", Toast.LENGTH_SHORT).show();
	}

}
