/*
 * Adapts a Facebook Audience Network NativeAd to AdBase. The SDK object and its listener are
 * created once in the constructor. load requests an ad only when AdGate allows it. The text and
 * view methods delegate to that object, and destroy releases it and detaches the app listener.
 */
package athis.sc.yangfuzhi.fotosc.ads.event;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import athis.sc.yangfuzhi.fotosc.ads.AdGate;
import athis.sc.yangfuzhi.fotosc.ads.AdListener;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

public class FacebookNativeAdWrapper extends AdBase {
    private NativeAd fbNativeAd;

    public FacebookNativeAdWrapper(Context context, int adType, AdListener adListener, String placementId, long cacheDuration) {
        super(context, adType, adListener, placementId, cacheDuration);
        initNativeAd();
    }

    private void initNativeAd() {
        fbNativeAd = new NativeAd(this.context, placementId);
        // The listener is attached once here, not on each load, and keeps a reference back to this
        // wrapper.
        fbNativeAd.setAdListener(new FacebookNativeAdListener(this));
    }

    @Override
    public void load() {
        // After destroy fbNativeAd is null, so load then does nothing.
        if (AdGate.canShow(this.context)) {
            if (fbNativeAd != null) {
                fbNativeAd.loadAd();
            }
        }
    }

    @Override
    public void destroy() {
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
            fbNativeAd = null;
            // Clearing the callback stops later SDK events from reaching the app listener.
            this.callback = null;
        }
    }

    @Override
    public String getTitle() {
        return fbNativeAd.getAdTitle();
    }

    @Override
    public String getCallToAction() {
        return fbNativeAd.getAdCallToAction();
    }

    @Override
    public String getBody() {
        return fbNativeAd.getAdBody();
    }

    @Override
    public void loadIcon(ImageView iconView) {
        iconView.setImageURI(Uri.parse(fbNativeAd.getAdIcon().getUrl()));
    }

    @Override
    public void loadCover(LinearLayout parent) {
        parent.removeAllViews();
        MediaView mediaView = new MediaView(context);
        // The SDK's MediaView fills the container's width and takes its height from its content;
        // the container's earlier children are removed first.
        mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mediaView.setNativeAd(fbNativeAd);
        parent.addView(mediaView);
    }

    @Override
    public void registerView(View view) {
        fbNativeAd.registerViewForInteraction(view);
    }


    @Override
    public void setAdChoiceIcon(ImageView iconView) {
        // The AdChoices icon is fetched by the SDK's static helper and placed into the given view.
        NativeAd.downloadAndDisplayImage(fbNativeAd.getAdChoicesIcon(), iconView);
    }
}
