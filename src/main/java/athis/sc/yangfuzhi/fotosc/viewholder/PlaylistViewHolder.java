/*
 * Binds a remote playlist row: title, owner name, declared track count and artwork. A looping
 * now-playing animation is built once in the constructor. bind then shows that animation in place
 * of the play icon when the application reports this playlist as playing. Artwork falls back from
 * the playlist to its first track, then to the user avatar, then to a bundled image.
 */
package athis.sc.yangfuzhi.fotosc.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class PlaylistViewHolder extends BaseViewHolder {
    public TextView titleText;
    public ImageView playIcon;
    public TextView authorText;
    public ImageView image;
    public TextView playCountText;
    public ImageView moreIcon;
    private SimpleDraweeView gifView;


    public PlaylistViewHolder(View view) {
        super(view);
        titleText = (TextView) view.findViewById(R.id.mTextViewTitle);
        playIcon = (ImageView) view.findViewById(R.id.mImageviewPlay);
        authorText = (TextView) view.findViewById(R.id.mTextViewAuthor);
        image = (ImageView) view.findViewById(R.id.image);
        playCountText = (TextView) view.findViewById(R.id.mTextViewPlayCount);
        moreIcon = (ImageView) view.findViewById(R.id.mImageviewMore);
        this.gifView = (SimpleDraweeView) view.findViewById(R.id.mIvGif);
                // The animation controller is set once per holder, with autoplay on, so bind only
                // toggles visibility and never rebuilds it.
                this.gifView.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse("res:///" + R.mipmap.now_playing)).setAutoPlayAnimations(true).build());
    }

    public void bind(Playlist playlist, int position, Context context) {
        titleText.setText(playlist.getTitle());
        // A missing user shows an empty author instead of throwing.
        String username = playlist.getUser() == null ? "" : playlist.getUser().getUsername();
        authorText.setText(username);
        // This uses the playlist's declared track count, not the size of its track list, so it can
        // show a number even when no tracks are loaded.
        playCountText.setText(playlist.getTrack_count()
                + " " + context.getResources().getString(R.string.tracks));
        String url = playlist.getArtwork_url();
        // Fallback order: playlist artwork, then the first track's artwork, then the user avatar.
        // An empty result uses the bundled default.
        if (TextUtils.isEmpty(url)) {
            if (playlist.getTracks() != null && playlist.getTracks().size() > 0) {
                url = playlist.getTracks().get(0).getArtwork_url();
            } else if (playlist.getUser() != null) {
                url = playlist.getUser().getAvatar_url();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            image.setImageURI(Uri.parse(url));
        } else {

            image.setImageURI(Uri.parse("res:///" + R.mipmap.artwork_default));
        }
        int playingPlaylistId = FotoApplication.getInstance().getPlayingPlaylistId();
        boolean playing = FotoApplication.getInstance().isPlaying();
        // The animation replaces the play icon only when the playing playlist id equals this
        // playlist's id and it is playing.
        if (playingPlaylistId == playlist.getId() && playing) {
            playIcon.setVisibility(View.GONE);
            this.gifView.setVisibility(View.VISIBLE);
        } else {
            this.gifView.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
        }
        // The same icon is set on every row, whatever its state.
        moreIcon.setImageResource(R.mipmap.addplaylist);

    }
}
