/*
 * Parses the ad-config JSON the server returns and applies it to a NativeAdViewManager. Each
 * AdViewId element becomes an AdCacheEntry in the static adConfigs map, keyed by fb_id, and a
 * matching ad the manager holds gets the new cache duration. It then stores any updateCacheTime
 * value in the manager's preferences, saves the whole response through the manager, and
 * initializes DuAdNetwork at most once when configs exist and the ad type is 2.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import android.util.Log;

import com.duapps.ad.base.DuAdNetwork;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;
import cz.msebera.android.httpclient.Header;

class AdCacheResponseHandler extends JsonHttpResponseHandler {

    final NativeAdViewManager manager;
    AdCacheResponseHandler(NativeAdViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

        super.onSuccess(statusCode, headers, response);

        // Any other success status is dropped without touching the configs or the saved cache.
        if (statusCode != 200) {
            return;
        }

        try {
            if (response.has("AdViewId")) {

                JSONArray jsonArray = JsonUtil.getArraySafe(response, "AdViewId");
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject json = jsonArray.getJSONObject(index);

                    String fbId = JsonUtil.getStringSafe(json, "fb_id");
                    String cacheDuration = JsonUtil.getStringSafe(json, "cache_time");
                    String duId = JsonUtil.getStringSafe(json, "du_id");

                    // cache_time is multiplied by 1000, so "30" gives 30000. A value that does not
                    // parse throws, and the catch below then skips all remaining entries and every
                    // later step.
                    AdCacheEntry entry = new AdCacheEntry(manager,fbId,duId,Long.valueOf(cacheDuration) * 1000L);
                    NativeAdViewManager.adConfigs.put(fbId, entry);

                    AdBase ad = manager.nativeAds.get(fbId);
                    if (ad != null) {
                        // An ad whose duration is -1 keeps it; every other held ad takes the
                        // server value.
                        if (ad.getCacheDuration() != -1) {
                            ad.setCacheDuration(Long.valueOf(cacheDuration)*1000L);
                        }
                    }
                }

            }

            if (response.has("updateCacheTime")) {
                String update = JsonUtil.getStringSafe(response, "updateCacheTime");
                manager.prefs.edit().putLong("update_time_from_service", Long.valueOf(update)*1000L).apply();
            }

                manager.saveCacheJson(response.toString());



            // The sdkInitialized flag stops later responses from running init again.
            if ( NativeAdViewManager.adConfigs.size() > 0 && !manager.sdkInitialized && manager.adType == 2) {
                Log.d(NativeAdViewManager.TAG, "updateAllAdsCacheTime: DuAdNetwork.init");
                DuAdNetwork.init(manager.context, manager.buildCacheJson());
                manager.sdkInitialized = true;
            }
        } catch (Exception ex) {
            Log.d("JSONObjec1t", "onSuccess: the error is =" + ex);
        }
    }
}
