// Stand-in for the DU ad SDK (not served): native ad with texts from its pid and no image.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A native ad with fixed texts built from its pid; load() posts the answer to the main looper: an
 * error for pid 0, otherwise loaded, or nothing once destory() has cleared the listener.
 */
public class DuNativeAd {
    private final int pid;
    private DuAdListener listener;

    public DuNativeAd(Context context, int pid, int cacheSize) {
        this.pid = pid;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (pid == 0) {
                listener.onError(this, new AdError());
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public void destory() {
        listener = null;
    }

    public String getTitle() {
        return "Ad " + pid;
    }

    public String getShortDesc() {
        return "Sponsored: " + pid;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public void registerViewForInteraction(View view) {
    }
}
