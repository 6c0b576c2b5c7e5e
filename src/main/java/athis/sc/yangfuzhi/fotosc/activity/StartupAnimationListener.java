/*
 * Chooses the screen that follows the splash animation and then closes the splash.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.animation.Animation;

class StartupAnimationListener implements Animation.AnimationListener {

	final StartupActivity activity;

	StartupAnimationListener(StartupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		SharedPreferences preferences = activity.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
		// isFirstIn defaults to true, so a device with no first_pref entry goes to GuideActivity,
		// and only a stored false leads straight to MainActivity; this listener reads the flag but
		// never writes it.
		boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
		Intent intent = new Intent();
		if (isFirstIn) {
			intent.setClass(activity, GuideActivity.class);
			activity.startActivity(intent);
		} else {
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
		}
		// Finishing the splash removes it from the back stack, so pressing Back on the next screen
		// does not return here.
		activity.finish();
	}

}
