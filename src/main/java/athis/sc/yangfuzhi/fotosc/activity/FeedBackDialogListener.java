/*
 * Dialog button handler on the feedback screen that first dismisses the dialog and then triggers
 * the activity's back-press handling.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.DialogInterface;

class FeedBackDialogListener implements DialogInterface.OnClickListener{

	final FeedBackActivity activity;
	
	FeedBackDialogListener(FeedBackActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.onBackPressed();
	}

}
