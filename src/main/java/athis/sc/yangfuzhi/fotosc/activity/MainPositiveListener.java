/*
 * Positive dialog button handler on the main screen; its click calls
 * MainActivity.openDownloadPage.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.DialogInterface;

class MainPositiveListener implements DialogInterface.OnClickListener{

	final MainActivity activity;
	
	MainPositiveListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openDownloadPage();
	}

}
