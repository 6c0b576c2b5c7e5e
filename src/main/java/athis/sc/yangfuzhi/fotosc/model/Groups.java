/*
 * Serializable wrapper holding a list of Group objects.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;
import java.util.List;

public class Groups implements Serializable {
    public List<Group> groups;
}
