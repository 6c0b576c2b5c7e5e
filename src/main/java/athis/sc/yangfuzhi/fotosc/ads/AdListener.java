package athis.sc.yangfuzhi.fotosc.ads;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;

/**
 * Ad event callbacks; AdListenerAdapter ignores clicks.
 */
public interface AdListener {

    void onAdLoaded(AdBase ad);

    void onAdClicked(AdBase ad);

    void onAdError(AdBase ad);

}
