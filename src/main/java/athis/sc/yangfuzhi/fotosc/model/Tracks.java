package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;
import java.util.List;

/**
 * A chart: each entry of collection holds its track under the JSON key track.
 */
public class Tracks implements Serializable {
    private List<CollectionBean> collection;

    public List<CollectionBean> getCollection() {
        return collection;
    }

    public static class CollectionBean implements Serializable {
        private Track track;

        public Track getTrack() {
            return track;
        }
    }
}
