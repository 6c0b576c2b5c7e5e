/*
 * Orders playlists in ascending natural order of their created_at values, by calling that value's
 * compareTo.
 */
package athis.sc.yangfuzhi.fotosc.util;

import athis.sc.yangfuzhi.fotosc.model.Playlist;

import java.util.Comparator;

/**
 * A comparator that compares Playlist by created at.
 */
public class PlaylistCreatedComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Playlist left = (Playlist)lhs;
        Playlist right = (Playlist)rhs;

        return left.getCreated_at().compareTo(right.getCreated_at());
    }
}
