package athis.sc.yangfuzhi.fotosc.utils;

import athis.sc.yangfuzhi.fotosc.model.Track;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the track from url and stores it under the MD5 of the track id.
 */
final class TrackDownloadTask implements Runnable {
  final Track track;
  final String url;

  TrackDownloadTask(Track track, String url) {
    this.track = track;
    this.url = url;
  }

  @Override public void run() {
    ActivityHolder holder = new ActivityHolder();
    String md5 = AppUtils.md5(track.getId() + "");
    // Any old copy is removed before fetching, so a failed download leaves no stored copy.
    if (holder.exists(md5)) {
      holder.delete(md5);
    }
    try {
      URL url1 = new URL(url);
      HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
      InputStream is = connection.getInputStream();
      // Only a 200 response is saved; the length is -1 when the server sends none.
      if (connection.getResponseCode() == 200) {
        int length = connection.getContentLength();
        holder.save(md5, is, track, length);
      }
    } catch (Exception ignored) {
      // Nothing to do
    }
  }
}
