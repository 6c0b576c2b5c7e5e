/*
 * Process-wide store of native ads keyed by slot id, along with per-slot cache times read from
 * stored or bundled JSON. init must run first: it loads the cache times into adConfigs, picks the
 * ad network, starts the DU SDK for type 2 when configs exist, and registers a receiver that
 * refetches the config on time broadcasts. getNativeAd serves the views; single ads come from
 * createSingleNativeAd, where pendingAds prevents a second load per id. Composite ads return
 * children of an ad that is already in nativeAds. Under type 2, nothing is served until
 * sdkInitialized is true.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.duapps.ad.base.DuAdNetwork;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

public class NativeAdViewManager {
    static final String TAG = NativeAdViewManager.class.getSimpleName();
    private static NativeAdViewManager instance = null;
    /**
     * The map is static and shared across the process; it is keyed by fb_id, which is also the
     * slot id callers pass to getNativeAd.
     */
    static HashMap<String, AdCacheEntry> adConfigs = new HashMap<String, AdCacheEntry>();
    HashMap<String, AdBase> nativeAds = new HashMap<String, AdBase>();
    /**
     * Ads already created and loading, keyed by slot id, which createSingleNativeAd checks before
     * it creates another.
     */
    HashMap<String, AdBase> pendingAds = new HashMap<String, AdBase>();
    Context context;
    /**
     * After init this holds 1 or 2 when the caller passed 0, otherwise the caller's value; 2
     * selects the DU network paths.
     */
    int adType = 0;
    private String configUrl = null;
    SharedPreferences prefs;
    /**
     * Time in epoch milliseconds of the receiver's last config request; its starting value of 0
     * lets the first time broadcast trigger a request.
     */
    long lastUpdateTime = 0;
    /**
     * Set in judgeLoadAdType when DuAdNetwork.init runs; while it is false, type 2 serves no ads.
     */
    boolean sdkInitialized = false;
    private UpdateIntervalTimeReceiver timeReceiver;

    /**
     * Creates the instance on first call, and every caller then shares its maps and settings.
     */
    public static NativeAdViewManager getInstance() {
        if (instance == null)
            instance = new NativeAdViewManager();
        return instance;
    }

    /**
     * The order matters: cache times load before judgeLoadAdType because DU init needs a non-empty
     * adConfigs, and registerTimeReceiver then reads sdkInitialized to decide whether to fetch the
     * config at once.
     */
    public void init(Context context, int adType, String configUrl) {
        this.context = context;
        prefs = context.getSharedPreferences("sharePreferences_cachetime", Context.MODE_PRIVATE);
        timeReceiver = new UpdateIntervalTimeReceiver(this);
        this.adType = adType;
        this.configUrl = configUrl;
        initCacheTimes();
        judgeLoadAdType(adType);
        registerTimeReceiver();
    }

    // 0 picks the type itself: 1 when AppUtils.isFacebookInstalled, otherwise 2 (DU network)
    private void judgeLoadAdType(int adType) {
        if (adType == 0) {
            if (AppUtils.isFacebookInstalled(context)) {
                this.adType = 1;
            } else {
                this.adType = 2;
                // With no configs yet, the SDK does not start here, and registerTimeReceiver
                // requests the config from configUrl instead.
                if (adConfigs.size() > 0) {
                    sdkInitialized = true;
                    DuAdNetwork.init(context, buildCacheJson());
                    Log.d(TAG, "judgeLoadAdType: DuAdNetwork.init");
                }
            }
        } else {
            this.adType = adType;
            if (this.adType == 2 && adConfigs.size() > 0) {
                sdkInitialized = true;
                DuAdNetwork.init(context, buildCacheJson());
                Log.d(TAG, "judgeLoadAdType: DuAdNetwork.init");
            }
        }
    }

    private void registerTimeReceiver() {
        // Type 2 without a started SDK fetches the config right away rather than waiting for the
        // first time broadcast.
        if (adType == 2 && !sdkInitialized) {
            requestAds();
        }

        IntentFilter filter = new IntentFilter();
        // ACTION_TIME_TICK arrives each minute, so the receiver checks its update interval about
        // once a minute.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(timeReceiver, filter);
    }

    public void requestAds() {
        // Skipped without notice when AdGate.canLoadAds refuses or configUrl is null or empty.
        if (AdGate.canLoadAds(context) && configUrl != null && configUrl.length() != 0) {
            AdHttpClient.send(configUrl, null, new AdCacheResponseHandler(this));
        }
    }

    /**
     * Each "AdViewId" item links fb_id to du_id and a cache_time in seconds, stored in
     * milliseconds: "600" becomes 600000. A missing or non-numeric cache_time makes Long.valueOf
     * throw NumberFormatException, which ends the reading like a JSON error.
     */
    private void initCacheTimes() {
        JSONObject object;
        JSONArray cacheTimeJsonArray;
        String json;
        try {
            json = readCacheJson();
            if (json != null) {
                object = new JSONObject(json);
                if (object.has("AdViewId")) {
                    cacheTimeJsonArray = JsonUtil.getArraySafe(object, "AdViewId");
                    for (int i = 0; i < cacheTimeJsonArray.length(); i++) {
                        JSONObject item = cacheTimeJsonArray.getJSONObject(i);
                        String fbId = JsonUtil.getStringSafe(item, "fb_id");
                        String cacheTime = JsonUtil.getStringSafe(item, "cache_time");
                        String duId = JsonUtil.getStringSafe(item, "du_id");
                        AdCacheEntry entry = new AdCacheEntry(this, fbId, duId, Long.valueOf(cacheTime) * 1000);
                        // Entries are replaced per fb_id and never removed here, so ids dropped
                        // from newer JSON keep their old entry.
                        adConfigs.put(fbId, entry);

                        AdBase ad = nativeAds.get(fbId);
                        if (ad != null) {
                            // Ads still at -1 are skipped here; getNativeAd sets their duration on
                            // the next request.
                            if (ad.getCacheDuration() != -1) {
                                ad.setCacheDuration(Long.valueOf(cacheTime) * 1000);
                            }
                        }
                    }
                    Log.d(TAG, "initAndUpdateCacheTime: " + adConfigs.size());
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public AdBase getNativeAd(String adsId, int index, AdListener listener, long defaultCacheTime, boolean replaceExisting) {
        // For example, index -1 takes the single path, while index 0 or 3 takes the composite path
        // and calls getChildAd with that index.
        AdViewType type = index == -1 ? AdViewType.SingleNativeBase : AdViewType.CompositeNativeAd;
        AdBase ad = null;
        if (adType == 2 && !sdkInitialized) {
            return null;
        }
        switch (type) {
            case CompositeNativeAd:
                // Composite requests never create an ad, so they return null until nativeAds holds
                // an ad for adsId.
                AdBase nativead = nativeAds.get(adsId);

                if (nativead == null) {
                    return null;
                }
                // The configured cache time wins over the caller's default.
                if (adConfigs.get(adsId) != null) {
                    nativead.setCacheDuration(adConfigs.get(adsId).cacheTime);
                } else {
                    nativead.setCacheDuration(defaultCacheTime);
                }
                ad = nativead.getChildAd(index);
                if (ad != null) ad.setCallback(listener);
                break;
            case SingleNativeBase:
                AdBase adbase = nativeAds.get(adsId);
                // The first request for a slot creates an ad and starts its load, so the result
                // may still be loading, or null if AdBase.create returns null.
                if (adbase == null) {
                    adbase = createSingleNativeAd(adsId, replaceExisting, defaultCacheTime, listener);
                } else {
                    // A -1 duration gets its first value here; a configured cache_time of "600"
                    // gives 600000 and wins over the caller's default.
                    if (adbase.getCacheDuration() == -1) {
                        if (adConfigs.get(adsId) != null) {
                            adbase.setCacheDuration(adConfigs.get(adsId).cacheTime);
                        } else {
                            adbase.setCacheDuration(defaultCacheTime);
                        }
                    } else {
                        // The current ad is still returned, and a replacement starts loading only
                        // if pendingAds holds nothing for this id.
                        if (adbase.isRefreshDue()) {
                            createSingleNativeAd(adsId, replaceExisting, defaultCacheTime, listener);
                        }
                    }
                }
                ad = adbase;
                break;
        }
        return ad;
    }

    private AdBase createSingleNativeAd(final String adsId, final boolean replaceExisting, long defaultCacheTime, final AdListener listener) {
        AdBase adbase = null;
        if (adType == 2 && !sdkInitialized) {
            return null;
        }
        long cacheDuration = defaultCacheTime;
        if (adConfigs.get(adsId) != null) {
            // A configured time replaces the default, so cache_time "600" gives 600000 ms whatever
            // the caller passed.
            cacheDuration = adConfigs.get(adsId).cacheTime;
        }
        Log.d(TAG, "createSingleNativeAdBase: " + adsId);

        // One ad object per slot id. An id already in pendingAds is returned without another load.
        adbase = pendingAds.get(adsId);

        if (adbase == null) {
            Log.d(TAG, "createSingleNativeAdBase: filter " + adsId);
            // For type 2 the placement id is the du_id from the config; the wrapper receives the
            // slot id, replaceExisting and the caller's listener.
            adbase = AdBase.create(context, adType, new AdLoadListenerWrapper(this, replaceExisting, adsId, listener), getPlacementAdsId(adsId), cacheDuration);
            if (adbase != null) {
                pendingAds.put(adsId, adbase);
                // The ad is stored as pending before its load starts, so a repeat request during
                // the load finds it and starts no second load.
                adbase.load();
            }
        }

        return adbase;

    }

    private String getPlacementAdsId(String adId) {
        // Under type 2, a slot with no config maps to "0" and logs an error, while other types use
        // the slot id itself.
        if (adType == 2) {
            AdCacheEntry entry = adConfigs.get(adId);
            if (entry != null) {
                return entry.duId;
            } else {
                Log.d(TAG, "getAdsID: Error " + adId);
                return "0";
            }
        } else {
            return adId;
        }
    }

    /**
     * For example, one entry with fb_id "a" and du_id "b" gives
     * {"native":[{"pid":"b","fbids":["a"]}]}; entries follow HashMap order, and an empty adConfigs
     * gives an empty string.
     */
    final String buildCacheJson() {
        String jsonStr = "";
        if (adConfigs.size() == 0) {
            return jsonStr;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            for (Map.Entry<String, AdCacheEntry> entry : adConfigs.entrySet()) {
                AdCacheEntry value = entry.getValue();
                JSONObject obj = new JSONObject();
                obj.put("pid", value.duId == null ? "" : value.duId);

                JSONArray fbs = new JSONArray();
                fbs.put(value.fbId);
                obj.put("fbids", fbs);

                array.put(obj);
            }
            jsonObject.put("native", array);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonStr = "";
        }
        return jsonStr;
    }

    /**
     * Stores the raw response under the key that readCacheJson prefers over the bundled asset;
     * commit writes before returning.
     */
    final void saveCacheJson(String response) {
        try {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("allads_cachetime", response);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String readCacheJson() {
        String tmp = null;
        // A saved response takes priority, so ads.json is read only when nothing has been saved;
        // an empty or unreadable asset yields null, which initCacheTimes treats as no config.
        if (prefs.contains("allads_cachetime")) {
            tmp = prefs.getString("allads_cachetime", null);
        } else {
            try {
                if (context != null) {
                    tmp = AppUtils.readStreamToString(context.getAssets().open("ads.json"));
                    if (tmp == null || tmp.length() == 0) {
                        return null;
                    }
                    Log.v(TAG, "ads " + tmp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tmp = null;
            }
        }
        return tmp;
    }
}
