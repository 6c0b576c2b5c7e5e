/*
 * Binds a saved-playlist row: title, track count, artwork and a delete icon. A playlist whose
 * title equals the cache string is treated as the cache playlist. For that row the more layout is
 * hidden, and a badge counts the cached tracks whose file holder.exists does not find. Artwork
 * falls back from the playlist to its first track, then to the user avatar, then to a bundled
 * image.
 */
package athis.sc.yangfuzhi.fotosc.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.utils.ActivityHolder;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class LocalPlaylistHolder extends BaseViewHolder {
    public TextView titleText;
    public TextView authorText;
    public LinearLayout moreLayout;
    public ImageView moreIcon;
    public ImageView image;
    public TextView badgeText;

    public LocalPlaylistHolder(View view) {
        super(view);
        titleText = (TextView) view.findViewById(R.id.mTextViewTitle);
        authorText = (TextView) view.findViewById(R.id.mTextViewAuthor);
        moreLayout = (LinearLayout) view.findViewById(R.id.mLLwMore);
        moreIcon = (ImageView) view.findViewById(R.id.mIVmore);
        image = (ImageView) view.findViewById(R.id.image);
        badgeText = ((TextView) view.findViewById(R.id.mTextViewAD));
    }

    /**
     * The playlist must be non-null, because its title is read before any check.
     */
    public void bind(Playlist playlist, int position, Context context) {

        // Matching is by title text alone, so a user playlist named the same as the cache string
        // is treated as the cache row.
        if (FotoApplication.getInstance().getResources().getString(R.string.cache).equals(playlist.getTitle())) {
            moreLayout.setVisibility(View.GONE);
            ActivityHolder holder = new ActivityHolder();
            // This requires the cache list to have at least one entry with a non-null track list;
            // an empty list makes get(0) throw.
            List<Track> tracks = FotoApplication.getInstance().getCachePlaylists().get(0).getTracks();
            if (tracks.size() == 0) {
                badgeText.setVisibility(View.INVISIBLE);
            } else {
                // Count the cached tracks whose file is no longer present
                int missingCount = 0;
                for (Track track : tracks) {
                    // The name checked is AppUtils.md5 of the id's decimal string. This is the
                    // same key that PlaylistViewItemHolder uses when it picks the recache icon.
                    if (!holder.exists(AppUtils.md5(track.getId() + ""))) {
                        missingCount++;
                    }
                }
                // The badge stays hidden when every cached file is found. For example, five tracks
                // with two files absent shows 2 on the num background.
                if (missingCount == 0) {
                    badgeText.setVisibility(View.INVISIBLE);
                } else {
                    badgeText.setVisibility(View.VISIBLE);
                    badgeText.setText(missingCount + "");
                    badgeText.setBackgroundResource(R.mipmap.num);
                }
            }
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            badgeText.setVisibility(View.INVISIBLE);
        }
        titleText.setText(playlist.getTitle());
        // A null track list counts as 0, so the row shows the same text as an empty list.
        if (playlist.getTracks() == null) {
            authorText.setText("0"+context.getResources().getString(R.string.tracks));
        } else {
            authorText.setText(playlist.getTracks().size()+context.getResources().getString(R.string.tracks));
        }
        String url = playlist.getArtwork_url();
        // An empty playlist url is replaced by the first track's artwork, or by the user avatar
        // when there are no tracks. A url that is still empty, including an empty first-track url,
        // falls through to the bundled default.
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
        // Every row gets the delete icon, including the cache row, whose more layout is hidden
        // above.
        moreIcon.setImageResource(R.drawable.delete_selecter);
    }
}
