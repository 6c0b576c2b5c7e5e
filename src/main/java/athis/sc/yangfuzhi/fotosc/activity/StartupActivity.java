/*
 * Splash screen that starts the app. onCreate schedules the alarm, plays the alpha_action
 * animation on the splash image and loads saved playlists into FotoApplication. It then sends
 * start commands to the player and update services. When the animation ends,
 * StartupAnimationListener picks the next screen and finishes this one. The playlists load
 * synchronously inside onCreate, so they are already in place when that callback runs.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import athis.sc.yangfuzhi.fotosc.main.BaseAcitivity;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.service.MusicPlayerService;
import athis.sc.yangfuzhi.fotosc.service.UpdateService;
import athis.sc.yangfuzhi.fotosc.utils.AlarmScheduler;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;

import com.google.gson.Gson;

import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class StartupActivity extends BaseAcitivity {
	Context context;
	private ImageView splashImage;
	private List<Playlist> localPlaylists, remotePlaylists, cachePlaylists;

	private ShareUtils shareUtils = new ShareUtils(this);
	/**
	 * Created together with the activity and attached to the splash animation in onCreate; its
	 * onAnimationEnd moves the app away from the splash.
	 */
	Animation.AnimationListener animationListener = new StartupAnimationListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.startup);
			shareUtils = new ShareUtils(this);
			AlarmScheduler.schedule(this);
			Animation animation = AnimationUtils.loadAnimation(StartupActivity.this, R.anim.alpha_action);
			splashImage = (ImageView) findViewById(R.id.mImgStartup);
			splashImage.setImageURI(Uri.parse("res:///" + R.mipmap.splash));
			splashImage.startAnimation(animation);
			// The listener can be attached right after startAnimation because the animation's
			// callbacks come later on the main thread, after onCreate has returned.
			animation.setAnimationListener(animationListener);
			loadPlaylists();
			context = StartupActivity.this;
			AppUtils.startServiceAction(StartupActivity.this, "musicINIT_PLAYER",MusicPlayerService.class);
			AppUtils.startServiceAction(StartupActivity.this, "musicUPDATE",UpdateService.class);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Restores three playlist groups saved as JSON strings under local, remote and cache.
	 * TextUtils.isEmpty treats both null and "" as empty, so a missing or empty string leaves that
	 * group unset in FotoApplication and its field null.
	 */
	private void loadPlaylists() {
		shareUtils = new ShareUtils(this);
		String local = shareUtils.getString("local", "local");
		if (!TextUtils.isEmpty(local)) {
			localPlaylists = AppUtils.parseJsonList(local, Playlist.class);
			FotoApplication.getInstance().setLocalPlaylists(localPlaylists);
		}
		String remote = shareUtils.getString("remote", "remote");
		if (!TextUtils.isEmpty(remote)) {
			remotePlaylists = AppUtils.parseJsonList(remote, Playlist.class);
			FotoApplication.getInstance().setRemotePlaylists(remotePlaylists);
		}
		String cache = shareUtils.getString("cache", "cache");
		if (!TextUtils.isEmpty(cache)) {
			cachePlaylists = AppUtils.parseJsonList(cache, Playlist.class);
			FotoApplication.getInstance().setCachePlaylists(cachePlaylists);
		} else {
			// When no cache JSON is saved, exportCachePlaylist is called with the ShareUtils, the
			// application and a new Gson, and no cache list is parsed.
			AppUtils.exportCachePlaylist(shareUtils,FotoApplication.getInstance(),new Gson());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears any animation still on the splash image when the activity is destroyed.
		splashImage.clearAnimation();
	}
}
