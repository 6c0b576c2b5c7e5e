/*
 * Reports the stream-URL response to Mp3UrlTask's handler. Message 5 carries the
 * getHttp_mp3_128_url string, and message 6 has no payload and stands for a missing body or a
 * failed call.
 */
package athis.sc.yangfuzhi.fotosc.loader;

import android.os.Message;

import athis.sc.yangfuzhi.fotosc.model.SteamUrl;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class Mp3UrlCallback implements Callback<SteamUrl> {
    final Mp3UrlTask task;

    Mp3UrlCallback(Mp3UrlTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Call<SteamUrl> call, Response<SteamUrl> response) {
        SteamUrl data = response.body();
        // Retrofit gives a null body for non-2xx responses, where the payload sits in errorBody
        // instead.
        if (data != null) {
            EventLogger.logEventWithParam("suc", "==========" + response.body());

            Message msg = task.handler.obtainMessage();
            msg.what = 5;
            msg.obj = response.body().getHttp_mp3_128_url();
            // A zero delay queues the message at once; the handler processes it later on its own
            // thread.
            task.handler.sendMessageDelayed(msg, 0);
        } else {
            // Reading the error body can throw; the exception is only printed, so message 6 is
            // still sent.
            try {
                EventLogger.logEventWithParam("error", "==========" + response.errorBody().string());
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.handler.sendEmptyMessageDelayed(6, 0);
        }
    }

    @Override
    public void onFailure(Call<SteamUrl> call, Throwable t) {

        EventLogger.logEventWithParam("error", "==========" + t);

        task.handler.sendEmptyMessageDelayed(6, 0);
    }
}
