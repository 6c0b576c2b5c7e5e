/*
 * Serializable token-endpoint reply; getType classifies it by which field is set.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;

public class AuthenticationResponse implements Serializable {

    public static final String ERROR = "error";
    public static final String TOKEN = "access_token";
    public static final String UNKNOWN = "unknown";

    public String access_token;
    public String scope;
    public String error;

    /**
     * The token takes precedence: with both access_token and error set, TOKEN is returned, and
     * with neither set, UNKNOWN.
     */
    public String getType() {
        if (access_token != null) {
            return TOKEN;
        } else if (error != null) {
            return ERROR;
        } else {
            return UNKNOWN;
        }
    }

}
