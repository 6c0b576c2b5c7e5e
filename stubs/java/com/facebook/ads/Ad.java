// Stand-in for the Facebook Audience Network ad SDK: an ad, as its listener sees it.
package com.facebook.ads;

public interface Ad {
}
