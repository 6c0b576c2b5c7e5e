/*
 * Sends GET requests for ad configuration through one shared asynchronous client, whose timeouts
 * are set once when the class loads.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.RequestParams;

import athis.sc.yangfuzhi.fotosc.utils.defaults.Defaults;

public class AdHttpClient {
    private static AsyncHttpClient client = new AsyncHttpClient();
    static {
        // Both timeouts are in milliseconds, so each is 20 seconds, and every send call uses them.
        client.setResponseTimeout( 20000);
        client.setConnectTimeout(20000);
    }

    public static void send(String url, RequestParams params,
                            ResponseHandlerInterface responseHandler) {
        // The url passes through Defaults.redirect first; NativeAdViewManager.requestAds calls
        // this with null params.
        client.get(Defaults.redirect(url), params, responseHandler);
    }
}
