/*
 * Orders tracks by likes count, most liked first. Tracks with equal counts compare as equal.
 */
package athis.sc.yangfuzhi.fotosc.util;

import athis.sc.yangfuzhi.fotosc.model.Track;

import java.util.Comparator;

/**
 * A comparator that compares Track by likes.
 */
public class TrackLikesComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Track left = (Track)lhs;
        Track right = (Track)rhs;

        int leftLikes = left.getLikes_count();
        int rightLikes = right.getLikes_count();

        // Returning -1 when the left track has more likes puts it earlier, so 12 likes sorts
        // before 5.
        if (leftLikes > rightLikes) {
            return -1;
        } else if (leftLikes < rightLikes) {
            return 1;
        } else {
            return 0;
        }
    }
}
