package athis.sc.yangfuzhi.fotosc.utils;

import android.text.TextUtils;

import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.main.UrlUtils;
import athis.sc.yangfuzhi.fotosc.model.Track;

import java.util.HashMap;

/**
 * Starts caching a track into ActivityHolder on a new thread.
 */
public class DownloadLauncher {

    public static void launch(String url, Track track) {
        new Thread(new TrackDownloadTask(track, url)).start();
    }

    /**
     * Without a stream_url the mp3 URL is asked for first, as MusicPlayerService does;
     * StreamUrlCallback then launches the download.
     */
    public static void launch(Track track) {
        if (TextUtils.isEmpty(track.getStream_url())) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("client_id", "YOUR_STREAM_CLIENT_ID");
            params.put("app_version", "" + AppUtils.getAppVersionCode(FotoApplication.getInstance()));
            FotoApplication.getInstance().getTrackApi("" + track.getId()).getMp3Url(params).enqueue(new StreamUrlCallback(track));
        } else {
            launch(UrlUtils.appendClientId(track.getStream_url()), track);
        }
    }
}
