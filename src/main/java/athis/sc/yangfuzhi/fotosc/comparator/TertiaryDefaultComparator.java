package athis.sc.yangfuzhi.fotosc.comparator;

import athis.sc.yangfuzhi.fotosc.util.TrackLikesComparator;

/**
 * Tracks, most liked first.
 */
public class TertiaryDefaultComparator extends TrackLikesComparator {
}
