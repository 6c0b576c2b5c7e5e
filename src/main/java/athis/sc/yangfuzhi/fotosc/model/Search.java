package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the found tracks under the JSON key collection.
 */
public class Search implements Serializable {
    private List<Track> collection;

    public List<Track> getCollection() {
        return collection;
    }
}
