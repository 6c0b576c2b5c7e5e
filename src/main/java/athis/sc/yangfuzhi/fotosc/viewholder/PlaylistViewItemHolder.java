/*
 * Binds one track row inside a playlist. It shows the title, the uploader name and the artwork, a
 * right-hand icon that depends on the mode, and a download progress bar with a percentage badge.
 * For the mode other than 0, the icon is chosen by checking for a file named from the MD5 of the
 * track id. The same key is used when LocalPlaylistHolder counts missing files. The bar width is
 * the track's progress share of the screen width.
 */
package athis.sc.yangfuzhi.fotosc.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.utils.ActivityHolder;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class PlaylistViewItemHolder extends BaseViewHolder {
    public TextView titleText;
    public TextView authorText;
    public LinearLayout moreLayout;
    public ImageView moreIcon;
    public SimpleDraweeView image;
    public TextView badgeText;
    private final View progressView;

    public PlaylistViewItemHolder(View view) {
        super(view);
        titleText = (TextView) view.findViewById(R.id.mTextViewTitle);
        authorText = (TextView) view.findViewById(R.id.mTextViewAuthor);
        moreLayout = (LinearLayout) view.findViewById(R.id.mLLwMore);
        moreIcon = (ImageView) view.findViewById(R.id.mIVmore);
        image = (SimpleDraweeView) view.findViewById(R.id.image);
        progressView = view.findViewById(R.id.mViewPro);
        badgeText = ((TextView) view.findViewById(R.id.mTextViewAD));
    }

    /**
     * Mode 0 is any list but the cache one; any other mode marks the cache list.
     */
    public void bind(Track track, int mode) {
        // A null or empty title shows empty text, and the uploader name below is handled the same
        // way, including when there is no user.
        if (TextUtils.isEmpty(track.getTitle())) {
            titleText.setText("");
        } else {
            titleText.setText(track.getTitle());
        }

        if (track.getUser() != null) {
            if (TextUtils.isEmpty(track.getUser().getUsername())) {
                authorText.setText("");
            } else {
                authorText.setText(track.getUser().getUsername());
            }
        } else {
            authorText.setText("");
        }

        if (TextUtils.isEmpty(track.getArtwork_url())) {

            image.setImageURI(Uri.parse("res:///" + R.mipmap.artwork_default));
        } else {
            image.setImageURI(Uri.parse(track.getArtwork_url()));
        }
        // The holder is only consulted when mode is not 0.
        ActivityHolder holder = new ActivityHolder();
        // Mode 0 (any playlist but the cache one) gives every row the add icon. In the cache
        // playlist a row gets recache when the file named by the MD5 of the id is absent, and
        // delete otherwise.
        if (mode == 0) {
            moreIcon.setImageResource(R.drawable.add_selecter);
        } else {
            if (!holder.exists(AppUtils.md5(track.getId()+""))) {
                moreIcon.setImageResource(R.mipmap.recache);
            } else {
                moreIcon.setImageResource(R.drawable.delete_selecter);
            }
        }

        // Download progress in percent: shown as a bar scaled to the screen width while incomplete
        if (track.getPro() != 0) {
            // At 100 the bar and the badge are hidden, just as for 0, so only values strictly
            // between them show progress.
            if (track.getPro() == 100) {
                progressView.setVisibility(View.GONE);
                badgeText.setVisibility(View.INVISIBLE);
            } else {
                badgeText.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                // The "0.00" pattern always prints two decimals, so 42.5 shows as 42.50%.
                badgeText.setText(new DecimalFormat("0.00").format(track.getPro()) + "%");
                badgeText.setBackgroundResource(R.color.white);
                // Example: progress 50 on a 1080 pixel wide screen gives 50 * 1080 / 100 = 540
                // pixels. The cast below drops any fraction.
                float f = track.getPro() * AppUtils.getScreenWidth() / 100;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
                layoutParams.width = (int) f;
                // Layout params are in pixels, so the bar is 2 physical pixels tall on any screen
                // density.
                layoutParams.height = 2;
                progressView.setLayoutParams(layoutParams);
            }
        } else {
            progressView.setVisibility(View.GONE);
            badgeText.setVisibility(View.INVISIBLE);
        }
    }
}
