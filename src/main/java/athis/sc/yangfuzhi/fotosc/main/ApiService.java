package athis.sc.yangfuzhi.fotosc.main;

import athis.sc.yangfuzhi.fotosc.model.Playlists;
import athis.sc.yangfuzhi.fotosc.model.Search;
import athis.sc.yangfuzhi.fotosc.model.SteamUrl;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.model.Tracks;
import athis.sc.yangfuzhi.fotosc.model.Version;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Paths are relative to the base URL of the RetrofitClient that created the service.
 */
public interface ApiService {

    /**
     * path names a file under the cdn base.
     */
    @GET
    Call<Version> getVersion(@Url String path);

    @GET("streams")
    Call<SteamUrl> getMp3Url(@QueryMap Map<String, String> params);

    @GET("search/playlists")
    Call<Playlists> getPlaylists(@QueryMap Map<String, String> params);

    @GET("search/tracks")
    Call<Search> search(@QueryMap Map<String, String> params);

    @GET("charts")
    Call<Tracks> getTracks(@QueryMap Map<String, String> params);

    /**
     * One page of a playlist's tracks as a bare JSON array: playlist_id, offset and limit.
     */
    @GET("tracks")
    Call<List<Track>> getTrackList(@QueryMap Map<String, String> params);
}
