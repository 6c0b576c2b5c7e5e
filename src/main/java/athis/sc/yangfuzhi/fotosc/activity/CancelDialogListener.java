/*
 * Click handler for the main screen's prompt dialog: a click on either the mTVikown or the
 * mIVcancel view dismisses activity.promptDialog, and a click on any other view is ignored.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.view.View;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class CancelDialogListener implements View.OnClickListener{

	final MainActivity activity;
	
	CancelDialogListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mTVikown :
			activity.promptDialog.dismiss();
			break;
		case R.id.mIVcancel :
			activity.promptDialog.dismiss();
			break;
		}
	}

}
