// Stand-in for the Facebook Audience Network SDK (not served): an interstitial ad, as its listener sees it.
package com.facebook.ads;

public interface a_2 {
}
