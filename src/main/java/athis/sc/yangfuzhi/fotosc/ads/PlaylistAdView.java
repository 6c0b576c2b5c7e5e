/*
 * Shows a native ad styled as a playlist row. The constructor inflates the playlist item layout
 * into this view and caches its children. bindAd places the ad's title and body in the title and
 * author slots and shows the call to action on the AD label, which it registers with the ad. It
 * hides the gif, more and play icons and passes the ad to the parent last.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;
import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class PlaylistAdView extends AdLayoutView {

    public PlaylistAdView(BaseAdView owner, Context context) {
        super(owner, context);

        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.playlist_item, this, true);

        titleView = (TextView) findViewById(R.id.mTextViewTitle);
        playIcon = (ImageView) findViewById(R.id.mImageviewPlay);
        authorView = (TextView) findViewById(R.id.mTextViewAuthor);
        coverImage = (SimpleDraweeView) findViewById(R.id.image);
        playCountView = (TextView) findViewById(R.id.mTextViewPlayCount);
        adTextView = (TextView) findViewById(R.id.mTextViewAD);
        moreIcon = (ImageView) findViewById(R.id.mImageviewMore);
        adIcon = (ImageView) findViewById(R.id.mIvadicon);
        gifView = findViewById(R.id.mIvGif);
    }

    @Override
    public void bindAd(AdBase ad) {
        gifView.setVisibility(GONE);
        titleView.setText(ad.getTitle());
        authorView.setText(ad.getBody());


        // A bundled raw resource is put in the cover first, before loadIcon targets the same view.
        coverImage.setImageURI(Uri.parse("res:///" + R.raw.house));

        ad.loadIcon(coverImage);
        ad.setAdChoiceIcon(adIcon);

        ad.registerView(adTextView);
        adTextView.setText(ad.getCallToAction());
        adTextView.setVisibility(VISIBLE);
        moreIcon.setVisibility(GONE);
        playIcon.setVisibility(GONE);


        super.bindAd(ad);
    }

    public SimpleDraweeView coverImage;
    public TextView titleView;
    public ImageView playIcon;
    public TextView authorView;
    public TextView playCountView;
    public TextView adTextView;
    public ImageView moreIcon;
    public ImageView adIcon;
    private View gifView;
    Context context;
}
