/*
 * Adapts the Du native ad SDK to AdBase. The constructor builds the SDK object from the numeric
 * placement ID and makes one listener. load attaches that listener and starts a request only when
 * AdGate allows ads. The text, image and click-registration methods read from a second NativeAd
 * field when it is non-null and otherwise from the DuNativeAd. destroy releases both SDK objects.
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

import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class DuNativeAdWrapper extends AdBase {
    private DuNativeAd duNativeAd = null;
    private NativeAd nativeAd = null;
    private DuAdListener duAdListener;

    public DuNativeAdWrapper(Context context, int adType, AdListener adListener, String placementId, long cacheDuration) {
        super(context, adType, adListener, placementId, cacheDuration);
        initNativeAd();

    }

    private void initNativeAd() {
        // Integer.valueOf throws on a non-numeric placementId; AdBase.create checks the ID is a
        // positive number before constructing this class.
        duNativeAd = new DuNativeAd(context, Integer.valueOf(placementId), 2);
        duAdListener = new DuNativeAdListener(this);
    }

    @Override
    public void load() {
        if (duNativeAd == null) {
            return;
        }

        if (!AdGate.canShow(this.context)) {
            return;
        }

        // The listener is set again on every load; it is skipped entirely when duNativeAd is null
        // or the gate refuses.
        duNativeAd.setMobulaAdListener(this.duAdListener);
        duNativeAd.load();
    }

    @Override
    public void destroy() {
        if (duNativeAd != null) {
            duNativeAd.destory();
            duNativeAd = null;
            // Clearing callback means any SDK event arriving after destroy updates this object but
            // reaches no app listener.
            callback = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public String getTitle() {
        // Text comes from nativeAd when set, else from the DuNativeAd's title, short description
        // and call-to-action.
        return nativeAd != null ? nativeAd.getAdTitle() : duNativeAd.getTitle();
    }

    @Override
    public String getBody() {
        return nativeAd != null ? nativeAd.getAdBody() : duNativeAd.getShortDesc();
    }

    @Override
    public String getCallToAction() {
        return nativeAd != null ? nativeAd.getAdCallToAction() : duNativeAd.getCallToAction();
    }

    @Override
    public void loadIcon(ImageView iconView) {
        if (nativeAd != null) {
            iconView.setImageURI(Uri.parse(nativeAd.getAdIconUrl()));
        } else {
            iconView.setImageURI(Uri.parse(duNativeAd.getIconUrl()));
        }
    }

    @Override
    public void loadCover(LinearLayout parent) {
        // Replaces the container's contents with a single center-cropped ImageView filling it,
        // loaded from the cover or image URL.
        parent.removeAllViews();
        ImageView imageView = new ImageView(this.context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (nativeAd != null) {
            imageView.setImageURI(Uri.parse(nativeAd.getAdCoverImageUrl()));
        } else {
            imageView.setImageURI(Uri.parse(duNativeAd.getImageUrl()));
        }
        parent.addView(imageView);
    }

    @Override
    public void registerView(View adView) {
        // Any exception from the SDK's registration is caught and dropped, so the caller gets no
        // signal if the view was not registered.
        try {
            if (nativeAd != null) {
                nativeAd.registerViewForInteraction(adView);
            } else {
                duNativeAd.registerViewForInteraction(adView);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void setAdChoiceIcon(ImageView iconView) {
        // Uses the bundled ad_choice image rather than an icon from the SDK.
        iconView.setImageResource(R.mipmap.ad_choice);
    }
}
