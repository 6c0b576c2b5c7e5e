/*
 * Binds one row of a playlist list in which position 0 is a fixed "create" entry showing the add
 * image and no count. Every later position shows a playlist's title, its track count and its
 * artwork, or a default image.
 */
package athis.sc.yangfuzhi.fotosc.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.model.Playlist;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class AddViewHolder extends BaseViewHolder {
    public TextView countText;
    public TextView titleText;
    public ImageView image;

    public AddViewHolder(View view) {
        super(view);
        titleText = (TextView) view.findViewById(R.id.mTextViewTitle);
        countText = (TextView) view.findViewById(R.id.mTextVieCount);
        image = (ImageView) view.findViewById(R.id.image);
    }

    /**
     * At position 0 the playlist is never read, so it may be null there. At any other position the
     * playlist and its track list must be non-null.
     */
    public void bind(Playlist playlist, int position, Context context) {
            if (position == 0) {
                titleText.setText(getString(context,R.string.create));
                countText.setVisibility(View.GONE);
                image.setImageResource(R.mipmap.add);
            } else {
                // Visibility is reset here because a recycled row may have been the create row,
                // which hides the count.
                countText.setVisibility(View.VISIBLE);
                titleText.setText(playlist.getTitle());
                // The count and the tracks string are joined with no separator, so any spacing has
                // to come from the resource.
                countText.setText(playlist.getTracks().size()+ getString(context,R.string.tracks));

            String artworkUrl = playlist.getArtwork_url();
            // A null or empty artwork url falls back to the bundled default image.
            if (TextUtils.isEmpty(artworkUrl)) {
                image.setImageResource(R.mipmap.defaultimage);
            } else {
                image.setImageURI(Uri.parse(artworkUrl));
            }
        }
    }
    private String getString(Context context,int id) {
        return context.getResources().getString(id);
    }
}
