/*
 * Serializable token record with its kind, resource URI and own URI.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;

public class SecretToken implements Serializable {
    public String kind;
    public String resource_uri;
    public String uri;
    public String token;
}
