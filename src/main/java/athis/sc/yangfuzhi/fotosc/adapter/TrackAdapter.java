package athis.sc.yangfuzhi.fotosc.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import athis.sc.yangfuzhi.fotosc.ads.BaseAdView;
import athis.sc.yangfuzhi.fotosc.interfaces.ItemClickListener;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;
import athis.sc.yangfuzhi.fotosc.viewholder.AdHolder;
import athis.sc.yangfuzhi.fotosc.viewholder.AdmineChartHolder;
import athis.sc.yangfuzhi.fotosc.viewholder.BaseViewHolder;
import athis.sc.yangfuzhi.fotosc.viewholder.TrackViewHolder;

import java.util.ArrayList;
import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/**
 * Mixes track rows (type 0), ad rows (type 1) and house-ad rows (type 2) in one list. Both ad
 * rows still occupy a slot in tracks.
 */
public class TrackAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<Track> tracks;
    private boolean adEnabled;
    private BaseAdView adProvider;

    private int sortMode = 0;

    ItemClickListener listener = null;
    /**
     * The Handler binds to the constructing thread's Looper, which pollTask needs in order to run.
     */
    Handler handler = new TrackHandler(this);
    Runnable pollTask = new TrackPollTask(this);


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TrackAdapter(Context context) {
        this.context = context;
        tracks = new ArrayList<>();
        // Polling starts 3 seconds after construction and then repeats every 3 seconds through
        // pollTask. Nothing in this adapter removes it.
        handler.postDelayed(pollTask, 3000);
    }

    /**
     * Only type 0 rows get click listeners, so ad and house-ad rows never reach onClick.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        View v;
        if (viewType == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.toptrack_item, parent, false);
            holder = new AdmineChartHolder(v,context);
        } else if (viewType == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.toptrack_item_ad_chart, parent, false);
            holder = new AdHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.toptrack_item, parent, false);
            v.setOnClickListener(this);
            v.findViewById(R.id.mLLwMore).setOnClickListener(this);
            holder = new TrackViewHolder(v);
        }
        return holder;

    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof TrackViewHolder) {
            ((TrackViewHolder) holder).bind(tracks.get(position), position);
            (((TrackViewHolder) holder).itemView).setTag(position);
            ((TrackViewHolder) holder).moreLayout.setTag(position);

        } else if (holder instanceof AdHolder) {
            ((AdHolder) holder).bind(position, context, adProvider);
        } else if (holder instanceof AdmineChartHolder) {
            ((AdmineChartHolder) holder).bind(position,context);
        }

    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Only track rows carry a position tag.
            int position = (int) v.getTag();
            if (position < tracks.size()) {
                listener.onTrackClick(v, position, tracks.get(position));
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void removeItems(int position, int count) {
        // Any exception is discarded, so an out-of-range request keeps the removals already made
        // and skips notifyItemRangeRemoved(position, count).
        try{
        for (int i = 0; i < count; i++) {
            tracks.remove(position);
        }
        notifyItemRangeRemoved(position, count);
        }catch (Exception e){

        }

    }

    // Every tenth row is a house ad, every fifth an ad when ads are enabled
    @Override
    public int getItemViewType(int position) {
        // Positions are 0-based. Positions 9 and 19 give 2 whether or not ads are on, and
        // positions 4 and 14 give 1 only when adEnabled is set.
        if ((position + 1) % 10 == 0 && (position + 1) % 5 == 0) return 2;
        else if ((position + 1) % 5 == 0 && adEnabled) return 1;
        else return 0;
    }


    public void addItems(List<Track> items, int fromIndex) {
        tracks.addAll(fromIndex, items);
        for (int i = fromIndex; i < tracks.size(); i++) {
            if ((i + 1) % 10 == 0) {
                tracks.add(i, new Track());
            }

        }

        // In mode 0 the new items keep their insertion order. Any other mode re-sorts the whole
        // list, and each sort method calls notifyDataSetChanged() itself.
        switch (sortMode) {
            case 0:
                notifyItemRangeInserted(fromIndex, items.size() );
                break;
            case 1:
                sortByDate();
                break;
            case 2:
                sortByPlays();
                break;
            case 3:
                sortByLikes();
                break;
        }
    }


    public void sortByDate() {
        // Recorded first so that later addItems calls sort the same way. resetSortMode affects
        // only future adds and does not reorder current tracks.
        sortMode = 1;


        // Logs one event per track before the sort and one per track after it.
        logTracks(tracks,"before");
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        takeRows();
        AppUtils.sortByDate(tracks,0);
        putRows();
        logTracks(tracks,"after");

        try {
            notifyDataSetChanged();
        }catch (Exception e){}


    }

    public void resetSortMode() {
        sortMode = 0;
    }

    /**
     * Appends a loaded page and keeps it sorted by mode.
     */
    public void setData(List<Track> data, int mode) {
        sortMode = mode;
        addItems(data, tracks.size());
    }

    public int getMode() {
        return sortMode;
    }

    /**
     * Rebinds every row, so the playing mark follows the player.
     */
    public void refreshPlayState() {
        notifyDataSetChanged();
    }

    public void sortByPlays() {
        sortMode = 2;

        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        takeRows();
        AppUtils.sortByPlays(tracks,0);
        putRows();

        try {
            notifyDataSetChanged();
        }catch (Exception e){}

    }

    public void sortByLikes() {
        sortMode = 3;

        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        takeRows();
        AppUtils.sortByLikes(tracks,0);
        putRows();

        try {
            notifyDataSetChanged();
        }catch (Exception e){}


    }


    /**
     * Takes the rows that addItems put every 10th place out before a sort, and putRows puts new
     * ones back there after it, so only tracks are compared and the rows keep their places.
     */
    private void takeRows() {
        for (int i = 9; i < tracks.size(); i += 9) {
            tracks.remove(i);
        }
    }

    private void putRows() {
        for (int i = 9; i < tracks.size(); i += 10) {
            tracks.add(i, new Track());
        }
    }

    private void logTracks(List<Track> tracks,String state){
        for(Track track:tracks){
            EventLogger.logEvent(state+track.getCreated_at()+state+track.getPlayback_count()+state+track.getLikes_count());
        }
    }
}
