/*
 * Retrofit callback that, when the response has a body, passes its http_mp3_128_url value and the
 * captured track to DownloadLauncher.launch. Empty bodies and failures are ignored.
 */
package athis.sc.yangfuzhi.fotosc.utils;

import athis.sc.yangfuzhi.fotosc.model.SteamUrl;
import athis.sc.yangfuzhi.fotosc.model.Track;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class StreamUrlCallback implements Callback<SteamUrl> {
  final Track track;

  StreamUrlCallback(Track track) {
    this.track = track;
  }

  @Override public void onResponse(Call<SteamUrl> call, Response<SteamUrl> response) {
    if (response.body() != null) {
      DownloadLauncher.launch(response.body().getHttp_mp3_128_url(), track);
    }
  }

  @Override public void onFailure(Call<SteamUrl> call, Throwable t) {
  }
}
