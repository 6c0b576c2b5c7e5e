package athis.sc.yangfuzhi.fotosc.comparator;

import athis.sc.yangfuzhi.fotosc.util.PlaylistLikesComparator;

/**
 * Playlists, most liked tracks in total first.
 */
public class TertiaryAlternateComparator extends PlaylistLikesComparator {
}
