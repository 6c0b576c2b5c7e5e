/*
 * Binds a list row that hosts an ad view supplied by the caller. The rank label, the ad container
 * and the root layout are looked up once in the constructor. Each bind moves the given ad view
 * into the root layout, and a null ad view leaves the row unchanged.
 */
package athis.sc.yangfuzhi.fotosc.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.ads.BaseAdView;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class AdHolder extends BaseViewHolder {
    private final RelativeLayout root;
    private final TextView chartText;
    private final RelativeLayout adLayout;

    public AdHolder(View view) {
        super(view);
        root = (RelativeLayout) view.findViewById(R.id.mRoot);
        chartText = (TextView) view.findViewById(R.id.mTextViewChart);
        adLayout = (RelativeLayout) view.findViewById(R.id.mLLad);
    }
    /**
     * Shortcut for type 0, which shows the rank number instead of hiding the ad container.
     */
    public void bind(int position, Context context, BaseAdView adView) {
        bind(position, 0, context, adView);
    }

    public void bind(int position, int type, Context context, BaseAdView adView) {
        if (adView != null) {
            // Type 1 hides the mLLad container and leaves the rank text as it was. Any other type
            // writes the one-based rank, so position 0 shows 1.
            if (type == 1) {
                adLayout.setVisibility(View.GONE);
            }else {
                chartText.setText(position+1+"");
            }

            // An ad view can only have one parent, so detach it from a recycled row first
            if (null != adView.getParent()) {
                ((ViewGroup)adView.getParent()).removeView(adView);
            }
            // The ad view goes into the root layout, not into the container that type 1 hides.
            root.addView(adView);
        }
    }
}
