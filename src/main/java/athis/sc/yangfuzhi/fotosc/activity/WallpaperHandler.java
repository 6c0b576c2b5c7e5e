/*
 * Shows a newly blurred wallpaper on the playing screen and frees the bitmap it replaced. Message
 * 0 carries the previous bitmap in obj, and other message codes are ignored.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class WallpaperHandler extends Handler {

	final PlayingActivity activity;

	WallpaperHandler(PlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 0:
				// A missing or already recycled bitmap is not set on the view, because drawing a
				// recycled bitmap fails.
				if (activity.blurredBitmap != null&& !activity.blurredBitmap.isRecycled()) {
					activity.wallpaperView.setImageBitmap(activity.blurredBitmap);
				}
				// The bitmap the loader replaced is recycled here, once it is no longer shown.
				if (msg.obj != null && msg.obj != activity.blurredBitmap) {
					((Bitmap) msg.obj).recycle();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		
		}
	}
}
