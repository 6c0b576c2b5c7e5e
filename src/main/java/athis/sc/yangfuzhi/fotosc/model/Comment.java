/*
 * Serializable comment on a track: ids, text, timestamp, creation time, URI and its author as a
 * MiniUser.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;

public class Comment implements Serializable {
    public String created_at;
    public String user_id;
    public String track_id;
    public String timestamp;
    public String body;
    public String id;
    public String uri;
    public MiniUser user;
}
