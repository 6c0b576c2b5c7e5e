/*
 * The two display kinds, a single native ad or a composite.
 */
package athis.sc.yangfuzhi.fotosc.ads;

// 简单的广告显示类型
enum AdViewType {
    SingleNativeBase, CompositeNativeAd
}
