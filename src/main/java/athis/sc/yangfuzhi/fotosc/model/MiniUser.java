/*
 * Serializable compact user record: ids, kind, names, profile link, avatar URL and last-modified
 * time, all held as strings.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;

public class MiniUser implements Serializable {
    public String id;
    public String uri;
    public String last_modified;
    public String kind;
    public String permalink;
    public String username;
    public String permalink_url;
    public String avatar_url;
}
