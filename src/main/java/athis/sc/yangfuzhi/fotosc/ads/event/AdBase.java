/*
 * Wraps one native ad from one of two ad SDKs behind a common base type that screens can render
 * without knowing which SDK supplied the ad. The static factory picks the subclass from an integer
 * ad type. The package's listener classes write the shared loaded flag and last-load time back
 * into the instance. The cache-duration pair backdateLoadTime and isRefreshDue decides when a
 * caller should load again.
 */
package athis.sc.yangfuzhi.fotosc.ads.event;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import athis.sc.yangfuzhi.fotosc.ads.AdListener;

import java.util.Calendar;

public class AdBase {
    protected Context          context;
    protected String           placementId;
    /**
     * Epoch milliseconds of the last successful load, written by the listeners; the starting value
     * of 0 makes the first isRefreshDue call return true unless cacheDuration exceeds the current
     * epoch time.
     */
    protected long             lastLoadTime   = 0L;
    protected long             cacheDuration  = 0L;
    /**
     * Set true by a listener when a load succeeds and false when one fails; isLoaded reports it.
     */
    protected boolean          loaded         = false;
    protected int              adType         = 0;
    protected int              retryCount     = 0;
    protected AdListener       callback       = null;

    /**
     * 创建一个广告
     *
     * @param adType        广告类型
     * @param adListener    事件回调接口
     * @param placementId   广告位ID
     * @param cacheDuration 缓存时长
     * @return              包装类对象
     */
    public static AdBase create(Context context, int adType, AdListener adListener, String placementId, long cacheDuration) {
        AdBase nativeAd = null;

        // Type 1 always yields a FacebookNativeAdWrapper; type 2 yields a DuNativeAdWrapper only
        // for a positive numeric placementId, so "123" gives a wrapper while "abc" (stack trace
        // printed) or "0" gives null, as does any other type.
        switch (adType) {
            case 2:
                if (placementId != null && placementId.length() > 0) {
                    try {
                        int id = Integer.valueOf(placementId);
                        if (id > 0) {
                            nativeAd = new DuNativeAdWrapper(context, adType, adListener, placementId, cacheDuration);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 1:
                nativeAd = new FacebookNativeAdWrapper(context, adType, adListener, placementId, cacheDuration);
                break;
        }

        return nativeAd;
    }


    public AdBase(Context context, int adType, AdListener adListener, String placementId, long cacheDuration) {
        this.cacheDuration = cacheDuration;
        this.context = context;
        this.placementId = placementId;
        this.lastLoadTime = 0L;
        this.loaded = false;
        this.callback = adListener;
        this.adType = adType;
    }

    public void setCallback(AdListener callback) {
        this.callback = callback;
    }

    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public long getCacheDuration() {
        return this.cacheDuration;
    }

    /**
     * 回写加载时间，使广告在 15 秒后需要刷新
     */
    public void backdateLoadTime() {
        long now = Calendar.getInstance().getTimeInMillis();
        // The subtraction makes the next refresh fall due 15 s from now whatever the duration:
        // with cacheDuration 60000 and now T, lastLoadTime becomes T-45000, so at T+15001 the gap
        // is 60001 > 60000.
        this.lastLoadTime = (now - (this.cacheDuration - 15000));
    }

    public boolean isRefreshDue() {
        boolean result = false;
        long now = Calendar.getInstance().getTimeInMillis();
        // A true result also restarts the window, so a second call right after returns false until
        // cacheDuration passes again.
        if (now - lastLoadTime > cacheDuration) {
            result = true;
            lastLoadTime = now;
        }

        return result;
    }

    public void destroy() {
    }

    public void load() {
    }

    public boolean isLoaded() {
        return loaded;
    }


    /**
     * Defaults for subclasses that do not override: empty strings, no-op view methods and a null
     * child ad.
     */
    public String getTitle() {
        return "";
    }

    public String getCallToAction() {
        return "";
    }

    public String getBody() {
        return "";
    }

    public void loadIcon(ImageView imageView) {
    }

    public void loadCover(LinearLayout parent) {

    }

    public void registerView(View view) {
    }

    public void setAdChoiceIcon(ImageView iconView) {
    }

    public AdBase getChildAd(int index) {
        return null;
    }

}
