/*
 * Turns the playlists response into a handler message: 3 with the collection as obj when it has
 * items, or 4 with no payload in every other case.
 */
package athis.sc.yangfuzhi.fotosc.loader;

import android.os.Message;

import athis.sc.yangfuzhi.fotosc.model.Playlists;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PlaylistsCallback implements Callback<Playlists> {
    final PlaylistsTask task;

    PlaylistsCallback(PlaylistsTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Call<Playlists> call, Response<Playlists> response) {
        EventLogger.logEventWithParam("response", "==========" + response.body());


        // A null body, a null collection and an empty collection all count as failure, so
        // receivers of 3 get at least one item.
        if (response.body() != null && response.body().collection != null && response.body().collection.size() > 0) {
            Message msg = task.handler.obtainMessage();
            msg.what = 3;
            msg.obj = response.body().collection;
            task.handler.sendMessageDelayed(msg, 0);
        } else {
            task.handler.sendEmptyMessageDelayed(4, 0);
        }
    }

    @Override
    public void onFailure(Call<Playlists> call, Throwable e) {

        EventLogger.logEventWithParam("error", "==========" + e);
        // A network or parse failure sends the same 4 as an empty result, so the receiver cannot
        // tell the two apart.
        task.handler.sendEmptyMessageDelayed(4, 0);
    }
}
