/*
 * Handles the push-up gesture at the list's end for TopTrackFragment: it asks for the next page
 * through the search loader or the chart loader, and it updates the footer label and icon as the
 * gesture state changes.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.view.View;

import athis.sc.yangfuzhi.fotosc.views.SuperSwipeRefreshLayout;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class TopTrackLoadMoreListener implements SuperSwipeRefreshLayout.OnPushLoadMoreListener {

    private final TopTrackFragment topTrackFragment;

    TopTrackLoadMoreListener(TopTrackFragment topTrackFragment) {
        this.topTrackFragment = topTrackFragment;
    }

    @Override
    public void onLoadMore() {
        // page rises before the params are built; TopTrackHandler steps it back if the load fails.
        topTrackFragment.page++;
        // chartKind 2 is the search mode that a type 4 search broadcast sets.
        if (topTrackFragment.chartKind == 2) {
            this.topTrackFragment.searchLoader.setParams(topTrackFragment.buildParams(topTrackFragment.searchQuery));
            // A zero delay queues the loader on the handler's thread instead of running it inline.
            this.topTrackFragment.handler.postDelayed(topTrackFragment.searchLoader, 0L);
        } else {
            this.topTrackFragment.chartLoader.setParams(topTrackFragment.buildParams(topTrackFragment.searchQuery));
            this.topTrackFragment.handler.postDelayed(topTrackFragment.chartLoader, 0L);
        }

        topTrackFragment.footerText.setText("");

        topTrackFragment.footerIcon.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPushEnable(boolean b) {
        this.topTrackFragment.footerText.setText(b ? topTrackFragment.context.getResources().getString(R.string.load) : topTrackFragment.context.getResources().getString(R.string.up_loading));
        // Each change in push state also stops any refresh in progress.
        topTrackFragment.stopRefreshing();
    }

    @Override
    public void onPushDistance(int i) {

    }
}
