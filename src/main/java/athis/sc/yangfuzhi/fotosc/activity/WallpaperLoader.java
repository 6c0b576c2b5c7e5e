package athis.sc.yangfuzhi.fotosc.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import athis.sc.yangfuzhi.fotosc.utils.ActivityHolder;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/**
 * Builds the blurred background for PlayingActivity and hands it to wallpaperHandler for display.
 */
class WallpaperLoader implements Runnable {

	String path;
	final PlayingActivity activity;

	WallpaperLoader(PlayingActivity activity) {
		this.activity = activity;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public void run() {
		try {
			// The old bitmap may still be shown: wallpaperHandler recycles it once the new one is.
			Bitmap old = activity.blurredBitmap;
			// A null or empty path falls back to the bundled wallpaper_blur image.
			if (TextUtils.isEmpty(path)) {
				activity.blurredBitmap = ActivityHolder.blurBitmap(ActivityHolder.decodeResource(activity.getResources(), R.mipmap.wallpaper_blur), 8);
			} else {
				activity.blurredBitmap = ActivityHolder.blurBitmap(ActivityHolder.decodeFile(path), 8);
			}
			// WallpaperHandler only acts on message 0. A delay of 0 posts it at once.
			activity.wallpaperHandler.sendMessageDelayed(activity.wallpaperHandler.obtainMessage(0, old), 0);
		} catch (Exception e) {
		}
	}

}
