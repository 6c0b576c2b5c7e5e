/*
 * A Runnable that starts one asynchronous stream-URL request with the map from setParams.
 * Mp3UrlCallback receives the result and reports it through the handler given at construction.
 */
package athis.sc.yangfuzhi.fotosc.loader;

import android.content.Context;
import android.os.Handler;

import athis.sc.yangfuzhi.fotosc.main.ApiService;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;

import java.util.HashMap;

public class Mp3UrlTask implements Runnable{

    Context context;

    Handler handler;

    ApiService apiService;


    HashMap<String,String> params;

    /**
     * Call this before run, because run passes the current map straight to the request.
     */
    public void setParams(HashMap<String,String> params){
        this.params = params;
    }

    public Mp3UrlTask(Context context, Handler handler, ApiService apiService) {
        this.context = context;
        this.handler = handler;
        this.apiService = apiService;
    }

    @Override
    public void run() {
        EventLogger.logEventWithParam("run", "=========="+params);
        apiService.getMp3Url(params).enqueue(new Mp3UrlCallback(this));
    }


}
