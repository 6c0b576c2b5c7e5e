// Stand-in for the Facebook Audience Network SDK (not served): interstitial listener; a = displayed, b = dismissed.
package com.facebook.ads;

public interface t {
    void onError(a_2 ad, h error);

    void onAdLoaded(a_2 ad);

    void onAdClicked(a_2 ad);

    void a(a_2 ad);

    void b(a_2 ad);
}
