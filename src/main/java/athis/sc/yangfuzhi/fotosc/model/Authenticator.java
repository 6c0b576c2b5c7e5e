/*
 * Serializable bundle of client credentials, grant type, redirect URI and authorization code.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;

public class Authenticator implements Serializable {
    public String client_id;
    public String client_secret;
    public String grant_type;
    public String redirect_uri;
    public String code;
}
