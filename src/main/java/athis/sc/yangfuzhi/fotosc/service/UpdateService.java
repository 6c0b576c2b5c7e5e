/*
 * Fetches the top chart on each musicUPDATE start by posting a TracksTask on its UpdateHandler. A
 * null intent from a sticky restart is treated as musicUPDATE. UpdateHandler reacts to message 1
 * by starting TrackIdsRunnable, which compares the chart with stored ids and may call
 * showUpdateNotification. When destroyed, the service sends musicUPDATE to MusicPlayerService,
 * which starts this service again with that same action.
 */
package athis.sc.yangfuzhi.fotosc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import athis.sc.yangfuzhi.fotosc.activity.MainActivity;
import athis.sc.yangfuzhi.fotosc.loader.TracksTask;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;

import java.util.HashMap;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class UpdateService extends Service {

	/**
	 * TrackIdsRunnable reaches the preferences through this field.
	 */
	static UpdateService instance;
	private final IBinder binder = new UpdateBinder(this);

	private NotificationManager notificationManager;
	private RemoteViews notificationViews;
	private TracksTask updateTask;


	private Notification notification = null;

	private boolean foregroundStarted = false;
	private Handler handler = new UpdateHandler(this);

	@Override
	public void onCreate() {
		instance = this;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		instance = this;
		// Actions other than musicUPDATE are logged and otherwise ignored.
		String action = intent == null ? "musicUPDATE" : intent.getAction();
		EventLogger.logEvent("******update" + action);
		switch (action) {
		case "musicUPDATE":
			updateTask = new TracksTask(this, handler, FotoApplication
					.getInstance().getSoundCloudApi());
			updateTask.setParams(buildRequestParams());
			// A delay of 0 runs the task on the handler's next turn rather than inline.
			handler.postDelayed(updateTask, 0);
			break;
		}
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtils.startServiceAction(this, "musicUPDATE",MusicPlayerService.class);
		// Drops the task if it has not run yet.
		handler.removeCallbacks(updateTask);
	}

	/**
	 * Asks for the first 20 chart entries (offset 0, limit 20) of kind top.
	 */
	private HashMap<String, String> buildRequestParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("offset", "0");
		params.put("limit", "20");
		params.put("client_id", "YOUR_CHARTS_CLIENT_ID");
		params.put("kind", "top");
		return params;
	}

	/**
	 * changedCount is the count of ids that differ between the chart and the stored list. Playback buttons
	 * are hidden, and a tap opens MainActivity.
	 */
	final void showUpdateNotification(int changedCount) {
		try {
			// show notification
			notificationViews = new RemoteViews(getPackageName(),
					R.layout.notice);
			// The layout is shared with the player notification, so its three playback buttons are
			// hidden here.
			notificationViews.setViewVisibility(R.id.mIvPlayTrack, View.GONE);
			notificationViews.setViewVisibility(R.id.mImagevieFast, View.GONE);
			notificationViews.setViewVisibility(R.id.mIvPre, View.GONE);

			notificationViews.setTextViewText(R.id.mTVTitle,"Top track is update");
			notificationViews.setTextViewText(R.id.mTextViewAuthor,changedCount + " tracks is into top 20,please click here into");

			Intent resultIntent = new Intent(getApplicationContext(),MainActivity.class);

			PendingIntent pi = PendingIntent.getActivity(
					getApplicationContext(), 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			notificationViews.setImageViewBitmap(R.id.mCircleImageTrack,
					BitmapFactory.decodeResource(getResources(),
							R.mipmap.icon));

			notification = new NotificationCompat.Builder(
					getApplicationContext())
					.setSmallIcon(R.mipmap.icon)
					.setOngoing(false)
					.setContentIntent(pi).setContent(notificationViews)
					.setPriority(Notification.PRIORITY_MAX).build();

			// Uses the same id 168 as MusicPlayerService, so each notification replaces the other.
			// startForeground runs only on the first call.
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

}
