/*
 * Presents a native ad in the look of a track list row. initViews inflates the track item layout
 * into this view and caches its children. bindAd fills the title and body, loads the icon into the
 * cover and puts the call to action on the AD label registered with the ad. It also hides the
 * more-options area. Both methods swallow every exception, so a failure leaves the row partly
 * built.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;
import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class TrackAdView extends AdLayoutView {

    public TrackAdView(BaseAdView owner, Context context) {
        super(owner, context);
        initViews();
    }

    private void initViews() {

        try {
            // initViews runs only from the constructor, while itemView is still null, so the
            // layout is inflated once.
            if (itemView == null) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.track_item, this, true);
            }

            titleView = (TextView) itemView.findViewById(R.id.mTextViewTitle);
            authorView = (TextView) itemView.findViewById(R.id.mTextViewAuthor);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.mLLwMore);
            moreIcon = (ImageView) itemView.findViewById(R.id.mIVmore);
            adTextView = (TextView) itemView.findViewById(R.id.mTextViewAD);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.image);
            adIcon = (ImageView) itemView.findViewById(R.id.mIvadicon);

        } catch (Exception ignored) {
        }
    }

    @Override
    public void bindAd(AdBase ad) {

        // If any step throws, the remaining steps, including the parent's bindAd, are skipped
        // silently.
        try {
            titleView.setText(ad.getTitle());
            authorView.setText(ad.getBody());
            ad.loadIcon(coverImage);
            ad.setAdChoiceIcon(adIcon);
            ad.registerView(adTextView);
            adTextView.setText(ad.getCallToAction());
            adTextView.setVisibility(VISIBLE);
            moreLayout.setVisibility(GONE);
            super.bindAd(ad);
        } catch (Exception ignored) {
        }
    }


    SimpleDraweeView coverImage;
    View itemView;
    public LinearLayout moreLayout;
    public ImageView adIcon;
    public TextView adTextView;
    public TextView authorView;
    public ImageView moreIcon;
    public TextView titleView;
}
