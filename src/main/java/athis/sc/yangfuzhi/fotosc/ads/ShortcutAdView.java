/*
 * Shows a native ad as a shortcut-style tile: a centre image and the ad's title as its name. The
 * constructor inflates the layout; bindAd loads the ad's icon into the centre image, registers
 * that image as the ad's interaction view, and then passes the ad to the parent.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;
import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class ShortcutAdView extends AdLayoutView {

    public ShortcutAdView(BaseAdView owner, Context context) {
        super(owner, context);
        initViews();
    }

    @Override
    public void bindAd(AdBase ad) {
        nameView.setText(ad.getTitle());
        ad.setAdChoiceIcon(adIconView);
        ad.loadIcon(centerImage);
        ad.registerView(centerImage);
        super.bindAd(ad);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.shortcut_type_layout, this, true);
        centerImage = (ImageView) findViewById(R.id.TII_center_image);
        nameView = (TextView) findViewById(R.id.TII_custom_item_name);
        adIconView = (ImageView) findViewById(R.id.ad_icon_index);
    }

    private ImageView centerImage;
    private TextView nameView;
    private ImageView adIconView;

    @Override
    public Drawable getDrawable() {
        return centerImage.getDrawable();
    }
}
