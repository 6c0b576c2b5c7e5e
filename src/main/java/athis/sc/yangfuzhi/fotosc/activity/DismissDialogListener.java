/*
 * Dialog button handler that only dismisses its dialog; the click does not use the stored
 * SettingActivity.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	
	DismissDialogListener(SettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
