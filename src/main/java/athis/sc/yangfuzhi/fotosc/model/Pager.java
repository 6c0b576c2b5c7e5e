/*
 * Generic page of results: the items in collection plus next_href for the following page.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;
import java.util.List;

public class Pager<T> implements Serializable {
    public List<T> collection;
    public String next_href;
}
