/*
 * Serializable record of an app: id, URI, creator, and its external and permalink URLs.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;

public class CreatorApp implements Serializable {

    public String id;
    public String uri;
    public String creator;
    public String external_url;
    public String permalink_url;
}
