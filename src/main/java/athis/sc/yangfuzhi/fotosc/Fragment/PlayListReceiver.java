/*
 * Turns app-wide broadcasts into changes on PlayListFragment. Search broadcasts edit the query or
 * the filter map params and then reload through refresh(), and play and pause broadcasts update
 * the app's playing flag and the adapter's play icons. A dismiss clears the selector's first
 * child, and an ad-loaded broadcast raises the list's bottom margin. The action string picks the
 * branch, and unknown actions do nothing.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class  PlayListReceiver extends BroadcastReceiver {
    private final PlayListFragment playListFragment;

    PlayListReceiver(PlayListFragment playListFragment) {

        this.playListFragment = playListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("musicSEARCH")) {
            // A missing type reads as -1, which falls into the type < 4 branch but matches none of
            // the filter cases, so it only triggers refresh.
            int type = intent.getIntExtra("type", -1);
            if (type == 4) {
                playListFragment.query = intent.getStringExtra("input");
            } else if (type < 4) {
                String str = intent.getStringExtra("data");
                // Position defaults to 0 when the extra is absent.
                int position = intent.getIntExtra("postion", 0);
                if (type == 0) {
                    // Each filter key is removed first, so a position with no mapping, such as 0,
                    // clears that filter; for genre, position 0 means no genre.
                    playListFragment.params.remove("filter.genre_or_tag");
                    if (position > 0) {
                        playListFragment.params.put("filter.genre_or_tag", str);
                    }
                } else if (type == 1) {
                    playListFragment.params.remove("filter.duration");
                    // Positions 1 to 4 map to the duration names, e.g. position 3 sends
                    // filter.duration=long.
                    if (position == 1) {
                        playListFragment.params.put("filter.duration", "short");
                    } else if (position == 2) {
                        playListFragment.params.put("filter.duration", "medium");
                    } else if (position == 3) {
                        playListFragment.params.put("filter.duration", "long");
                    } else if (position == 4) {
                        playListFragment.params.put("filter.duration", "epic");
                    }
                } else if (type == 2) {
                    playListFragment.params.remove("filter.created_at");
                    if (position == 1) {
                        playListFragment.params.put("filter.created_at", "last_hour");
                    } else if (position == 2) {
                        playListFragment.params.put("filter.created_at", "last_day");
                    } else if (position == 3) {
                        playListFragment.params.put("filter.created_at", "last_week");
                    } else if (position == 4) {
                        playListFragment.params.put("filter.created_at", "last_month");
                    } else if (position == 5) {
                        playListFragment.params.put("filter.created_at", "last_year");
                    }
                }
            }
            // Runs for every search broadcast, including type 3 and types above 4 that change
            // nothing.
            playListFragment.refresh();
        } else if (action.equals("musicDISMISS")) {
            playListFragment.selectView.getChildAt(0).setSelected(false);
        } else if (action.equals("musicPLAY")) {
            playListFragment.app.setPlaying(true);
            try {
                // Exceptions from the adapter are dropped, so the playing flag stays set even if
                // the icons fail to update.
                playListFragment.adapter.refreshPlayState();
            } catch (Exception e) {

            }
        } else if (action.equals("musicPAUSE")) {
            playListFragment.app.setPlaying(false);
            try {
                playListFragment.adapter.refreshPlayState();
            } catch (Exception e) {

            }
        } else if (action.equals("musicChart_AD_SUC")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playListFragment.refreshLayout.getLayoutParams();
            // Replaces all four margins: left, top and right become 0 and the bottom becomes the
            // dimension, converted to pixels by getDimension and truncated to int.
            layoutParams.setMargins(0, 0, 0,(int)( playListFragment.app.getResources().getDimension(R.dimen.dd_dimen_262px)));
            playListFragment.refreshLayout.setLayoutParams(layoutParams);
        }

    }

}
