package athis.sc.yangfuzhi.fotosc.comparator;

import athis.sc.yangfuzhi.fotosc.util.PlaylistPlaybackComparator;

/**
 * Playlists, most played tracks in total first.
 */
public class SecondaryAlternateComparator extends PlaylistPlaybackComparator {
}
