/*
 * Click listener that closes the help screen by finishing the HelpActivity it holds.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {

	final HelpActivity activity;

	HelpCloseListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
