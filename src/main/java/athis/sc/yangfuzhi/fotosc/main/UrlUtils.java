/*
 * Adds client_id after a "?", so the url must not already hold a query.
 */
package athis.sc.yangfuzhi.fotosc.main;

public class UrlUtils {
    public static String appendClientId(String url) {
        return url + "?client_id=YOUR_CLIENT_ID";
    }
}
