/*
 * Orders playlists by the total playback count across all their tracks, largest first. An empty
 * track list counts as 0.
 */
package athis.sc.yangfuzhi.fotosc.util;

import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;

import java.util.Comparator;

/**
 * A comparator that compares Playlist by playback count.
 */
public class PlaylistPlaybackComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        int result = 0; // AKA equivalent
        Playlist left = (Playlist)lhs;
        Playlist right = (Playlist)rhs;

        int leftPlays = 0;
        for (Track t : left.getTracks()) {
            leftPlays += t.getPlayback_count();
        }
        int rightPlays = 0;
        for (Track t : right.getTracks()) {
            rightPlays += t.getPlayback_count();
        }

        // Example: totals 50 and 20 give -1, placing the left playlist first; equal totals give 0.
        if (leftPlays > rightPlays) {
            result = -1;
        } else if (leftPlays < rightPlays) {
            result = 1;
        }
        return result;
    }
}
