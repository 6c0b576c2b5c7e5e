/*
 * Binds one ranked track row: title, uploader, rank label, artwork and the add icon. A looping
 * now-playing animation is built once in the constructor. bind shows that animation in place of
 * the rank when the application reports this track as playing. All binding runs inside a try that
 * swallows any exception.
 */
package athis.sc.yangfuzhi.fotosc.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Track;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class TrackViewHolder extends BaseViewHolder {
    public TextView titleText;
    public TextView authorText;
    public TextView chartText;
    public LinearLayout moreLayout;
    public ImageView moreIcon;
    SimpleDraweeView image;
    SimpleDraweeView gifView;
    public TrackViewHolder(View view) {
        super(view);
        titleText = (TextView) view.findViewById(R.id.mTextViewTitle);
        authorText = (TextView) view.findViewById(R.id.mTextViewAuthor);
        chartText = (TextView) view.findViewById(R.id.mTextViewChart);
        moreLayout = (LinearLayout) view.findViewById(R.id.mLLwMore);
        moreIcon = (ImageView) view.findViewById(R.id.mIVmore);
        image = (SimpleDraweeView) view.findViewById(R.id.image);
        this.gifView = (SimpleDraweeView) view.findViewById(R.id.mIvGif);
                // The controller is built once per holder with autoplay on, so bind only switches
                // visibility.
                this.gifView.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse("res:///" + R.mipmap.now_playing)).setAutoPlayAnimations(true).build());
}
    /**
     * The track must be non-null for anything to be bound.
     */
    public void bind(Track track, int position) {
        // Any exception ends binding silently and leaves later fields as last bound.
        try {
            titleText.setText(track.getTitle());
            authorText.setText(track.getUser() == null ? "" : track.getUser().getUsername());
            // Position 0 is labeled Top; any other position shows its one-based rank, so position
            // 4 shows 5.
            if (position == 0) {
                chartText.setText("Top");
            } else {
                chartText.setText((position+1)+"");
            }
            // Compares the playing track id with the track id. The animation replaces the rank only
            // when they match and it is playing.
            int playingTrackId = FotoApplication.getInstance().getPlayingTrackId();
            boolean playing = FotoApplication.getInstance().isPlaying();
            if (playingTrackId == track.getId() && playing) {
                chartText.setVisibility(View.GONE);
                this.gifView.setVisibility(View.VISIBLE);
            } else {
                this.gifView.setVisibility(View.GONE);
                chartText.setVisibility(View.VISIBLE);
            }
            // An empty artwork url uses the bundled default image.
            if (TextUtils.isEmpty(track.getArtwork_url())) {
                image.setImageURI(Uri.parse("res:///" + R.mipmap.artwork_default));
            } else {
                image.setImageURI(Uri.parse( track.getArtwork_url()));
            }
            // Every row gets the add icon, whatever its playing state.
            moreIcon.setImageResource(R.drawable.add_selecter);
        }catch (Exception e) {
        }

    }

}
