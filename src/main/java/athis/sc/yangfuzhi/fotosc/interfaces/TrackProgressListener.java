/*
 * Callback receiving playback progress, duration, the playing flag and the current Track.
 */
package athis.sc.yangfuzhi.fotosc.interfaces;

import athis.sc.yangfuzhi.fotosc.model.Track;

public interface TrackProgressListener {
    public void onTrackProgress(float progress, float duration, boolean isPlaying, Track track);
}
