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
 * Holds app-wide state: the shared API clients, playlists, indexes, shuffle flag and playback
 * state.
 */
public class FotoApplication extends Application {
    static FotoApplication instance;
    private List<Playlist> savedPlaylists = new ArrayList<>();
    private List<Playlist> recentPlaylists = new ArrayList<>();


    /**
     *  the Retrofit.
     */
    ApiService soundCloudApi;
    ApiService cdnApi;
    ApiService trackApi;
    MusicPlayerService musicPlayerService;

    /**
     * Stays Retrieving until setPlaybackState is called.
     */
    private PlaybackState playbackState = PlaybackState.Retrieving;
    /**
     * Returns 0 until onCreate has stored the screen density.
     */
    public float getDensity() {
        return density;
    }

    private float density;

    public List<Playlist> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<Playlist> playlists) {
        // Stores the given list itself, not a copy, so later changes by the caller show here.
        this.playlists = playlists;
    }

    private List<Playlist> playlists = new ArrayList<>();

    public boolean isShuffleEnabled() {
        return shuffleEnabled;
    }

    public void setShuffleEnabled(boolean shuffleEnabled) {
        this.shuffleEnabled = shuffleEnabled;
    }

    boolean shuffleEnabled = false;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * selectedIndex starts at 0; currentIndex also defaults to 0.
     */
    int selectedIndex = 0;
    int currentIndex;

    private List<Integer> playedIndexes = new ArrayList<>();



    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK setup below, so code run during that setup can reach getInstance;
        // before onCreate getInstance returns null.
        instance = this;

        //flurry 初始化设置
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, getResources().getString(R.string.flurry_key));  //设置appkey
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

        // Cached once here; getDensity reads this value.
        density = AppUtils.getDisplayMetrics2().density;
        NativeAdViewManager.getInstance().init(this, 0,getResources().getString(R.string.facebook_update));

    }

    public static FotoApplication getInstance() {
        return instance;
    }

    /**
     * Built on first call and reused afterwards.
     */
    public ApiService getSoundCloudApi() {

        if (soundCloudApi == null) {
            soundCloudApi = new RetrofitClient("https://api-v2.soundcloud.com/").getApiService();
        }
        return soundCloudApi;
    }

    /**
     * Built on first call and reused afterwards.
     */
    public ApiService getCdnApi()
    {
        if (cdnApi == null) {
            cdnApi = new RetrofitClient("http://cdn.app.example/mobiledev/").getApiService();
        }
        return cdnApi;
    }

    /**
     * The client whose getTrackList pages a playlist's tracks: the same cached one as the charts
     * and searches.
     */
    public ApiService getTrackListUrl() {
        return getSoundCloudApi();
    }



    public List<Playlist> getSavedPlaylists() {
        return savedPlaylists;
    }

    public void setSavedPlaylists(List<Playlist> savedPlaylists) {
        this.savedPlaylists = savedPlaylists;
    }

    public List<Playlist> getRecentPlaylists() {
        return recentPlaylists;
    }

    public void setRecentPlaylists(List<Playlist> recentPlaylists) {
        this.recentPlaylists = recentPlaylists;
    }

    /**
     * Builds a new client on every call, because the track id is part of the base URL. The
     * trailing "/" is needed, as Retrofit rejects base URLs without it. It overwrites trackApi
     * each time.
     */
    public ApiService getTrackApi(String trackId)
    {

        trackApi = new RetrofitClient("https://api.soundcloud.com/i1/tracks/" + trackId + "/").getApiService();
        return trackApi;
    }

    public MusicPlayerService getMusicPlayerService() {
        // Asks MusicPlayerService for its running instance only while none is stored; a stored
        // service is kept until setMusicPlayerService replaces it.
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

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }
}
