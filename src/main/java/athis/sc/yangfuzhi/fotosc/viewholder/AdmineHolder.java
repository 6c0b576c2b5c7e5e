/*
 * Shows a built-in promotional entry in a track-style list row. Like the chart variant, each
 * constructor pairs the four string arrays with eight images into its own list. bind chooses the
 * entry from the position, fills the title, intro and image, and attaches a click listener for it.
 * It also hides the play icon, the play count and the more icon, which belong to ordinary rows.
 * Each string array needs at least eight items.
 */
package athis.sc.yangfuzhi.fotosc.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.model.AdMine;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Random;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class AdmineHolder extends BaseViewHolder {
    ArrayList<AdMine> ads = new ArrayList<AdMine>();
    public TextView titleText;
    public TextView adLabel;
    public TextView authorText;
    public TextView playCountText;
    public ImageView moreIcon;
    public ImageView playIcon;
    SimpleDraweeView image;
    private RelativeLayout rootLayout;

    public AdmineHolder(View view,Context context) {
        super(view);
        String[] titles = context.getResources().getStringArray(R.array.adtitle);
        String[] intros = context.getResources().getStringArray(R.array.adintro);
        String[] adjump = context.getResources().getStringArray(R.array.adjump);
        String[] adpacs = context.getResources().getStringArray(R.array.adpac);
        int[] images = new int[]{
                R.mipmap.ad6,
                R.mipmap.ad1,
                R.mipmap.ad5,
                R.mipmap.ad2,
                R.mipmap.ad3,
                R.mipmap.ad7,
                R.mipmap.ad4,
                R.mipmap.ad8};
        for (int i = 0; i < 8; i++) {
            AdMine adMine = new AdMine();
            adMine.adpackage = adpacs[i];
            adMine.imageRes = images[i];
            adMine.intro = intros[i];
            adMine.title = titles[i];
            adMine.jumpurl = adjump[i];
            ads.add(adMine);
        }
        adLabel = (TextView) view.findViewById(R.id.mTextViewAD);
        titleText = (TextView) view.findViewById(R.id.mTextViewTitle);

        playIcon = (ImageView) view.findViewById(R.id.mImageviewPlay);

        authorText = (TextView) view.findViewById(R.id.mTextViewAuthor);
        image = (SimpleDraweeView) view.findViewById(R.id.image);
        playCountText = (TextView) view.findViewById(R.id.mTextViewPlayCount);
        moreIcon = (ImageView) view.findViewById(R.id.mImageviewMore);
        rootLayout = (RelativeLayout) view.findViewById(R.id.mRoot);
    }

    public void bind(int position, Context context) {
        // Row 9 shows one of the last four ads at random; later ad rows cycle through all eight
        int num;
        // nextInt(4) gives 0 to 3, so adding 4 picks one of entries 4 to 7.
        if (position==9) {
             num = new Random().nextInt(4)+4;
        } else {
            // Same mapping as the chart row: 19 to 28 give index 0 and 29 gives 1. Positions 0 to
            // 8 give -1 and throw.
            num = ((position - 19) / 10) % 8;
        }
        AdMine adMine = ads.get(num);
        titleText.setText(adMine.title);
        authorText.setText(adMine.intro);
        image.setImageURI(Uri.parse("res:///" + adMine.imageRes));
        // These views are reset on each bind, so a recycled row that showed a track has its
        // controls cleared here.
        moreIcon.setVisibility(View.GONE);
        rootLayout.setOnClickListener(new AdClickListener(this, adMine,context));
        // INVISIBLE keeps the play icon's space in the layout, while GONE on the more icon and the
        // count frees theirs.
        playIcon.setVisibility(View.INVISIBLE);
        adLabel.setVisibility(View.VISIBLE);
        playCountText.setVisibility(View.GONE);
    }
}
