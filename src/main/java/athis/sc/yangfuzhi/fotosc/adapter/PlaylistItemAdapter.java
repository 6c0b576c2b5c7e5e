/*
 * Shows Track rows in one layout, sends row and more-button clicks to an ItemClickListener, and
 * refreshes rows whose progress changes. updateProgress writes the new progress into each matching
 * track, queues its position in pendingIndexes and posts flushTask on the adapter's handler, and
 * flushTask then rebinds the queued rows. stopUpdates cancels a post that has not run yet.
 * Positions reach onClick through view tags set at bind time.
 */
package athis.sc.yangfuzhi.fotosc.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import athis.sc.yangfuzhi.fotosc.interfaces.ItemClickListener;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.viewholder.BaseViewHolder;
import athis.sc.yangfuzhi.fotosc.viewholder.PlaylistViewItemHolder;

import java.util.ArrayList;
import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class PlaylistItemAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<Track> tracks;
    ItemClickListener listener = null;
    private int mode = 0;
    /**
     * The handler is created with the adapter, so the adapter must be built on a thread with a
     * Looper; PlaylistItemHandler ignores messages, so only posted tasks such as flushTask do
     * work.
     */
    private Handler handler = new PlaylistItemHandler(this);
    Runnable flushTask = new PendingRemovalTask(this);
    // Positions whose download progress changed and need a refresh
    List<Integer> pendingIndexes;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PlaylistItemAdapter(Context context) {
        this.context = context;
        tracks = new ArrayList<>();
        pendingIndexes = new ArrayList<>();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // The row view and its mLLwMore child both report to onClick, which can tell them apart
        // only by the View it passes on.
        View v = LayoutInflater.from(context).inflate(R.layout.clickplaylist_ietm, parent, false);
        v.setOnClickListener(this);
        v.findViewById(R.id.mLLwMore).setOnClickListener(this);
        return new PlaylistViewItemHolder(v);

    }

    /**
     * Both tags hold the bound position, which onClick reads back; mode goes to the holder only on
     * bind, so setMode shows only after rows are rebound.
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {
        ((PlaylistViewItemHolder) holder).bind(tracks.get(position), mode);
        (((PlaylistViewItemHolder) holder).itemView).setTag(position);
        ((PlaylistViewItemHolder) holder).moreLayout.setTag(position);

    }


    @Override
    public void onClick(View v) {

        if (listener != null) {
            int position = (int) v.getTag();
            // The size check drops a click whose tagged position is past the end, for example from
            // a row bound before tracks were removed.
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

    public void removeItems(int position, int count) {

        // Every removal uses the same index because each one shifts later tracks down, so position
        // 2 with count 3 drops the old indexes 2, 3 and 4.
        for (int i = 0; i < count; i++) {
            tracks.remove(position);
        }
        notifyItemRangeRemoved(position, count);

    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so createHolder ignores viewType.
        return 0;

    }


    public void addItems(List<Track> items, int fromIndex) {
        // fromIndex must be between 0 and the current size.
        tracks.addAll(fromIndex, items);
        notifyItemRangeInserted(fromIndex, items.size());
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void updateProgress(Track track, float progress) {

        // Tracks are matched by id; each match is updated, and contains keeps its index from being
        // queued twice.
        for (int i = 0; i < tracks.size(); i++) {
            if (track.getId() == tracks.get(i).getId()) {
                tracks.get(i).setPro(progress);
                if (!pendingIndexes.contains(i)) pendingIndexes.add(i);
            }
        }
        // Even with a delay of 0, flushTask runs later on the handler's thread, after this call
        // returns.
        handler.postDelayed(flushTask, 0);

    }

    public void stopUpdates() {
        // Only a flush that has not run yet is cancelled; the queued indexes stay in
        // pendingIndexes.
        handler.removeCallbacks(flushTask);
    }
}
