/*
 * Reports a track-list response to TrackListTask's handler: message 1 with the whole List when it
 * is non-empty, otherwise message 2 with no payload.
 */
package athis.sc.yangfuzhi.fotosc.loader;

import android.os.Message;

import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TrackListCallback implements Callback<List<Track>> {
    final TrackListTask task;

    TrackListCallback(TrackListTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Call<List<Track>> call, Response<List<Track>> response) {


        // An empty list counts as failure, the same as a missing body.
        if (response.body() != null && response.body().size() > 0) {
            EventLogger.logEventWithParam("suc", "==========" + response.body());

            Message msg = task.handler.obtainMessage();
            msg.what = 1;
            msg.obj = response.body();
            task.handler.sendMessageDelayed(msg, 0);
        } else {
            // For a successful but empty body errorBody is null; the exception this raises lands
            // in the catch, so message 2 is sent in both cases.
            try {
                EventLogger.logEventWithParam("error", "==========" + response.errorBody().string());
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.handler.sendEmptyMessageDelayed(2, 0);

        }


    }

    @Override
    public void onFailure(Call<List<Track>> call, Throwable t) {

        EventLogger.logEventWithParam("error", "==========" + t);

        // A failed call also sends 2 without a payload.
        task.handler.sendEmptyMessageDelayed(2, 0);
    }
}
