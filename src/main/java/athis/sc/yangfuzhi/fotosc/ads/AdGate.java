package athis.sc.yangfuzhi.fotosc.ads;

import android.content.Context;

import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

/**
 * Ads are requested and shown only while a network is connected.
 */
public class AdGate {

    public static boolean canLoadAds(Context context) {
        return AppUtils.isNetworkConnected(context);
    }

    public static boolean canShow(Context context) {
        return AppUtils.isNetworkConnected(context);
    }
}
