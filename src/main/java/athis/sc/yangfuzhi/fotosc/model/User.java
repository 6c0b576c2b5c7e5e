/*
 * Author of a track; a null user shows as an empty author line on the now-playing screen.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;

public class User implements Serializable {
    private String username;

    public String getUsername() {
        return username;
    }
}
