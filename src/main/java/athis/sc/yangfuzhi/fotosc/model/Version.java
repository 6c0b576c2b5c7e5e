/*
 * Serializable app version record: cache flag, update mode, version code, download URL and
 * description, all held as strings behind getters and setters.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;

public class Version implements Serializable{


    private String iscache;
    private String update_mode;


    public String getIscache() {
        return iscache;
    }

    public void setIscache(String iscache) {
        this.iscache = iscache;
    }

    /**
     * Returned as a String, so any numeric comparison needs parsing by the caller.
     */
    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Under a LOWER_CASE_WITH_UNDERSCORES Gson policy this camelCase field maps to version_code,
     * and downloadUrl maps to download_url.
     */
    private String versionCode;

    public String getUpdate_mode() {
        return update_mode;
    }

    public void setUpdate_mode(String update_mode) {
        this.update_mode = update_mode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String downloadUrl;
    private String description;

}
