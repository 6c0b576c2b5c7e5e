/*
 * Each run makes one asynchronous search request with the params given through setParams.
 * SearchCallback posts the outcome as message 1 or 2 to the handler passed in here.
 */
package athis.sc.yangfuzhi.fotosc.loader;

import android.content.Context;
import android.os.Handler;

import athis.sc.yangfuzhi.fotosc.main.ApiService;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;

import java.util.HashMap;

public class SearchTask implements Runnable {

    Context context;

    Handler handler;

    ApiService apiService;


    HashMap<String,String> params;

    /**
     * Set this before run executes; run hands the map directly to the request.
     */
    public void setParams(HashMap<String,String> params){
        this.params = params;
    }

    public SearchTask(Context context, Handler handler, ApiService apiService) {
        this.context = context;
        this.handler = handler;
        this.apiService = apiService;
    }

    @Override
    public void run() {
        EventLogger.logEventWithParam("run", "=========="+params);
        apiService.search(params).enqueue(new SearchCallback(this));
    }

}
