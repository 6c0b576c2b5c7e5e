/*
 * Unwraps a tracks response for TracksTask's handler. The track inside each collection bean goes
 * into a list sent as message 1. Every other outcome becomes message 2, whose obj is an error
 * string or null. Nothing is sent when the task has no handler.
 */
package athis.sc.yangfuzhi.fotosc.loader;

import android.os.Message;

import athis.sc.yangfuzhi.fotosc.model.Tracks;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TracksCallback implements Callback<Tracks> {
    final TracksTask task;

    TracksCallback(TracksTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Call<Tracks> call, Response<Tracks> response) {

        // A null handler drops the result silently here and in onFailure.
        if (task.handler != null) {

            try {

                // Success needs a non-null response, body and collection, with at least one bean.
                boolean hasTracks = response != null && response.body() != null && response.body().getCollection() != null && response.body().getCollection().size() > 0;

                if (hasTracks) {

                    EventLogger.logEvent("suc" + "==========" + response.body());
                    Message msg = task.handler.obtainMessage();
                    msg.what = 1;
                    // The list takes the getTrack values in collection order; a bean whose track
                    // is null adds a null entry.
                    List<Object> data = new ArrayList<>();
                    for (Tracks.CollectionBean bean : response.body().getCollection()) {
                        data.add(bean.getTrack());
                    }
                    msg.obj = data;

                    task.handler.sendMessageDelayed(msg, 0);

                } else {
                    Message msg = task.handler.obtainMessage();
                    msg.what = 2;

                    // obj stays null when there is no error body, so receivers of 2 must allow a
                    // null obj.
                    // The error body can be read only once.
                    String error = response.errorBody() != null ? response.errorBody().string() : null;
                    if (error != null) {
                        EventLogger.logEvent("error" + "==========" + error);
                        msg.obj = error;
                    }


                    task.handler.sendMessageDelayed(msg, 0);
                }
            } catch (Exception e) {
                Message msg = task.handler.obtainMessage();
                msg.what = 2;
                task.handler.sendMessageDelayed(msg, 0);
                e.printStackTrace();
            }


        }


    }

    @Override
    public void onFailure(Call<Tracks> call, Throwable t) {
        if (task.handler != null) {
            EventLogger.logEvent("onFailure" + "==========" + t);

            Message msg = task.handler.obtainMessage();
            msg.what = 2;
            // The throwable's toString, normally its class name and message, becomes the payload,
            // so receivers can show the cause.
            msg.obj = t.toString();
            task.handler.sendMessageDelayed(msg, 0);
        }
    }
}
