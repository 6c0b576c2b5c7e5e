/*
 * Connects the pull-down gesture to TopTrackFragment: a completed pull reloads the chart, and each
 * change in pull state swaps the header label between its two strings and stops any refresh in
 * progress.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import athis.sc.yangfuzhi.fotosc.views.SuperSwipeRefreshLayout;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class TopTrackRefreshListener  implements SuperSwipeRefreshLayout.OnPullRefreshListener{
    private final TopTrackFragment topTrackFragment;

    TopTrackRefreshListener(TopTrackFragment topTrackFragment) {
        this.topTrackFragment = topTrackFragment;

    }

    @Override
    public void onRefresh() {
        topTrackFragment.reloadChart();
    }

    @Override
    public void onPullDistance(int i) {

    }

    @Override
    public void onPullEnable(boolean b) {
        this.topTrackFragment.headerText.setText(b ?  topTrackFragment.context.getResources().getString(R.string.after_refresh) :  this.topTrackFragment.context.getResources().getString(R.string.refresh));


        topTrackFragment.stopRefreshing();
    }

}
