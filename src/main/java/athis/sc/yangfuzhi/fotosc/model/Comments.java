/*
 * Serializable wrapper holding a list of Comment objects.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;
import java.util.List;

public class Comments implements Serializable {
    public List<Comment> comments;
}
