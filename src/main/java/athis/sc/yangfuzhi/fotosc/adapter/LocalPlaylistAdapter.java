/*
 * Shows the user's playlists in one list split into sections: header rows drawn by LocalHolder and
 * playlist rows drawn by LocalPlaylistHolder. Whether a row is a header depends only on its
 * position and the localCount and remoteCount fields. The caller must keep those counts in step
 * with the order of the playlists list. Only playlist rows and their more button report taps to
 * the ItemClickListener, using the row index taken from the view's tag.
 */
package athis.sc.yangfuzhi.fotosc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import athis.sc.yangfuzhi.fotosc.interfaces.ItemClickListener;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.viewholder.BaseViewHolder;
import athis.sc.yangfuzhi.fotosc.viewholder.LocalHolder;
import athis.sc.yangfuzhi.fotosc.viewholder.LocalPlaylistHolder;

import java.util.ArrayList;
import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class LocalPlaylistAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<Playlist> playlists;

    /**
     * Number of local playlist rows after the first header; together with remoteCount it places
     * the later headers.
     */
    private int localCount = 0;
    private int remoteCount = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LocalPlaylistAdapter(Context context) {
        this.context = context;
        this.playlists = new ArrayList<Playlist>();
    }

    public void setLocalCount(int localCount){
        this.localCount = localCount;
    }

    public int getLocalCount(){
        return localCount;
    }

    public void setRemoteCount(int remoteCount){
        this.remoteCount = remoteCount;
    }

    public int getRemoteCount(){
        return remoteCount;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Header rows get no click listener, so taps on them never reach onClick.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.mylist_itemone, parent, false);
            holder = new LocalHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.myplaylist_item, parent, false);
            view.setOnClickListener(this);
            view.findViewById(R.id.mLLwMore).setOnClickListener(this);
            holder = new LocalPlaylistHolder(view);
        }
        return holder;
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LocalPlaylistHolder) {
            LocalPlaylistHolder playlistHolder = (LocalPlaylistHolder) holder;
            playlistHolder.bind(playlists.get(position), position, context);
            playlistHolder.itemView.setTag(position);
            // The more button carries the same index, so both views report the same row.
            playlistHolder.moreLayout.setTag(position);
        } else if (holder instanceof LocalHolder) {
            LocalHolder localHolder = (LocalHolder) holder;
            localHolder.bind(playlists.get(position), position, context);
        }
    }

    private ItemClickListener clickListener = null;

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            int pos = (Integer) v.getTag();
            // A tag can refer to a row removed since binding; such taps are dropped rather than
            // read past the end of the list.
            if (pos < playlists.size())
                clickListener.onPlaylistClick(v, pos, playlists.get(pos));
        }
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }


    /**
     * Removes size rows starting at position, each removal shifting the next row into position;
     * position plus size must not pass the end. The section counts are left for the caller to
     * update.
     */
    public void removePlaylists(int position, int size) {
        for (int i = 0; i < size; i++) {
            playlists.remove(position);
        }
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    // Section headers sit before the local and the remote playlists
    @Override
    public int getItemViewType(int position) {
        // Example with localCount 2 and remoteCount 3: headers sit at 0, 3 and 7, local playlists
        // at 1 and 2, and remote ones at 4 to 6.
        if (position == 0 || position == localCount + 1 || position == localCount + remoteCount + 2) {
            return 0;
        } else {
            return 1;
        }
    }

    public void addPlaylist(Playlist p, int position) {
        // Inserts one row and notifies only its position; the section counts are not touched.
        playlists.add(position, p);
        notifyItemInserted(position);
    }

    public void addPlaylists(List<Playlist> tempList, int position) {
        playlists.addAll(position, tempList);
        notifyItemRangeInserted(position, tempList.size());
    }


}
