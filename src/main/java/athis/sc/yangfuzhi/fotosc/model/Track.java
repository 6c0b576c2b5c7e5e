/*
 * Serializable track data, passed whole as PlayingActivity's track extra and held in playlists.
 * Every field but pro is read-only here; pro is written by ActivityHolder.save and polled each
 * second by PlayListActivity.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;

/**
 * Field names are the JSON keys. pro is local only: the download progress in percent (100 = done).
 */
public class Track implements Serializable {
    /**
     * Tracks are compared by this id, not by object, when checking whether a playlist already
     * holds one.
     */
    private int id;
    private String title;
    private User user;
    private String artwork_url;
    private int duration;
    private String stream_url;
    private String created_at;
    private int likes_count;
    private int playback_count;
    /**
     * A float, so progress keeps fractions of a percent: 4096 of 16384 bytes gives 25.0.
     */
    private float pro;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public User getUser() {
        return user;
    }

    public String getArtwork_url() {
        return artwork_url;
    }

    public int getDuration() {
        return duration;
    }

    public String getStream_url() {
        return stream_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public int getPlayback_count() {
        return playback_count;
    }

    public float getPro() {
        return pro;
    }

    public void setPro(float pro) {
        this.pro = pro;
    }
}
