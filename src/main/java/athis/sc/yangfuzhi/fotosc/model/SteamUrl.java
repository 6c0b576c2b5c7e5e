/*
 * Serializable holder for four alternative stream URLs (HTTP, HLS, RTMP and preview), each read
 * and written through its own getter and setter.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;

public class SteamUrl implements Serializable{
    private String http_mp3_128_url;

    /**
     * The field names are already lower-case with underscores, so Gson's
     * LOWER_CASE_WITH_UNDERSCORES policy maps each one to an identical JSON key.
     */
    public String getHttp_mp3_128_url() {
        return http_mp3_128_url;
    }

    public void setHttp_mp3_128_url(String http_mp3_128_url) {
        this.http_mp3_128_url = http_mp3_128_url;
    }

    private String hls_mp3_128_url;
    private String rtmp_mp3_128_url;
    private String preview_mp3_128_url;

    public String getHls_mp3_128_url() {
        return hls_mp3_128_url;
    }

    public void setHls_mp3_128_url(String hls_mp3_128_url) {
        this.hls_mp3_128_url = hls_mp3_128_url;
    }

    public String getRtmp_mp3_128_url() {
        return rtmp_mp3_128_url;
    }

    public void setRtmp_mp3_128_url(String rtmp_mp3_128_url) {
        this.rtmp_mp3_128_url = rtmp_mp3_128_url;
    }

    public String getPreview_mp3_128_url() {
        return preview_mp3_128_url;
    }

    public void setPreview_mp3_128_url(String preview_mp3_128_url) {
        this.preview_mp3_128_url = preview_mp3_128_url;
    }





}
