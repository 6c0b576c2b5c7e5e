package athis.sc.yangfuzhi.fotosc.comparator;

import athis.sc.yangfuzhi.fotosc.util.PlaylistCreatedComparator;

/**
 * Playlists by created_at, newest first: PlaylistCreatedComparator's order reversed, as the New tab
 * shows tracks.
 */
public class PrimaryAlternateComparator extends PlaylistCreatedComparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return super.compare(rhs, lhs);
    }
}
