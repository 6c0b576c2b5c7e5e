/*
 * Handles the push-up gesture at the bottom of the track list: it either ends the gesture at once
 * or starts a TrackListTask for the next page. PlayListHandler turns the reply into appended rows
 * or the noMoreData flag, and calls finishRefresh in every case.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.view.View;

import athis.sc.yangfuzhi.fotosc.loader.TrackListTask;
import athis.sc.yangfuzhi.fotosc.views.SuperSwipeRefreshLayout;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class LoadMoreListener implements SuperSwipeRefreshLayout.OnPushLoadMoreListener {
	LoadMoreListener(PlayListActivity playListActivity) {
		this.activity = playListActivity;
	}

	final PlayListActivity activity;

	@Override
	public void onLoadMore() {
		// A playlist with id -88 is never paged, so the gesture just ends.
		if (activity.currentPlaylist.getId() == -88) {
			activity.finishRefresh();
		} else {
			if (activity.noMoreData) {
				activity.finishRefresh();
			} else {
				// The page goes up before the task's parameters are built.
				activity.page += 1;
				activity.trackListTask = new TrackListTask(activity, activity.handler, activity.app.getSoundCloudApi());
				activity.trackListTask.setParams(activity.getRequestParams());
				activity.handler.postDelayed(activity.trackListTask, 0);
				activity.loadMoreText.setText("");
				activity.loadMoreProgress.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPushDistance(int distance) {
	}

	@Override
	public void onPushEnable(boolean enable) {
		activity.loadMoreText.setText(enable ? activity.getResources().getString(R.string.load) : activity.getResources().getString(R.string.up_loading));
		activity.finishRefresh();
	}

}
