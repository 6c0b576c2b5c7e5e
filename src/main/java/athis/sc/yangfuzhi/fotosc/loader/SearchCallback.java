/*
 * Delivers search results to SearchTask's handler. Message 1 carries the body's collection, and
 * message 2 has no payload and reports a missing body or a failed call.
 */
package athis.sc.yangfuzhi.fotosc.loader;

import android.os.Message;

import athis.sc.yangfuzhi.fotosc.model.Search;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SearchCallback implements Callback<Search> {
    final SearchTask task;

    SearchCallback(SearchTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Call<Search> call, Response<Search> response) {

        if (task.handler == null) {
            task.handler.sendEmptyMessageDelayed(2, 0);
        } else {
            // Unlike playlists, any present body counts as success, even with a null or empty
            // collection, so receivers of 1 must handle both cases.
            Search data = response.body();

            if (data != null) {

                EventLogger.logEventWithParam("suc", "==========" + response.body());

                Message msg = task.handler.obtainMessage();
                msg.what = 1;
                msg.obj = response.body().getCollection();
                task.handler.sendMessageDelayed(msg, 0);
            } else {
                // A failure to read the error body is printed and ignored, so message 2 still
                // follows.
                try {
                    EventLogger.logEventWithParam("error", "==========" + response.errorBody().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                task.handler.sendEmptyMessageDelayed(2, 0);

            }
        }


    }

    @Override
    public void onFailure(Call<Search> call, Throwable e) {

        EventLogger.logEventWithParam("error", "==========" + e);

        // Transport and conversion errors send the same 2 as a missing body.
        task.handler.sendEmptyMessageDelayed(2, 0);
    }
}
