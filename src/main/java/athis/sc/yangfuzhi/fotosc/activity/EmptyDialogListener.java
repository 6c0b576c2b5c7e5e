/*
 * Dialog button handler whose click does nothing itself; the AlertDialog's own button handling
 * still closes the dialog.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	EmptyDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
