/*
 * Routes clicks from the main screen's rate and search dialogs by view id.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.view.View;

import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import com.flurry.android.FlurryAgent;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class MainDialogClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mTVikown:
			// The dialog may not exist yet, so it is checked for null before it is dismissed;
			// clicks on views with other ids fall through and do nothing.
			if (activity.rateDialog != null) {
				activity.rateDialog.dismiss();
			}
			break;
		// The rate choice logs the musicFIVE event and opens the app's rating page before it
		// closes the dialog.
		case R.id.mTvFeed:
			FlurryAgent.logEvent("musicFIVE");
			AppUtils.rateApp(activity.context);
			if (activity.rateDialog != null) {
				activity.rateDialog.dismiss();
			}
			break;
		case R.id.mTVsearch:
			if (activity.searchDialog != null) {
				activity.searchDialog.dismiss();
			}
			break;
		}
	}

}
