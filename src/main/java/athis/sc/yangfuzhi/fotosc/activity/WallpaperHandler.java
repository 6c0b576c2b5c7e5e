package athis.sc.yangfuzhi.fotosc.activity;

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
				// WallpaperLoader may recycle the bitmap before this message runs, so a recycled
				// one is skipped.
				if (activity.blurredBitmap != null&& !activity.blurredBitmap.isRecycled()) {
					activity.artworkView.setImageBitmap(activity.blurredBitmap);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		
		}
	}
}
