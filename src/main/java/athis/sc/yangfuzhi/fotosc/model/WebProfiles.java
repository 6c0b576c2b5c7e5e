/*
 * Serializable wrapper holding a list of WebProfile objects.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;
import java.util.List;

public class WebProfiles implements Serializable {
    public List<WebProfile> profiles;
}
