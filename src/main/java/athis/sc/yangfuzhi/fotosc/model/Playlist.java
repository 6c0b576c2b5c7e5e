/*
 * Serializable playlist data, passed between screens as an Intent extra and listed in
 * FotoApplication's local, remote and cache lists. An id of -88 marks the cache playlist, which
 * PlayListActivity swaps for the application's own object.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names are the JSON keys. Local playlists keep created_at as epoch millis in text.
 */
public class Playlist implements Serializable {
    private int id;
    private String title;
    /**
     * May be null, which containsSelectedTrack checks for, while the track screen's count and
     * adapter expect a list.
     */
    private List<Track> tracks;
    private String artwork_url;
    private UserBean user;
    /**
     * Separate from the size of tracks; the track screen shows that size, not this value.
     */
    private int track_count;
    private String created_at;
    /**
     * Total length of the playlist, shown on the track screen through AppUtils.formatDuration.
     */
    private int duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public String getArtwork_url() {
        return artwork_url;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getTrack_count() {
        return track_count;
    }

    public void setTrack_count(int track_count) {
        this.track_count = track_count;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public static class UserBean implements Serializable {
        private String username;
        private String avatar_url;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
