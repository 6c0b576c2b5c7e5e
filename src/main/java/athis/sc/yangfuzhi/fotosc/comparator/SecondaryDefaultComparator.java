package athis.sc.yangfuzhi.fotosc.comparator;

import athis.sc.yangfuzhi.fotosc.util.TrackPlaybackComparator;

/**
 * Tracks, most played first.
 */
public class SecondaryDefaultComparator extends TrackPlaybackComparator {
}
