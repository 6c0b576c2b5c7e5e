/*
 * Compact ad layout with only a title, an app icon and an ad choices icon, which bindAd fills from
 * an AdBase before showing the owner.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;
import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class DefaultAdView extends AdLayoutView {
    private TextView titleView;
    private ImageView iconView, adIconView;

    public DefaultAdView(BaseAdView owner, Context context) {
        super(owner, context);
        initViews();
    }

    private void initViews() {
        // Inflating into this view before the lookups ensures the fields exist before any bindAd
        // call.
        LayoutInflater.from(getContext()).inflate(R.layout.app_adview_type_layout, this, true);
        titleView = (TextView) findViewById(R.id.text_adview_title);
        iconView = (ImageView) findViewById(R.id.img_adview_icon);
        adIconView = (ImageView) findViewById(R.id.ad_icon_index);
    }

    @Override
    public void bindAd(AdBase ad) {
        titleView.setText(ad.getTitle());
        ad.setAdChoiceIcon(adIconView);
        ad.loadIcon(iconView);
        // The icon is the view registered with the ad, because this layout has no action button.
        ad.registerView(iconView);
        super.bindAd(ad);
    }
}
