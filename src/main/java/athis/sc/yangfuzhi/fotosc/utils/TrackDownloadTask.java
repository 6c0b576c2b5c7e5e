/*
 * Downloads a track from a URL on whichever thread runs it, keyed by the MD5 of the track id. Any
 * entry already saved under that key is deleted first. On HTTP 200, the response stream and
 * content length go to ActivityHolder.save, and every exception is swallowed.
 */
package athis.sc.yangfuzhi.fotosc.utils;

import athis.sc.yangfuzhi.fotosc.model.Track;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class TrackDownloadTask implements Runnable {
  final Track track;
  final String url;

  TrackDownloadTask(Track track, String url) {
    this.track = track;
    this.url = url;
  }

  @Override public void run() {
    ActivityHolder holder = new ActivityHolder();
    String key = AppUtils.md5(track.getId() + "");
    if (holder.exists(key)) {
      holder.delete(key);
    }
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      InputStream is = connection.getInputStream();
      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        int length = connection.getContentLength();
        holder.save(key, is, track, length);
      }
    } catch (Exception ignored) {
      // Nothing to do
    }
  }
}
