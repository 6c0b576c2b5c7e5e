/*
 * Container view that asks NativeAdViewManager for an ad by placement id and shows it in a layout
 * chosen by adType. It stays GONE until an ad is bound, and setup loads only when
 * AdGate.canLoadAds allows it. loadAdForIndex binds an ad that is already loaded, and otherwise
 * the AdListenerAdapter it hands to the manager can bind the ad later, creating the layout on
 * first use.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;
import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class BaseAdView extends LinearLayout {
    private static final String TAG = BaseAdView.class.getSimpleName();
    protected int cacheTime = 0;

    protected String placementId = null;
    protected boolean replaceExisting = false;

    protected AdBase currentAd = null;
    protected AdLayoutView adView = null;
    protected AdListener listener = null;
    protected int slotCount = 5;
    /**
     * Index -1 asks for one single ad, and any other value names a child of a composite ad.
     */
    protected int adIndex = -1;
    protected int adType;

    public BaseAdView(Context context, int adType, String placementId, int cacheTime, AdListener listener) {
        super(context);
        this.listener = listener;
        // Index -1 selects the single-ad path in getNativeAd, and this constructor always has a
        // loaded ad replace the one stored for its id.
        setup(adType, placementId, -1, true, cacheTime);
    }

    protected void setup(int adType, String placementId, int index, boolean replaceExisting, int cacheTime) {
        this.adType = adType;
        this.cacheTime = cacheTime;
        this.placementId = placementId;
        this.replaceExisting = replaceExisting;
        this.adIndex = index;
        // Hidden before loading, since AdLayoutView.bindAd is what shows the view again.
        setVisibility(View.GONE);
        if (AdGate.canLoadAds(getContext())) {
            loadAd(this.adIndex);
        }
    }

    public int getAdIndex() {
        return adIndex;
    }

    public Drawable getAdDrawable() {
        Drawable drawable = null;
        if (adView != null) {
            drawable = adView.getDrawable();
            if (drawable != null)
                return drawable;
        }

        // Used when no layout exists yet or the layout gives no drawable, as the base AdLayoutView
        // does.
        drawable = getResources().getDrawable(R.mipmap.icon);
        return drawable;
    }

    protected void loadAd(int index) {
        loadAdForIndex(index);
    }

    protected void loadAdForIndex(int index) {
        AdBase ad = NativeAdViewManager.getInstance().getNativeAd(placementId, index, new AdListenerAdapter(this), cacheTime, replaceExisting);
        // Binds only an ad that is loaded and differs from the one shown, so a repeat call with
        // the same ad does nothing.
        if (ad != null && ad != currentAd && ad.isLoaded()) {

            if (adView == null) createAdView();
            adView.bindAd(ad);

            currentAd = ad;

        }
    }

    public boolean getIsLoadSuccessed() {
        if (currentAd != null) {
            return currentAd.isLoaded();
        }
        return false;
    }

    public void createAdView() {
        // Types 1 to 7 pick a layout class; any other value leaves adView null, and addView
        // rejects a null child with an exception.
        switch (adType) {
            case 1:
                adView = new BigAdTypeView(this, getContext());
                break;
            case 2:
                adView = new DefaultAdView(this, getContext());
                break;
            case 3:
                adView = new BannerAdView(this, getContext());
                break;
            case 4:
                adView = new TrackAdView(this, getContext());
                break;
            case 5:
                adView = new BigAdInThemeView(this, getContext());
                break;
            case 6:
                adView = new ShortcutAdView(this, getContext());
                break;
            case 7:
                adView = new PlaylistAdView(this, getContext());
                break;
        }
        addView(adView);
    }
}
