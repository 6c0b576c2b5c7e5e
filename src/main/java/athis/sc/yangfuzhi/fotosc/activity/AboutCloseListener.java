/*
 * Click listener that closes the About screen by finishing the AboutActivity it was given.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutCloseListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
