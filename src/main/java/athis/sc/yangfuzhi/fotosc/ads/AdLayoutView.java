/*
 * Base layout that shows one ad inside a BaseAdView; subclasses fill their views and then call
 * bindAd here, which makes the owner visible.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;

public class AdLayoutView extends LinearLayout {
    final BaseAdView owner;
    public AdLayoutView(BaseAdView owner, Context context){
        super(context);
        this.owner = owner;
    }

    public void bindAd(AdBase ad) {
        owner.setVisibility(View.VISIBLE);
    }

    public Drawable getDrawable() {
        // Returns null, so BaseAdView.getAdDrawable falls back to the app icon unless a subclass
        // overrides this.
        return null;
    }
}
