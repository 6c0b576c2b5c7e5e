package athis.sc.yangfuzhi.fotosc.interfaces;

import android.media.MediaPlayer;

public interface MediaPlayerListener {
    /**
     * Receives the MediaPlayer each time progress is reported.
     */
    public void onProgress(MediaPlayer player);
}
