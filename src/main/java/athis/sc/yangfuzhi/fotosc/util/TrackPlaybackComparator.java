/*
 * Orders tracks by playback count, most played first. Tracks with equal counts compare as equal.
 */
package athis.sc.yangfuzhi.fotosc.util;

import athis.sc.yangfuzhi.fotosc.model.Track;

import java.util.Comparator;

/**
 * A comparator that compares Track by playback count.
 */
public class TrackPlaybackComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Track left = (Track)lhs;
        Track right = (Track)rhs;

        int leftCount = left.getPlayback_count();
        int rightCount = right.getPlayback_count();

        // Returning -1 when the left count is higher puts it earlier, so 300 plays sort before 40.
        if (leftCount > rightCount) {
            return -1;
        } else if (leftCount < rightCount) {
            return 1;
        } else {
            return 0;
        }
    }
}
