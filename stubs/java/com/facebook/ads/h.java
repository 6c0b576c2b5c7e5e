// Stand-in for the Facebook Audience Network SDK (not served): an interstitial load error.
package com.facebook.ads;

public class h {
}
