/*
 * Callback for taps on list rows, with separate methods for Track and Playlist items, each given
 * the view and position.
 */
package athis.sc.yangfuzhi.fotosc.interfaces;

import android.view.View;

import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;

public interface ItemClickListener {
    void onTrackClick(final View view, final int position, Track item);

    void onPlaylistClick(final View view, final int position, Playlist item);
}
