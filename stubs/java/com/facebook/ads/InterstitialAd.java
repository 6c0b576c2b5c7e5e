// Stand-in for the Facebook Audience Network ad SDK: interstitial; show() opens the SDK's
// full-screen ad activity.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty() || placementId.equals("0")) {
                listener.onError(this, new AdError());
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public boolean show() {
        context.startActivity(new Intent().setClassName(context, "com.facebook.ads.InterstitialAdActivity"));
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
        return true;
    }
}
