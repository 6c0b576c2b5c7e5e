/*
 * Orders playlists by the total likes across all their tracks, largest total first. A playlist
 * with no tracks counts as 0.
 */
package athis.sc.yangfuzhi.fotosc.util;

import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;

import java.util.Comparator;

/**
 * A comparator that compares Playlist by total track likes, most first.
 */
public class PlaylistLikesComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        int result = 0; // AKA equivalent
        Playlist left = (Playlist)lhs;
        Playlist right = (Playlist)rhs;

        int leftLikes = 0;
        for (Track t : left.getTracks()) {
            leftLikes += t.getLikes_count();
        }
        int rightLikes = 0;
        for (Track t : right.getTracks()) {
            rightLikes += t.getLikes_count();
        }

        // Example: totals 7 and 10 give 1, so the left playlist sorts after the right; equal
        // totals give 0.
        if (leftLikes > rightLikes) {
            result = -1;
        } else if (leftLikes < rightLikes) {
            result = 1;
        }
        return result;
    }
}
