package athis.sc.yangfuzhi.fotosc.interfaces;

import android.media.MediaPlayer;

public interface MediaPlayerListener {
    /**
     * Receives the MediaPlayer once it is ready.
     */
    public void onPlayerReady(MediaPlayer player);
}
