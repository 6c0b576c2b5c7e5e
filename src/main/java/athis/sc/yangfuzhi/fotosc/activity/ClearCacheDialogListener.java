/*
 * Dialog button handler that starts the cache clear on a new background thread, so the click
 * returns without waiting for the files to be deleted.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.DialogInterface;

class ClearCacheDialogListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	
	ClearCacheDialogListener(SettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(new ClearCacheTask(this)).start();
	}

}
