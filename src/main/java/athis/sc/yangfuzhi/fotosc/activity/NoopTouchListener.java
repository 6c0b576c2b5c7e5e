/*
 * Touch listener that consumes nothing and never uses the activity it holds.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.view.MotionEvent;
import android.view.View;

class NoopTouchListener implements View.OnTouchListener {
	NoopTouchListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	final MainActivity activity;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false lets the view handle the touch itself.
		return false;
	}
}
