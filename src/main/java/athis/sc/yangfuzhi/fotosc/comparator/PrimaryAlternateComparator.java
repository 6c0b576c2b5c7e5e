package athis.sc.yangfuzhi.fotosc.comparator;

import athis.sc.yangfuzhi.fotosc.util.PlaylistCreatedComparator;

/**
 * Playlists by created_at, newest first.
 */
public class PrimaryAlternateComparator extends PlaylistCreatedComparator {
}
