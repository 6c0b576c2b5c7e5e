/*
 * Click listener for the feedback screen's back control; it runs the activity's back-press
 * handling instead of finishing the activity directly.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.view.View;

class FeedBackBackListener implements View.OnClickListener{
	
	final FeedBackActivity activity;
	
	FeedBackBackListener(FeedBackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
