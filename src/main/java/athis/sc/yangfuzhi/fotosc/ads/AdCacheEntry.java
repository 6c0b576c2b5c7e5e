/*
 * Holds one ad slot's server config: two ids, a cache time (the response handler passes
 * milliseconds) and the manager it belongs to.
 */
package athis.sc.yangfuzhi.fotosc.ads;

/**
 * 简单的配置
 */
public class AdCacheEntry {

    public AdCacheEntry(NativeAdViewManager nativeManager, String fbId, String duId, long cacheTime) {
        this.manager = nativeManager;
        this.fbId = fbId;
        this.cacheTime = cacheTime;
        this.duId = duId;
    }

    final NativeAdViewManager manager;
    public String fbId;
    public long cacheTime;
    public String duId;
}
