// Stand-in for the Facebook Audience Network SDK (not served): native ad with texts from its placement id and no image.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    public static class Image {
        public String a() {
            return "";
        }
    }

    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void a() {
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

    public void b() {
        listener = null;
    }

    public String f() {
        return "Ad " + placementId;
    }

    public String g() {
        return "Sponsored: " + placementId;
    }

    public String h() {
        return "Open";
    }

    public Image d() {
        return new Image();
    }

    public Image l() {
        return new Image();
    }

    public void registerViewForInteraction(View view) {
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }
}
