// Stand-in for the Facebook Audience Network SDK (not served): interstitial; a(t) listener, a() load, b() destroy,
// c() show (opens the SDK's full-screen ad activity).
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class m implements a_2 {
    private final Context context;
    private final String placementId;
    private t listener;

    public m(Context context, String placementId) {
        this.context = context;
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
        context.startActivity(new Intent().setClassName(context, "com.facebook.ads.InterstitialAdActivity"));
        if (listener != null) {
            listener.a(this);
        }
        return true;
    }
}
