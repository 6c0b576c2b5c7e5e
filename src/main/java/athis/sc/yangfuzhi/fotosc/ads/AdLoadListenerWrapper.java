package athis.sc.yangfuzhi.fotosc.ads;

import android.util.Log;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;

/**
 * Listener that stores a loaded ad in the manager under its id and forwards
 * load results to the caller's listener.
 */
class AdLoadListenerWrapper implements AdListener {

    final NativeAdViewManager manager;
    final AdListener callback;
    final boolean replaceExisting;
    final String key;
    AdLoadListenerWrapper(NativeAdViewManager manager, boolean replaceExisting, String adId, AdListener callback) {
        this.manager = manager;
        this.replaceExisting = replaceExisting;
        key = adId;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(AdBase ad) {

        // The previous ad for the key is destroyed before the new one is stored. Without
        // replaceExisting, the loaded ad is only passed on and never stored.
        if (replaceExisting) {
            AdBase oldAd = manager.nativeAds.get(key);

            if (oldAd != null) {
                oldAd.destroy();
                manager.nativeAds.remove(key);
            }
            manager.nativeAds.put(key, ad);
        }


        // The pending entry is cleared whether or not the ad was stored.
        manager.pendingAds.remove(key);

        if (callback != null) {
            callback.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdError(AdBase ad) {
        // An error backdates the stored ad's load time and clears the pending entry, then forwards
        // the event.
        AdBase storedAd = manager.nativeAds.get(key);

        if (storedAd != null) {
            storedAd.backdateLoadTime();
        }

        Log.d(NativeAdViewManager.TAG, "adviewLoadError: " + key);
        manager.pendingAds.remove(key);

        if (callback != null) {
            callback.onAdError(ad);
        }
    }

    @Override
    public void onAdClicked(AdBase ad) {
    }
}
