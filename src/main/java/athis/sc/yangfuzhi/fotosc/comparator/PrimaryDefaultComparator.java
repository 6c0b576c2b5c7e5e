package athis.sc.yangfuzhi.fotosc.comparator;

import athis.sc.yangfuzhi.fotosc.util.TrackCreatedComparator;

/**
 * Tracks, newest first.
 */
public class PrimaryDefaultComparator extends TrackCreatedComparator {
}
