/*
 * Process-wide singleton that onCreate stores in a static field and then uses to initialize
 * Flurry, Crashlytics, the Facebook SDK, Fresco and the native ad manager. Other code reads shared
 * state through getInstance(): the playlist lists, the playing flag and ids, the playback state
 * and the screen density. API clients are created on demand. The SoundCloud and CDN clients are
 * cached after first use, while the per-track client is rebuilt on every call because its base URL
 * embeds the track id. getInstance() returns null until onCreate has run.
 */
package athis.sc.yangfuzhi.fotosc.main;

import android.app.Application;

import athis.sc.yangfuzhi.fotosc.ads.NativeAdViewManager;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.playback.PlaybackState;
import athis.sc.yangfuzhi.fotosc.service.MusicPlayerService;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.flurry.android.FlurryAgent;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/**
 * Holds app-wide state: the shared API clients, playlists, the playing ids, the playing flag and
 * playback state.
 */
public class FotoApplication extends Application {
    static FotoApplication instance;
    private List<Playlist> localPlaylists = new ArrayList<>();
    private List<Playlist> remotePlaylists = new ArrayList<>();


    /**
     *  the Retrofit.
     */
    ApiService soundCloudApi;
    ApiService cdnApi;
    ApiService trackApi;
    MusicPlayerService musicPlayerService;

    /**
     * Starts as Retrieving until setPlaybackState changes it.
     */
    private PlaybackState playbackState = PlaybackState.Retrieving;
    public float getDensity() {
        return density;
    }

    /**
     * Read from display metrics in onCreate; 0f until then.
     */
    private float density;

    public List<Playlist> getCachePlaylists() {
        return cachePlaylists;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through getCachePlaylists.
     */
    public void setCachePlaylists(List<Playlist> cachePlaylists) {
        this.cachePlaylists = cachePlaylists;
    }

    private List<Playlist> cachePlaylists = new ArrayList<>();

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    boolean playing = false;

    public int getPlayingTrackId() {
        return playingTrackId;
    }

    public void setPlayingTrackId(int playingTrackId) {
        this.playingTrackId = playingTrackId;
    }

    public int getPlayingPlaylistId() {
        return playingPlaylistId;
    }

    public void setPlayingPlaylistId(int playingPlaylistId) {
        this.playingPlaylistId = playingPlaylistId;
    }

    /**
     * playingPlaylistId starts at 0; playingTrackId also defaults to 0.
     */
    int playingPlaylistId = 0;
    int playingTrackId;

    private List<Integer> playedIndexes = new ArrayList<>();



    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        //flurry 初始化设置
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, getResources().getString(R.string.flurry_key));  //设置appkey
        // Flurry resumes the previous session if the app returns within 90 * 1000 = 90000 ms.
        FlurryAgent.setContinueSessionMillis(90 * 1000L);
        FlurryAgent.setCaptureUncaughtExceptions(false);
        FlurryAgent.logEvent("musicAPPSTART");
        Fabric.with(this, new Crashlytics());


        /**
         * Facebook  初始化
         */
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        /**
         * Picture initialize
         */
        Fresco.initialize(this);

        // Computed once here; getDensity returns this cached value afterward.
        density = AppUtils.getDisplayMetrics().density;
        NativeAdViewManager.getInstance().init(this, 0,getResources().getString(R.string.facebook_update));

    }

    public static FotoApplication getInstance() {
        return instance;
    }

    public ApiService getSoundCloudApi() {

        // Built on the first call and returned unchanged afterward.
        if (soundCloudApi == null) {
            soundCloudApi = new RetrofitClient("https://api-v2.soundcloud.com/").getApiService();
        }
        return soundCloudApi;
    }

    public ApiService getCdnApi()
    {
        // Same lazy pattern as getSoundCloudApi, against the CDN base URL.
        if (cdnApi == null) {
            cdnApi = new RetrofitClient("http://cdn.app.example/mobiledev/").getApiService();
        }
        return cdnApi;
    }



    public List<Playlist> getLocalPlaylists() {
        return localPlaylists;
    }

    public void setLocalPlaylists(List<Playlist> localPlaylists) {
        this.localPlaylists = localPlaylists;
    }

    public List<Playlist> getRemotePlaylists() {
        return remotePlaylists;
    }

    public void setRemotePlaylists(List<Playlist> remotePlaylists) {
        this.remotePlaylists = remotePlaylists;
    }

    public ApiService getTrackApi(String trackId)
    {

        // Rebuilt on each call because the track id is part of the base URL; e.g. id 42 yields a
        // base ending in "/tracks/42/", and the field keeps only the latest client.
        trackApi = new RetrofitClient("https://api.soundcloud.com/i1/tracks/" + trackId + "/").getApiService();
        return trackApi;
    }

    public MusicPlayerService getMusicPlayerService() {
        // Falls back to the service's own running instance when none was set; a null result is not
        // cached, so later calls try again.
        if (musicPlayerService == null)
            musicPlayerService = MusicPlayerService.getRunningInstance();

        return musicPlayerService;
    }

    public void setMusicPlayerService(MusicPlayerService musicPlayerService) {
        this.musicPlayerService = musicPlayerService;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    /**
     * Replaces the state with no transition checks.
     */
    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }
}
