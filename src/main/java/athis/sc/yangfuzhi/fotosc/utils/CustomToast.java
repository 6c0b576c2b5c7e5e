package athis.sc.yangfuzhi.fotosc.utils;

import android.content.Context;
import android.widget.Toast;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/**
 * Long toast shown after the store page was opened for rating.
 */
public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
        setView(makeText(context, R.string.rate_toast, LENGTH_LONG).getView());
        setDuration(LENGTH_LONG);
    }
}
