/*
 * Plays a list of tracks through one MediaPlayer as a sticky started service, driven by action
 * strings in start intents that come from the app and from its own notification buttons. playIndex
 * broadcasts the chosen track, resets the player through initPlayer, and calls
 * prepareCurrentTrack. That method either prepares a cached file or a stream url right away, or
 * posts an Mp3UrlTask on the handler, where PlayerHandler's message 5 later stores the url and
 * calls prepareSource. prepareAsync ends in onPrepared, which starts playback via togglePlayPause,
 * and onCompletion caches the track and advances with playNext. Fields such as playState,
 * streamUrl, mediaPlayer and handler are package-visible so that PlayerHandler, ProgressRunnable
 * and PlayerProgressListener can read and change them.
 */
package athis.sc.yangfuzhi.fotosc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import athis.sc.yangfuzhi.fotosc.activity.PlayingActivity;
import athis.sc.yangfuzhi.fotosc.interfaces.MediaPlayerListener;
import athis.sc.yangfuzhi.fotosc.loader.Mp3UrlTask;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.main.UrlUtils;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.playback.PlaybackState;
import athis.sc.yangfuzhi.fotosc.utils.ActivityHolder;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;
import athis.sc.yangfuzhi.fotosc.utils.DownloadLauncher;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class MusicPlayerService extends Service implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	/**
	 * Set in onCreate and again on every onStartCommand. getInstance and getRunningInstance return
	 * it, PlayerHandler uses it as a Toast context, and it is null until the service is first
	 * created.
	 */
	static MusicPlayerService instance;
	private final IBinder binder = new PlayerBinder(this);
	private FotoApplication app;

	MediaPlayer mediaPlayer = null;
	String streamUrl;
	/**
	 * -1 means no track has been chosen yet. onCompletion tests for it after an error to start
	 * from track 0.
	 */
	private int currentIndex = -1;
	private Track currentTrack;
	/**
	 * Starts as Retrieving. initPlayer and prepareSource set Preparing, togglePlayPause sets
	 * Playing or Paused, onCompletion sets Stopped and onError sets Error. Whether it equals
	 * Playing decides if togglePlayPause pauses or starts.
	 */
	PlaybackState playState = PlaybackState.Retrieving;
	private String trackTitle;
	private String trackAuthor;
	private Playlist playlist;

	private NotificationManager notificationManager;
	private List<Track> tracks;
	private Mp3UrlTask streamUrlRequest;
	/**
	 * Read only on auto-advance. 0 steps through the list with wrap-around and 2 picks a random
	 * other track. Any other value leaves currentIndex unchanged, so the finished track is played
	 * again.
	 */
	private int playMode = 0;
	/**
	 * Set only by onCompletion. playNext and playPrevious read it and clear it after calling
	 * playIndex, so later manual skips step in order.
	 */
	private boolean autoAdvance = false;
	private Notification notification = null;
	private RemoteViews notificationViews;
	private int playIcon = android.R.drawable.ic_media_play;
	private int pauseIcon = android.R.drawable.ic_media_pause;
	MediaPlayerListener progressListener;
	/**
	 * Makes startForeground run once; later notifications only replace the posted one.
	 */
	private boolean foregroundStarted = false;
	Runnable progressRunnable = new ProgressRunnable(this);
	/**
	 * Created with the service on the main thread. Both the progress loop and the stream url task
	 * run on it, and stop removes both from it.
	 */
	Handler handler = new PlayerHandler(this);

	public MusicPlayerService getInstance() {
		return instance;
	}

	/**
	 * reset returns an existing player to its idle state so that a new data source can be set; a
	 * new player is created only when none exists.
	 */
	public MediaPlayer obtainPlayer() {

		if (mediaPlayer != null) {
			mediaPlayer.reset();
		} else {
			mediaPlayer = new MediaPlayer();
		}

		return mediaPlayer;
	}

	@Override
	public void onCreate() {
		instance = this;
		app = FotoApplication.getInstance();
		app.setMusicPlayerService(instance);
		tracks = new ArrayList<Track>();

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which is what a sticky restart delivers, is treated as an init request.
		instance = this;
		app = FotoApplication.getInstance();
		app.setMusicPlayerService(instance);

		String action = intent == null ? "musicINIT_PLAYER" : intent.getAction();
		EventLogger.logEvent("******music" + action);
		switch (action) {
		case "musicINIT_PLAYER":
			EventLogger.logEventWithParam("init", action);
			initPlayer();
			break;
		case "musicPLAY":
			EventLogger.logEventWithParam("play", action);
			// prepareCurrentTrack prepares the source itself, or once the stream url comes back.
			prepareCurrentTrack();
			break;
		case "musicPAUSE":
			EventLogger.logEventWithParam("pause", action);
			togglePlayPause();
			break;
		case "musicNEXT":
			EventLogger.logEventWithParam("next", action);
			playNext();
			break;
		case "musicPREVIOUS":
			EventLogger.logEventWithParam("pre", action);
			playPrevious();
			break;
		// stop is called only while playing. After release, mediaPlayer is nulled so that a later
		// togglePlayPause rebuilds it through initPlayer. The progress loop and any pending url
		// request are removed before the service leaves the foreground with its notification
		// removed and stops itself.
		case "musicSTOP":
			if (mediaPlayer != null) {
				if (playState.equals(PlaybackState.Playing)) {
					mediaPlayer.stop();
				}

				mediaPlayer.release();
			}
			mediaPlayer = null;
			handler.removeCallbacks(progressRunnable);
			handler.removeCallbacks(streamUrlRequest);
			EventLogger.logEventWithParam("stop", action);
			stopForeground(true);
			stopSelf();
			break;
		// Forwards to UpdateService. UpdateService.onDestroy sends musicUPDATE back here, so this
		// case starts it again.
		case "musicUPDATE":
			AppUtils.startServiceAction(this, "musicUPDATE", UpdateService.class);
			break;
		}
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Registers this service as the prepared, error, buffering and completion listener and creates
	 * a fresh PlayerProgressListener. The stream type is set while the player is idle. This must
	 * run before prepareSource, which uses mediaPlayer without a null check.
	 */
	private void initPlayer() {
		mediaPlayer = obtainPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		progressListener = new PlayerProgressListener(this);

		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		playState = PlaybackState.Preparing;

	}

	public Playlist getPlaylist() {
		return playlist;
	}

	/**
	 * Does nothing when the list is empty. An index past the end wraps to 0, so with 3 tracks
	 * index 5 plays track 0. The cache key is the md5 of the track id. A cached file is played
	 * from the cache directory plus that key. Otherwise an empty stream url sends a url request,
	 * and a present one gets the client id appended and is prepared at once.
	 */
	private void prepareCurrentTrack() {

		try {

			if (tracks.size() > 0) {
				if (currentIndex > tracks.size() - 1) {
					currentIndex = 0;
				}

				currentTrack = tracks.get(currentIndex);
				trackTitle = currentTrack.getTitle();
				if (currentTrack.getUser() != null) {
					trackAuthor = currentTrack.getUser().getUsername();
				}

				ActivityHolder activityHolder = new ActivityHolder();
				String key = AppUtils.md5("" + currentTrack.getId());
				boolean isCached = activityHolder.exists(key);
				EventLogger.logEventWithParam("$$$$$$$", "" + isCached);
				if (isCached) {

					// The progress loop is started here only for cached files. ProgressRunnable
					// then reposts itself every second.
					handler.postDelayed(progressRunnable, 0);
					streamUrl = activityHolder.getCacheDirectory() + key;
					prepareSource();
				} else {
					if (TextUtils.isEmpty(currentTrack.getStream_url())) {
						streamUrlRequest = new Mp3UrlTask(getInstance(),
								handler, app.getTrackApi(""
										+ currentTrack.getId()));
						streamUrlRequest.setParams(buildRequestParams());
						handler.postDelayed(streamUrlRequest, 0);
					} else {
						streamUrl = UrlUtils.appendClientId(currentTrack
								.getStream_url());
						prepareSource();
					}
				}
				// Posted whether or not the source is ready yet, so title and author show while
				// the url request is still pending.
				showNotification();
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Returns at once for an empty list. The progress loop is removed before the switch. An index
	 * at or past the size broadcasts track 0, which matches prepareCurrentTrack's wrap: with 4
	 * tracks, index 4 announces and plays track 0.
	 */
	public void playIndex(int index) {

		if (tracks.size() == 0) {
			return;
		}

		handler.removeCallbacks(progressRunnable);
		currentIndex = index;
		Intent data = new Intent();
		if (currentIndex < tracks.size()) {
			data.putExtra("track", tracks.get(currentIndex));
			app.setPlayingTrackId(tracks.get(currentIndex).getId());
		} else {
			data.putExtra("track", tracks.get(0));
			app.setPlayingTrackId(tracks.get(0).getId());
		}

		// Broadcasts the new track with the action string as written, which receivers must match
		// exactly.
		data.setAction("musicDATACHAGE");
		sendBroadcast(data);

		app.setPlaybackState(PlaybackState.Preparing);
		initPlayer();
		prepareCurrentTrack();
	}

	/**
	 * Query parameters for the Mp3UrlTask: a client id and the app's version code.
	 */
	private HashMap<String, String> buildRequestParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("client_id", "YOUR_STREAM_CLIENT_ID");
		params.put("app_version", "" + AppUtils.getAppVersionCode(getInstance()));
		return params;
	}

	/**
	 * Refills the same tracks list in place instead of replacing it, and leaves currentIndex as it
	 * is, so the next playIndex or advance picks from the new tracks.
	 */
	public void setPlaylist(Playlist playlist) {
		EventLogger.logEvent("" + playlist.getTracks().size());
		if (tracks != null && tracks.size() > 0) {
			tracks.clear();
		}
		this.playlist = playlist;
		tracks.addAll(playlist.getTracks());
		app.setPlayingPlaylistId(playlist.getId());
	}

	/**
	 * On an empty url it shows the url error toast and broadcasts pause, returning before
	 * playState changes. Otherwise prepareAsync hands control to onPrepared. Failures are printed,
	 * and playState is still set to Preparing.
	 */
	final void prepareSource() {
		try {
			if (TextUtils.isEmpty(streamUrl)) {
				Toast.makeText(instance, getResources().getString(R.string.urlerror),
						Toast.LENGTH_SHORT).show();
				sendBroadcast(new Intent("musicPAUSE"));
				return;
			}

			mediaPlayer.setDataSource(streamUrl);
			mediaPlayer.prepareAsync();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		playState = PlaybackState.Preparing;
	}

	/**
	 * With no player it only initialises one and does not start playback. Any state other than
	 * Playing starts playback, including the Preparing state that onPrepared sees, so the
	 * notification's pause button also resumes playback. The result is copied to the application.
	 */
	public void togglePlayPause() {
		if (mediaPlayer == null) {
			initPlayer();
		} else {
			if (!playState.equals(PlaybackState.Playing)) {
				mediaPlayer.start();
				playState = PlaybackState.Playing;
				sendBroadcast(new Intent("musicPLAY"));
				updateNotificationIcon(R.mipmap.noticepause);
			} else if (playState.equals(PlaybackState.Playing)) {
				mediaPlayer.pause();
				playState = PlaybackState.Paused;
				sendBroadcast(new Intent("musicPAUSE"));
				updateNotificationIcon(R.mipmap.noticeplay);
			}
			app.setPlaybackState(playState);
		}
	}

	/**
	 * When autoAdvance is set (a track finished), playMode chooses the next index. Otherwise the
	 * index steps forward and wraps from the last track to 0.
	 */
	public void playNext() {
		if (autoAdvance) {
			switch (playMode) {
			case 0:
				// Sequential mode: with 5 tracks, index 4 wraps to 0.
				if (currentIndex < tracks.size() - 1) {
					currentIndex++;
				} else {
					currentIndex = 0;
				}
				break;
			case 2:
				// pick a random track other than the current one
				int randomIndex = (int) (Math.random() * tracks.size());
				// With one track the loop is skipped and index 0 is used; with none, index 0
				// reaches playIndex, which returns early.
				while (tracks.size() > 1 && randomIndex == currentIndex) {
					randomIndex = (int) (Math.random() * tracks.size());
				}
				currentIndex = randomIndex;
				break;
			default:
				break;
			}
		} else if (currentIndex < tracks.size() - 1) {
			currentIndex++;
		} else {
			currentIndex = 0;
		}
		playIndex(currentIndex);
		autoAdvance = false;
	}

	/**
	 * Mirrors playNext. Stepping back from index 0 wraps to the last track, so with 5 tracks it
	 * goes to 4. An empty list yields -1, which playIndex ignores because it returns early.
	 */
	public void playPrevious() {
		if (autoAdvance) {
			switch (playMode) {
			case 0:
				if (currentIndex > 0) {
					currentIndex--;
				} else {
					currentIndex = tracks.size() - 1;
				}
				break;
			case 2:
				// pick a random track other than the current one
				int randomIndex = (int) (Math.random() * tracks.size());
				while (tracks.size() > 1 && randomIndex == currentIndex) {
					randomIndex = (int) (Math.random() * tracks.size());
				}
				currentIndex = randomIndex;
				break;
			default:
				break;
			}
		} else if (currentIndex > 0) {
			currentIndex--;
		} else {
			currentIndex = tracks.size() - 1;
		}
		playIndex(currentIndex);
		autoAdvance = false;

	}

	/**
	 * Not checked: values other than 0 and 2 make auto-advance replay the current index.
	 */
	public void setPlayMode(int mode) {
		playMode = mode;
	}

	public static MusicPlayerService getRunningInstance() {
		return instance;
	}

	/**
	 * playState is Preparing at this point, so the toggle starts playback.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		 togglePlayPause();

	}

	/**
	 * Only while playing. The secondary bar is the buffered share of the duration in milliseconds,
	 * multiplied before dividing: 200000 ms at 45 percent gives 90000.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mp.isPlaying()) {
			playState = PlaybackState.Playing;
			sendBroadcast(new Intent("musicPROGRESS")
					.putExtra("musicSEEKBAR", mp.getCurrentPosition())
					.putExtra("SECONDARY_SEEKBAR",
							mp.getDuration() * percent / 100)
					.putExtra("musicDURATION", mp.getDuration()));
		}
	}

	/**
	 * After onError returns false, MediaPlayer calls this method, and playState is then Error. In
	 * that case it only starts track 0 if no track was ever chosen, and otherwise does not
	 * advance. A normal finish caches the track, marks it Stopped and advances in auto mode.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(progressRunnable);
		EventLogger.logEvent("playcomp" + playState + "+" + currentIndex);
		if (playState.equals(PlaybackState.Error)) {
			if (currentIndex == -1) {
				playIndex(0);
			}
		} else {
			cacheTrack();
			playState = PlaybackState.Stopped;
			autoAdvance = true;
			playNext();
		}
	}

	/**
	 * Uses the first cached playlist, exporting it first if the application holds none. It returns
	 * if a track with the same id is already there. Otherwise it inserts the current track at the
	 * front, writes all playlists as JSON under the cache key and starts a download of streamUrl.
	 */
	private void cacheTrack() {
		try {
			ShareUtils utils = new ShareUtils(instance);

			if (app.getCachePlaylists().size() == 0) {
				AppUtils.exportCachePlaylist(utils, app, new Gson());
			}
			List<Playlist> playlists = app.getCachePlaylists();
			List<Track> cachePlaylist = playlists.get(0).getTracks();

			if (playlists.get(0) != null && playlists.get(0).getTracks() != null && playlists.get(0).getTracks().size() > 0) {
				for (Track item : playlists.get(0).getTracks()) {
					if (item.getId() == currentTrack.getId()) {
						return;
					}
				}
			}

			Gson gson = new Gson();
			String json = utils.getString("cache", "cache");
			if (TextUtils.isEmpty(json)) {
				AppUtils.exportCachePlaylist(utils, FotoApplication.getInstance(), gson);
			}
			cachePlaylist.add(0, currentTrack);
			json = gson.toJson(playlists);
			utils.putString("cache", "cache", json);
			DownloadLauncher.launch(streamUrl, currentTrack);
		} catch (Exception ex) {

		}
	}

	/**
	 * Marks Error so that the completion callback that follows does not advance. Returning false
	 * is what makes MediaPlayer call onCompletion afterwards.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playState = PlaybackState.Error;
		EventLogger.logEvent("playerror" + playState + "+" + currentIndex + what);
		String message = null;
		switch (what) {

		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			message = "Preparation/playback error: " + "Server died";

			break;
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			message = "Preparation/playback error: "
					+ "Not valid for progressive playback";

			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			message = "Preparation/playback error: " + "Unsupported";

			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			message = "Preparation/playback error: " + "Malformed";

			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			message = "Preparation/playback error: " + "Timed out";

			break;
		case MediaPlayer.MEDIA_ERROR_IO:
			message = "Preparation/playback error: " + "I/O error";

			break;
		case -38:
			// not logged
			break;

		default:
			message = "Preparation/playback error: "
					+ String.format("Unknown error %d", what);
			break;
		}

		if (message != null)
			EventLogger.logEvent(message);

		return false;
	}

	/**
	 * Each button is a PendingIntent back to this service carrying its action. All three use
	 * request code 0, but because the actions differ they stay separate PendingIntents. Tapping
	 * the notification opens PlayingActivity with the current track, and FLAG_UPDATE_CURRENT
	 * replaces that extra on each call. The artwork slot always shows the placeholder image here.
	 */
	private void showNotification() {
		try {
			// show notification
			notificationViews = new RemoteViews(getPackageName(),
					R.layout.notice);
			Intent playpauseIntent = new Intent(MusicPlayerService.this,
					MusicPlayerService.class);
			playpauseIntent.setAction("musicPAUSE");

			Intent nextIntent = new Intent(MusicPlayerService.this,
					MusicPlayerService.class);
			nextIntent.setAction("musicNEXT");
			Intent previousIntent = new Intent(MusicPlayerService.this,
					MusicPlayerService.class);
			previousIntent.setAction("musicPREVIOUS");

			PendingIntent playIntent = PendingIntent.getService(
					MusicPlayerService.this, 0, playpauseIntent, 0);
			PendingIntent nextpIntent = PendingIntent.getService(
					MusicPlayerService.this, 0, nextIntent, 0);
			PendingIntent previousIntents = PendingIntent.getService(
					MusicPlayerService.this, 0, previousIntent, 0);
			notificationViews.setOnClickPendingIntent(R.id.mIvPlayTrack,
					playIntent);
			notificationViews
					.setOnClickPendingIntent(R.id.mImagevieFast, nextpIntent);
			notificationViews.setOnClickPendingIntent(R.id.mIvPre,
					previousIntents);

			notificationViews.setTextViewText(R.id.mTVTitle, trackTitle);
			notificationViews.setTextViewText(R.id.mTextViewAuthor,
					trackAuthor);

			Intent resultIntent = new Intent(getApplicationContext(),
					PlayingActivity.class);
			resultIntent.putExtra("track", currentTrack);

			PendingIntent pi = PendingIntent.getActivity(
					getApplicationContext(), 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// load artwork
			ActivityHolder.cacheArtwork(currentTrack.getArtwork_url());
			notificationViews.setImageViewBitmap(R.id.mCircleImageTrack,
					BitmapFactory.decodeResource(getResources(),
							R.mipmap.noimage));

			notification = new NotificationCompat.Builder(
					getApplicationContext())
					.setSmallIcon(R.mipmap.icon).setOngoing(true)
					.setContentIntent(pi).setContent(notificationViews)
					.setPriority(Notification.PRIORITY_MAX).build();

			// UpdateService posts under the same id 168, so the two notifications replace each
			// other.
			if (foregroundStarted) {
				notificationManager.notify(168, notification);
			} else {
				notificationManager.notify(168, notification);
				startForeground(168, notification);
				foregroundStarted = true;
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Does nothing before showNotification has created the views. The parameter shadows the field
	 * of the same name, and only the play button's image changes before the notification is
	 * rebuilt and reposted.
	 */
	public void updateNotificationIcon(int playIcon) {

		if (notificationViews != null) {

			Intent resultIntent = new Intent(getApplicationContext(),
					PlayingActivity.class);
			resultIntent.putExtra("track", currentTrack);

			PendingIntent pi = PendingIntent.getActivity(
					getApplicationContext(), 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			notificationViews.setImageViewResource(R.id.mIvPlayTrack, playIcon);

			notification = new NotificationCompat.Builder(
					getApplicationContext())
					.setSmallIcon(R.mipmap.icon).setOngoing(true)
					.setContentIntent(pi).setContent(notificationViews)
					.setPriority(Notification.PRIORITY_MAX).build();

			notificationManager.notify(168, notification);
		}
	}

}
