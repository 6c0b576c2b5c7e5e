// Stand-in for the Facebook share SDK (not served): show() reports success to the callback on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.share.e;
import com.facebook.t;

public class ShareDialog {
    private t<e> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(t<e> callback) {
        this.callback = callback;
    }

    public void show(Uri contentUrl) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.a(new e());
            }
        });
    }
}
