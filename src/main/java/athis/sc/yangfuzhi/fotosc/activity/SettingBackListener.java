/*
 * Click listener for the settings back arrow that finishes SettingActivity.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.view.View;

class SettingBackListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingBackListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
