/*
 * Pull-to-refresh listener that loads nothing: a refresh and any change of the pull state both
 * just call finishRefresh on the activity.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import athis.sc.yangfuzhi.fotosc.views.SuperSwipeRefreshLayout;

class PullRefreshListener implements SuperSwipeRefreshLayout.OnPullRefreshListener {
	PullRefreshListener(PlayListActivity playListActivity) {
		this.activity = playListActivity;
	}

	final PlayListActivity activity;

	@Override
	public void onRefresh() {
		activity.finishRefresh();
	}

	@Override
	public void onPullDistance(int distance) {
	}

	@Override
	public void onPullEnable(boolean enable) {
		activity.finishRefresh();
	}

}
