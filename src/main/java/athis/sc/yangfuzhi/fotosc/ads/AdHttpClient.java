package athis.sc.yangfuzhi.fotosc.ads;

import com.loopj.android.http.a_2;
import com.loopj.android.http.g;
import com.loopj.android.http.w;

public class AdHttpClient {
    private static a_2 client = new a_2();
    static {
        // Both calls run once, before the first send.
        client.b( 20000);
        client.a(20000);
    }

    public static void send(String placementId, w params,
                            g responseHandler) {
        client.a(placementId, params, responseHandler);
    }
}
