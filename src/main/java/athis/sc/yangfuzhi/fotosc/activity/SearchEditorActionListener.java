/*
 * Submits the main screen's search when the keyboard's send action or an Enter key event arrives.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener{

	final MainActivity activity;
	
	SearchEditorActionListener(MainActivity activity){this.activity = activity;}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// event is null when an IME action fires the callback, so it is checked before its key
		// code is read; returning true marks the action as handled.
		if (actionId == EditorInfo.IME_ACTION_SEND
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				activity.submitSearch();
				return true;
			}
			return false;
	}

}
