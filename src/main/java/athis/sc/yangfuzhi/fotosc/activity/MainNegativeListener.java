/*
 * Negative dialog button handler on the main screen; its click opens the download page, which is
 * the same action as the positive handler.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.DialogInterface;

class MainNegativeListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	MainNegativeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openDownloadPage();
	}

}
