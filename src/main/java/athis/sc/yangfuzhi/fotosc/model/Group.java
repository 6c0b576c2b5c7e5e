/*
 * Serializable group record with only private fields and no accessors: id, name, links, artwork,
 * descriptions, creator and creation time.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;

public class Group implements Serializable {
    private String id;
    private String uri;
    private String name;
    private String permalink;
    private String permalink_url;
    private String artwork_url;
    private String description;
    private MiniUser creator;
    private String created_at;
    private String short_description;

}
