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

        // The operands are swapped, so playlists sort newest first, as TrackCreatedComparator does.
        return right.getCreated_at().compareTo(left.getCreated_at());
    }
}
