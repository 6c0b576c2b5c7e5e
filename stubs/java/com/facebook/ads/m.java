// Stand-in for the Facebook Audience Network SDK (not served): interstitial; a(t) listener, a() load, b() destroy, c() show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class m implements a_2 {
    private final String placementId;
    private t listener;

    public m(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(t listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty() || placementId.equals("0")) {
                listener.onError(this, new h());
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public void b() {
        listener = null;
    }

    public boolean c() {
        if (listener != null) {
            listener.a(this);
        }
        return true;
    }
}
