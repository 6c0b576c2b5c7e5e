/*
 * Connects PlayListFragment's pull-to-refresh header. A completed pull calls the fragment's
 * refresh(). While pulling, the header text switches between the "after_refresh" string once
 * release is enabled and the "refresh" string before that, and pull distance is ignored.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import athis.sc.yangfuzhi.fotosc.views.SuperSwipeRefreshLayout;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class PlayListRefreshListener implements SuperSwipeRefreshLayout.OnPullRefreshListener {
    final PlayListFragment fragment;

    PlayListRefreshListener(PlayListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {
        fragment.refresh();
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        fragment.headerText.setText(enable ? fragment.app.getResources().getString(R.string.after_refresh)
                : fragment.app.getResources().getString(R.string.refresh));
    }
}
