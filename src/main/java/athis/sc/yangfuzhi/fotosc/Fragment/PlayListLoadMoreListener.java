/*
 * Drives PlayListFragment's push-to-load-more footer. onLoadMore moves to the next page, rebuilds
 * the request from the current query and posts the fragment's playlistLoader at once. The footer
 * then shows its image until a PlayListHideFooterTask hides it 2000 ms later. onPushEnable swaps
 * the footer hint text depending on whether releasing will load.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.os.Handler;
import android.view.View;

import athis.sc.yangfuzhi.fotosc.views.SuperSwipeRefreshLayout;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class PlayListLoadMoreListener implements SuperSwipeRefreshLayout.OnPushLoadMoreListener {
    final PlayListFragment fragment;

    PlayListLoadMoreListener(PlayListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onLoadMore() {
        fragment.page++;
        fragment.playlistLoader.setParams(fragment.buildRequestParams(fragment.query));
        fragment.handler.postDelayed(fragment.playlistLoader, 0);
        fragment.footerText.setText("");
        fragment.footerImage.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's looper, and the hide is timed, so it runs
        // whether or not the page has arrived.
        new Handler().postDelayed(new PlayListHideFooterTask(this), 2000);
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
        fragment.footerText.setText(enable ? fragment.app.getResources().getString(R.string.load) : fragment.app.getResources().getString(R.string.up_loading));
        fragment.footerImage.setVisibility(View.GONE);
    }
}
