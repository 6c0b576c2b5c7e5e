/*
 * Each run makes one asynchronous playlists request with the stored params. PlaylistsCallback
 * turns the reply into messages 3 or 4 on this task's handler.
 */
package athis.sc.yangfuzhi.fotosc.loader;

import android.content.Context;
import android.os.Handler;

import athis.sc.yangfuzhi.fotosc.main.ApiService;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;

import java.util.HashMap;

public class PlaylistsTask implements Runnable{

    Context context;

    Handler handler;

    ApiService apiService;


    HashMap<String,String> params;

    /**
     * Must be set before run; run reads the map when it builds the request.
     */
    public void setParams(HashMap<String,String> params){
        this.params = params;
    }

    public PlaylistsTask(Context context, Handler handler, ApiService apiService) {
        this.context = context;
        this.handler = handler;
        this.apiService = apiService;
    }

    @Override
    public void run() {
        EventLogger.logEventWithParam("run", "=========="+params);
        apiService.getPlaylists(params).enqueue(new PlaylistsCallback(this));
    }


}
