/*
 * Listens for broadcasts on behalf of MyListFragment. "musicNOTI", which PlayListItemListener
 * sends after saving a new remote playlist, makes the fragment reload its playlists.
 * "musicChart_AD_SUC" gives the fragment's content layout a bottom margin from the dd_dimen_262px
 * dimension, and other actions are ignored.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import athis.sc.yangfuzhi.fotosc.utils.EventLogger;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class MyListReceiver extends BroadcastReceiver {
    final MyListFragment fragment;

    MyListReceiver(MyListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        EventLogger.logEvent("*********************");
        String action = intent.getAction();
        if ("musicNOTI".equals(action)) {
            fragment.reloadPlaylists();
        } else if (action.equals("musicChart_AD_SUC")) {
            // The cast requires contentLayout to sit inside a LinearLayout; only the bottom margin
            // gets a value, and the other three margins become 0.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.contentLayout
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (int) fragment.app.getResources().getDimension(
                    R.dimen.dd_dimen_262px));
            fragment.contentLayout.setLayoutParams(layoutParams);
        }
    }
}
