/*
 * Turns app-wide broadcasts into changes on TopTrackFragment. A search broadcast's type picks the
 * change: 4 starts a server search, 0 to 2 adjust genre, duration or date filters, and 5 leaves
 * search mode. While a search query is set, filters go into params and the chart reloads. Without
 * one they become chart genres, or local filtering and sorting of the loaded tracks. Play, pause,
 * dismiss and ad-loaded broadcasts update the playing flag, the selector icon and the list's
 * bottom margin.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class TopTrackReceiver extends BroadcastReceiver {

    private final TopTrackFragment topTrackFragment;

    TopTrackReceiver(TopTrackFragment topTrackFragment) {

        this.topTrackFragment = topTrackFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("musicSEARCH")) {
            int type = intent.getIntExtra("type", -1);
            // Type 4 switches to search mode (chartKind 2) with the input as searchQuery; the
            // "isOri" flag, false by default, limits results to the Original tag.
            if (type == 4) {
                this.topTrackFragment.chartKind = 2;
                this.topTrackFragment.searchQuery = intent.getStringExtra("input");
                this.topTrackFragment.originalOnly = intent.getBooleanExtra("isOri", false);
                HashMap<String, String> map = new HashMap<>();
                map.put("musicSEARCH", topTrackFragment.searchQuery);
                FlurryAgent.logEvent("musicSEARCH", map);
                // Without the original-only flag, any genre filter left from an earlier search is
                // dropped.
                if (this.topTrackFragment.originalOnly)
                    this.topTrackFragment.params.put("filter.genre_or_tag", "Original");
                else this.topTrackFragment.params.remove("filter.genre_or_tag");
                // The loading gif shows and the list hides until the new results arrive.
                this.topTrackFragment.gifView.setVisibility(View.VISIBLE);
                this.topTrackFragment.recyclerView.setVisibility(View.INVISIBLE);

                this.topTrackFragment.reloadChart();
            } else if (type < 4) {
                String str = intent.getStringExtra("data");
                int position = intent.getIntExtra("postion", 0);
                if (type == 0) {
                    // Both genre keys are cleared, so position 0 removes any genre and only
                    // reloads.
                    this.topTrackFragment.params.remove("filter.genre_or_tag");
                    this.topTrackFragment.params.remove("genre");
                    if (position > 0) {
                        // With a search query the genre goes into the search filter, where the
                        // original-only flag overrides the chosen genre.
                        if (!TextUtils.isEmpty( this.topTrackFragment.searchQuery)) {
                            if (this.topTrackFragment.originalOnly)
                                this.topTrackFragment.params.put("filter.genre_or_tag", "Original");
                            else
                                this.topTrackFragment.params.put("filter.genre_or_tag", str);
                        } else {
                            // Without a query the chart's genre id is used: the listed positions
                            // map to fixed ids, and any other position builds one from the text,
                            // e.g. data "ambient" gives soundcloud:genres:ambient.
                            if (position == 1) {
                                this.topTrackFragment.params.put("genre", "soundcloud:genres:alternativerock");
                            } else if (position == 5) {
                                this.topTrackFragment.params.put("genre", "soundcloud:genres:Danceedm");
                            } else if (position == 7) {
                                this.topTrackFragment.params.put("genre", "soundcloud:genres:deephouse");

                            } else if (position == 9) {
                                this.topTrackFragment.params.put("genre", "soundcloud:genres:drumbass");
                            } else if (position == 12) {
                                this.topTrackFragment.params.put("genre", "soundcloud:genres:folksingersongwriter");
                            } else if (position == 13) {
                                this.topTrackFragment.params.put("genre", "soundcloud:genres:hiphoprap");
                            } else if (position == 16) {
                                this.topTrackFragment.params.put("genre", "soundcloud:genres:jazzblues");
                            } else if (position == 21) {
                                this.topTrackFragment.params.put("genre", "soundcloud:genres:rbsoul");
                            } else
                                this.topTrackFragment.params.put("genre", "soundcloud:genres:" + str);
                        }
                    }


                    // Reloads for every position, with or without a query.
                    this.topTrackFragment.reloadChart();
                } else if (type == 1) {
                    this.topTrackFragment.params.remove("filter.duration");
                    // With a query the duration filter is sent to the server and the chart
                    // reloads; positions outside 1 to 4 leave it removed.
                    if (!TextUtils.isEmpty( this.topTrackFragment.searchQuery)) {
                        if (position == 1) {
                            this.topTrackFragment.params.put("filter.duration", "short");
                        } else if (position == 2) {
                            this.topTrackFragment.params.put("filter.duration", "medium");
                        } else if (position == 3) {
                            this.topTrackFragment.params.put("filter.duration", "long");
                        } else if (position == 4) {
                            this.topTrackFragment.params.put("filter.duration", "epic");
                        }
                        this.topTrackFragment.reloadChart();
                    } else {
                        // Without a query the loaded tracks are filtered locally and nothing
                        // reloads; positions outside 1 to 4 do nothing.
                        if (position == 1) {
                            // Bounds are milliseconds: 120000 is 2 min, 600000 is 10 min and 1800000
                            // is 30 min.
                            this.topTrackFragment.filterByDuration(0, 120000);
                        } else if (position == 2) {
                            // Each lower bound sits one below the previous upper bound, e.g.
                            // 119999 against 120000, and position 4 passes 0 as its upper bound.
                            this.topTrackFragment.filterByDuration(119999, 600000);
                        } else if (position == 3) {
                            this.topTrackFragment.filterByDuration(599999, 1800000);
                        } else if (position == 4) {
                            this.topTrackFragment.filterByDuration(1799999, 0);
                        }

                    }
                } else if (type == 2) {
                    this.topTrackFragment.params.remove("filter.created_at");
                    // With a query the date filter is sent and the chart reloads; positions
                    // outside 1 to 5 leave it removed.
                    if (!TextUtils.isEmpty( this.topTrackFragment.searchQuery)) {
                        if (position == 1) {
                            this.topTrackFragment.params.put("filter.created_at", "last_hour");
                        } else if (position == 2) {
                            this.topTrackFragment.params.put("filter.created_at", "last_day");
                        } else if (position == 3) {
                            this.topTrackFragment.params.put("filter.created_at", "last_week");
                        } else if (position == 4) {
                            this.topTrackFragment.params.put("filter.created_at", "last_month");
                        } else if (position == 5) {
                            this.topTrackFragment.params.put("filter.created_at", "last_year");
                        }
                        this.topTrackFragment.reloadChart();
                    } else {
                        // Without a query the adapter sorts the loaded tracks by date, and
                        // position is not used.
                        this.topTrackFragment.trackAdapter.sortByDate();
                    }
                }
            } else if (type == 5) {
                // Type 5 ends search mode only if a query is set: it clears the text, drops "q"
                // from params and returns chartKind to 0 before reloading; otherwise it does
                // nothing.
                if (!TextUtils.isEmpty( this.topTrackFragment.searchQuery)) {
                    this.topTrackFragment.searchQuery = "";
                    this.topTrackFragment.params.remove("q");
                    this.topTrackFragment.chartKind = 0;

                    this.topTrackFragment.reloadChart();
                }

            }
        } else if (action.equals("musicDISMISS")) {
            // A dismiss broadcast only clears the selector icon's selected state.
            this.topTrackFragment.selectIcon.setSelected(false);
        } else if (action.equals("musicPLAY")) {

            this.topTrackFragment.app.setPlaying(true);
            try {
                // Exceptions from the adapter are dropped after the playing flag is already set.
                this.topTrackFragment.trackAdapter.refreshPlayState();
            } catch (Exception e) {

            }
        } else if (action.equals("musicPAUSE")) {
            this.topTrackFragment.app.setPlaying(false);
            try {
                this.topTrackFragment.trackAdapter.refreshPlayState();
            } catch (Exception e) {

            }
        } else if (action.equals("musicChart_AD_SUC")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.topTrackFragment.swipeRefresh.getLayoutParams();
            // All four margins are replaced: 0 on the left, top and right, and at the bottom the
            // dimension, truncated to int pixels.
            layoutParams.setMargins(0, 0, 0,(int)( this.topTrackFragment.context.getResources().getDimension(R.dimen.dd_dimen_262px)));
            this.topTrackFragment.swipeRefresh.setLayoutParams(layoutParams);
        }
    }

}
