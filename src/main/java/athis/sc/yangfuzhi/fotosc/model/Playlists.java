/*
 * Serializable wrapper holding a collection list of Playlist objects.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;
import java.util.List;

public class Playlists implements Serializable {
    public List<Playlist> collection;
}
