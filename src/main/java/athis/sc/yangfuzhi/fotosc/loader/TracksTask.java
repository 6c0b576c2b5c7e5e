/*
 * Each run makes one asynchronous tracks request with the map from setParams. TracksCallback sends
 * message 1 or 2 to the handler given at construction.
 */
package athis.sc.yangfuzhi.fotosc.loader;

import android.content.Context;
import android.os.Handler;

import athis.sc.yangfuzhi.fotosc.main.ApiService;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;

import java.util.HashMap;

public class TracksTask implements Runnable {

    Context context;

    Handler handler;

    ApiService apiService;


    HashMap<String,String> params;

    /**
     * Set this before run; run passes the current map straight into the request.
     */
    public void setParams(HashMap<String,String> params){
        this.params = params;
    }

    public TracksTask(Context context, Handler handler, ApiService apiService) {
        this.context = context;
        this.handler = handler;
        this.apiService = apiService;
    }

    @Override
    public void run() {
        EventLogger.logEventWithParam("run", "=========="+params);
        apiService.getTracks(params).enqueue(new TracksCallback(this));
    }


}
