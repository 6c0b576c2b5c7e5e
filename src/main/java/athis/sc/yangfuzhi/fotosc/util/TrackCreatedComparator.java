/*
 * Orders tracks in descending natural order of created_at, because the right track's value is
 * compared to the left's.
 */
package athis.sc.yangfuzhi.fotosc.util;

import athis.sc.yangfuzhi.fotosc.model.Track;

import java.util.Comparator;

/**
 * A comparator that compares Track by created at.
 */
public class TrackCreatedComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Track left = (Track)lhs;
        Track right = (Track)rhs;

        return right.getCreated_at().compareTo(left.getCreated_at());
    }
}
