/*
 * Serializable external profile link with service, title, URL, kind, id, username and creation
 * time, all in private fields.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;

public class WebProfile implements Serializable {
    private String service;
    private String title;
    private String url;
    private String kind;
    private String id;
    private String username;
    private String created_at;
}
