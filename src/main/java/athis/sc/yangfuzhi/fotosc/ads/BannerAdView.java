/*
 * Banner ad layout with a title, body, icon, ad choices icon and action button, which bindAd fills
 * from an AdBase before showing the owner.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;
import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class BannerAdView extends AdLayoutView {
    private TextView titleView, bodyView;
    private Button actionButton;
    private ImageView iconView, adIconView;

    public BannerAdView(BaseAdView owner, Context context) {
        super(owner, context);
        initViews();
    }

    private void initViews() {
        // Passing true attaches the inflated layout to this view, so the lookups below find its
        // children; they must run before any bindAd.
        LayoutInflater.from(getContext()).inflate(R.layout.banner_adview_type_layout, this, true);
        bodyView = (TextView) findViewById(R.id.text_native_body);
        titleView = (TextView) findViewById(R.id.txt_adview_title_in_bigadviewtype);
        iconView = (ImageView) findViewById(R.id.img_adview_icon);
        actionButton = (Button) findViewById(R.id.btn_bander_adview);
        adIconView = (ImageView) findViewById(R.id.ad_icon_index);
    }

    @Override
    public void bindAd(AdBase ad) {
        titleView.setText(ad.getTitle());
        bodyView.setText(ad.getBody());
        actionButton.setText(ad.getCallToAction());
        ad.setAdChoiceIcon(adIconView);
        ad.loadIcon(iconView);
        // Only the action button is registered with the ad here, while DefaultAdView registers its
        // icon instead.
        ad.registerView(actionButton);
        // The parent call comes last, so the owner becomes visible only after every view is
        // filled.
        super.bindAd(ad);
    }
}
