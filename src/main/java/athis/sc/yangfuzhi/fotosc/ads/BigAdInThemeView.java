/*
 * Shows a native ad as a large card, using the in-theme big-ad layout. The constructor inflates
 * that layout and caches its child views. bindAd fills the title, body and call-to-action text,
 * has the ad load its choice icon, cover and icon into those views, and registers the action
 * button with the ad. It hands the ad to the parent class only at the end.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;
import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class BigAdInThemeView extends AdLayoutView {

    public BigAdInThemeView(BaseAdView owner, Context context) {
        super(owner, context);
        initViews();
    }

    /**
     * The layout is attached to this view, so findViewById searches it directly; bindAd relies on
     * every field being set here first.
     */
    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.bigadview_in_theme_layout, this, true);
        titleView = (TextView) findViewById(R.id.txt_adview_title_in_bigadviewtype);
        bodyView = (TextView) findViewById(R.id.text_native_body);
        iconView = (ImageView) findViewById(R.id.img_bigadview_icon);
        actionButton = (Button) findViewById(R.id.btn_in_bigadview_type);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        adIconView = (ImageView)findViewById(R.id.ad_icon_index);
    }

    @Override
    public void bindAd(AdBase ad) {

        titleView.setText(ad.getTitle());
        bodyView.setText(ad.getBody());
        actionButton.setText(ad.getCallToAction());
        ad.setAdChoiceIcon(adIconView);
        ad.loadCover(contentLayout);
        ad.loadIcon(iconView);
        ad.registerView(actionButton);

        super.bindAd(ad);
    }

    private TextView titleView;
    private TextView bodyView;
    private ImageView iconView;
    private Button actionButton;
    private LinearLayout contentLayout;
    private ImageView adIconView;
}
