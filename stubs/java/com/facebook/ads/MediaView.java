// Stand-in for the Facebook Audience Network ad SDK: media view that shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd ad) {
    }
}
