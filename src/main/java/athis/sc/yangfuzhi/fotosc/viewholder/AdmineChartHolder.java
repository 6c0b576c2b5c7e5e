/*
 * Shows a built-in promotional entry in a chart-style list row. Each constructor builds its own
 * list of eight AdMine entries, pairing index i of four string arrays with image i. bind then
 * picks an entry from the row position and fills the title, intro, image and one-based rank. It
 * also attaches a click listener that carries the chosen entry. Each of the four string arrays
 * must hold at least eight items, or the constructor throws.
 */
package athis.sc.yangfuzhi.fotosc.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.model.AdMine;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Random;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class AdmineChartHolder extends BaseViewHolder {
    /**
     * This list belongs to each holder and is filled once in the constructor. It is never changed
     * after that.
     */
    ArrayList<AdMine> ads = new ArrayList<AdMine>();
    public TextView titleText;
    public TextView adLabel;
    public TextView authorText;
    public TextView chartText;
    public LinearLayout moreLayout;
    public ImageView moreIcon;
    SimpleDraweeView image;
    View gifView;
    private final RelativeLayout rootLayout;

    public AdmineChartHolder(View view,Context context) {
        super(view);
        String[] titles = context.getResources().getStringArray(R.array.adtitle);
        String[] intros = context.getResources().getStringArray(R.array.adintro);
        String[] adjump = context.getResources().getStringArray(R.array.adjump);
        String[] adpacs = context.getResources().getStringArray(R.array.adpac);
        // Entry i gets image i, so reordering this array or any of the string arrays changes which
        // image goes with which text.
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
        authorText = (TextView) view.findViewById(R.id.mTextViewAuthor);
        chartText = (TextView) view.findViewById(R.id.mTextViewChart);
        moreLayout = (LinearLayout) view.findViewById(R.id.mLLwMore);
        moreIcon = (ImageView) view.findViewById(R.id.mIVmore);
        image = (SimpleDraweeView) view.findViewById(R.id.image);
        gifView = view.findViewById(R.id.mIvGif);
        rootLayout = (RelativeLayout) view.findViewById(R.id.mRoot);
    }

    public void bind(int position, Context context) {
        // Row 9 shows one of the first four ads at random; later ad rows cycle through all eight
        int num;
        if (position == 9) {
            Random random = new Random();
            num = random.nextInt(4);
        }else {
             // Integer division truncates toward zero. Positions 10 to 28 give index 0, 29 to 38
             // give 1, and 99 gives 8 % 8 = 0, which wraps back to the first entry.
             num = ((position - 19) / 10) % 8;
        }
        final String title = ads.get(num).title;
        titleText.setText(title);
        authorText.setText(ads.get(num).intro);
        // The now-playing animation and the more button share this layout with track rows, so they
        // are hidden on every bind. A recycled row could otherwise still show them.
        gifView.setVisibility(View.GONE);
        final AdMine adMine = ads.get(num);
        image.setImageURI(Uri.parse("res:///" + adMine.imageRes));
        chartText.setText(position+1+"");
        // A new listener is set on every bind, so a click always carries the entry chosen for this
        // position rather than one from an earlier bind.
        rootLayout.setOnClickListener(new AdChartClickListener(this,title,adMine,context));
        adLabel.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.INVISIBLE);
    }
}
