/*
 * Applies playlist load results to PlayListFragment's views on the thread that owns this handler:
 * what 3 carries a playlist list and what 4 marks a failure. Both cases, and any other what value,
 * end in a common tail that stops refresh and load-more and hides the header, footer and gif
 * images, except when the first page arrives empty.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class  PlayListHandler extends Handler {

    private final PlayListFragment playListFragment;

    PlayListHandler(PlayListFragment playListFragment) {

        this.playListFragment = playListFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                playListFragment.emptyLayout.setVisibility(View.GONE);
                playListFragment.playlists = (ArrayList) msg.obj;

                playListFragment.adapter.setData(playListFragment.playlists, playListFragment.adapter.getMode());
                playListFragment.recyclerView.setVisibility(View.VISIBLE);
                // An empty first page returns early, so the common tail is skipped and only the
                // gif is hidden here.
                if (playListFragment.page == 1 && playListFragment.playlists.size() == 0) {
                    playListFragment.emptyLayout.setVisibility(View.VISIBLE);
                    playListFragment.gifView.setVisibility(View.GONE);
                    return;
                }
                break;
            case 4:
                if (playListFragment.page > 1) {
                    // Steps page back so the next load-more asks for the failed page again; a
                    // failed first page shows the empty layout and hides the list instead.
                    playListFragment.page--;
                } else {
                    playListFragment.emptyLayout.setVisibility(View.VISIBLE);
                    playListFragment.recyclerView.setVisibility(View.GONE);
                }
                break;
        }
        playListFragment.refreshLayout.setRefreshing(false);
        playListFragment.headerImage.setVisibility(View.GONE);
        playListFragment.footerImage.setVisibility(View.GONE);
        playListFragment.gifView.setVisibility(View.GONE);
        playListFragment.refreshLayout.setLoadMore(false);
    }
}
