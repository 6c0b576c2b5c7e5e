package athis.sc.yangfuzhi.fotosc.ads;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;

/**
 * Binds a freshly loaded ad into its owner, creating the layout on first use, then forwards load
 * and error events.
 */
class AdListenerAdapter implements AdListener {

    final BaseAdView owner;

    AdListenerAdapter(BaseAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdBase ad) {
        if (owner.adView == null) {
            owner.createAdView();
        }
        owner.adView.bindAd(ad);
        owner.currentAd = ad;
        if (owner.listener != null)
            owner.listener.onAdLoaded(ad);
    }

    @Override
    public void onAdClicked(AdBase ad) {
    }

    @Override
    public void onAdError(AdBase ad) {
        if (owner.listener != null)
            owner.listener.onAdError(ad);
    }
}
