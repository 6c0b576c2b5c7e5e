/*
 * Turns a tapped search suggestion into a musicSEARCH broadcast carrying its type, position and
 * label. It also logs the label to Flurry under the musicSELECT event.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.Intent;
import android.view.View;

import athis.sc.yangfuzhi.fotosc.interfaces.ItemActionListener;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

class SearchSelectionListener implements ItemActionListener {
	SearchSelectionListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	final MainActivity activity;

	@Override
	public void onItemAction(View view, int type, int position, String label) {
		// The same label string goes into the broadcast and into the analytics parameters.
		Intent intent = new Intent();
		intent.setAction("musicSEARCH");
		intent.putExtra("type", type);
		// The position travels under the key postion, so receivers must use this exact key.
		intent.putExtra("postion", position);
		intent.putExtra("data", label);
		activity.sendBroadcast(intent);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("musicSEARCH", label);
		FlurryAgent.logEvent("musicSELECT", params);
	}

}
