/*
 * Lists playlists as rows of one layout for the add dialog and reports a tapped row's index and
 * playlist to an ItemClickListener. Each row's index is stored as the view's tag when it is bound,
 * so onClick can look the playlist back up. Rows are only ever inserted, through addPlaylists.
 */
package athis.sc.yangfuzhi.fotosc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import athis.sc.yangfuzhi.fotosc.interfaces.ItemClickListener;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.viewholder.AddViewHolder;
import athis.sc.yangfuzhi.fotosc.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class AddAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private Context context;
	private List<Playlist> playlists;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

	public AddAdapter(Context context) {
		this.context = context;
		this.playlists =  new ArrayList<Playlist>();
	}

	public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.add_item, parent, false);
		view.setOnClickListener(this);
		return new AddViewHolder(view);
	}

	public void bindHolder(BaseViewHolder holder, int position) {
		AddViewHolder playlistHolder = (AddViewHolder) holder;
		playlistHolder.bind(playlists.get(position), position, context);
		// Rebinding a recycled view overwrites the tag, so the tag matches the row now shown.
		playlistHolder.itemView.setTag(position);
	}

	private ItemClickListener clickListener = null;

	@Override
	public void onClick(View v) {
		// Without a listener set, taps are ignored.
		if (clickListener != null) {
			int pos = (Integer) v.getTag();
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
	
	@Override
	public int getItemViewType(int position) {
		// Every row uses the same view type, so createHolder never looks at viewType.
		return 0;
	}

	/**
	 * Inserts the list at position, shifting later rows down, and notifies only that range;
	 * position must lie between 0 and getItemCount().
	 */
	public void addPlaylists(List<Playlist> tempList, int position) {
		playlists.addAll(position, tempList);
		notifyItemRangeInserted(position, tempList.size());
	}
}
