// Stand-in for the DU ad SDK (not served): a loaded ad's data.
package com.duapps.ad.entity.strategy;

import android.view.View;

public interface NativeAd {
    void destroy();

    String getAdTitle();

    String getAdBody();

    String getAdCallToAction();

    String getAdIconUrl();

    String getAdCoverImageUrl();

    void registerViewForInteraction(View view);
}
