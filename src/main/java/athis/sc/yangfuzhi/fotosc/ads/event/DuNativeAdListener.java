/*
 * Relays the Du SDK's callbacks to the owning wrapper by writing its protected state directly
 * within the package. It then forwards each event to the app listener whenever one is still
 * attached, which destroy stops by clearing it.
 */
package athis.sc.yangfuzhi.fotosc.ads.event;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

import java.util.Calendar;

class DuNativeAdListener implements DuAdListener {
    final DuNativeAdWrapper owner;

    DuNativeAdListener(DuNativeAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onError(DuNativeAd duNativeAd, AdError adError) {
        owner.loaded = false;

        if (owner.callback != null) {
            owner.callback.onAdError(owner);
        }
    }

    @Override
    public void onAdLoaded(DuNativeAd duNativeAd) {
        // The time stamp and flag are set before the app callback runs, so the callback already
        // sees isLoaded true and a fresh refresh window.
        owner.lastLoadTime = Calendar.getInstance().getTimeInMillis();
        owner.loaded = true;
        if (owner.callback != null) {
            owner.callback.onAdLoaded(owner);
        }
    }

    @Override
    public void onClick(DuNativeAd duNativeAd) {
        if (owner.callback != null) {
            owner.callback.onAdClicked(owner);
        }
    }
}
