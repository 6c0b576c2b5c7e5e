/*
 * Handler bound to MainActivity that adds no message handling of its own.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.os.Handler;

class MainHandler extends Handler {

	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

}
