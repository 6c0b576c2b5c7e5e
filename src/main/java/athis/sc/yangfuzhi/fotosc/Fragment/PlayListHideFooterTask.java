/*
 * Ends a load-more cycle by hiding the footer image and clearing the layout's load-more state;
 * PlayListLoadMoreListener posts it 2000 ms after each load.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.view.View;

class PlayListHideFooterTask implements Runnable {
    final PlayListLoadMoreListener listener;

    PlayListHideFooterTask(PlayListLoadMoreListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.fragment.footerImage.setVisibility(View.GONE);
        listener.fragment.refreshLayout.setLoadMore(false);
    }
}
