package athis.sc.yangfuzhi.fotosc.ads;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;

/**
 * Ad event callbacks; AdListenerAdapter ignores impressions.
 */
public interface AdListener {

    void onAdLoaded2(AdBase ad);

    void onAdImpression(AdBase ad);

    void onAdClicked2(AdBase ad);

}
