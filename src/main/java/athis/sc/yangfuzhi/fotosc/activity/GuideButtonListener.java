package athis.sc.yangfuzhi.fotosc.activity;

import android.view.View;

/**
 * The start button of the last guide page: handled by GuideActivity.onClick, which opens
 * MainActivity and finishes the guide.
 */
class GuideButtonListener implements View.OnClickListener {

	final GuideActivity activity;

	GuideButtonListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
