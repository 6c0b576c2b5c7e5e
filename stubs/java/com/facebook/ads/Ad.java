// Stand-in for the Facebook Audience Network SDK (not served): a native ad, as its listener sees it.
package com.facebook.ads;

public interface Ad {
}
