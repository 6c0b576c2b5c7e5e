/*
 * Relays the Facebook Audience Network ad callbacks to the owning wrapper. It writes the wrapper's
 * loaded flag and load time, then forwards each event to the app listener when one is attached.
 */
package athis.sc.yangfuzhi.fotosc.ads.event;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import java.util.Calendar;

class FacebookNativeAdListener implements AdListener {
    final FacebookNativeAdWrapper owner;

    FacebookNativeAdListener(FacebookNativeAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        owner.loaded = false;
        if (owner.callback != null) {
            owner.callback.onAdError(owner);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The state is updated before notifying, so isRefreshDue measures the cache window from
        // this moment.
        owner.lastLoadTime = Calendar.getInstance().getTimeInMillis();
        owner.loaded = true;
        if (owner.callback != null) {
            owner.callback.onAdLoaded(owner);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (owner.callback != null) {
            owner.callback.onAdClicked(owner);
        }
    }
}
