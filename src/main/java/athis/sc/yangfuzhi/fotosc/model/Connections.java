/*
 * Serializable wrapper whose list holds further Connections of its own type.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;
import java.util.List;

public class Connections implements Serializable {
    public List<Connections> connections;
}
