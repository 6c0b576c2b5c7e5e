package athis.sc.yangfuzhi.fotosc.activity;

import android.text.TextUtils;

import athis.sc.yangfuzhi.fotosc.utils.ActivityHolder;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/**
 * Builds the blurred background for PlayingActivity and hands it to wallpaperHandler for display.
 */
class WallpaperLoader implements Runnable {

	String url;
	final PlayingActivity activity;

	WallpaperLoader(PlayingActivity activity) {
		this.activity = activity;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		try {
			// The old bitmap is recycled before a new one is made, so its memory is freed first.
			if (activity.blurredBitmap != null && !activity.blurredBitmap.isRecycled()) {
				activity.blurredBitmap.recycle();
				activity.blurredBitmap = null;
			}
			// A null or empty url falls back to the bundled wallpaper_blur image.
			if (TextUtils.isEmpty(url)) {
				activity.blurredBitmap = ActivityHolder.blurBitmap(ActivityHolder.decodeResource(activity.getResources(), R.mipmap.wallpaper_blur), 8);
			} else {
				activity.blurredBitmap = ActivityHolder.blurBitmap(ActivityHolder.decodeFile(url), 8);
			}
			// WallpaperHandler only acts on message 0. A delay of 0 posts it at once.
			activity.wallpaperHandler.sendEmptyMessageDelayed(0, 0);
		} catch (Exception e) {
		}
	}

}
