/*
 * Watches MainActivity's search box and, after each edit, toggles the activity's clearSearchButton
 * based on the whole current text; the other two callbacks do nothing.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the search box only while it holds text.
 */
class SearchTextWatcher implements TextWatcher {

	final MainActivity activity;

	SearchTextWatcher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// INVISIBLE rather than GONE keeps the button's space, so the box doesn't resize as text
		// appears or is cleared; TextUtils.isEmpty counts null and zero length as empty.
		activity.clearSearchButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
	}
}
