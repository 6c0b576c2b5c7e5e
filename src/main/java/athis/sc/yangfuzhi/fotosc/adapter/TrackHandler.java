/*
 * Handler tied to a TrackAdapter; handleMessage drops messages, so only posted tasks such as
 * TrackPollTask run.
 */
package athis.sc.yangfuzhi.fotosc.adapter;

import android.os.Handler;
import android.os.Message;

class TrackHandler extends Handler {

    final TrackAdapter adapter;

    TrackHandler(TrackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {

    }

}
