/*
 * Shows playlists with ad rows mixed in at fixed positions, and can re-sort the loaded playlists
 * by date, plays or likes. Ad rows are blank Playlist objects kept in the same list, at positions
 * chosen only by getItemViewType, so takeRows and putRows strip and restore them around each sort.
 * setData appends a page under a sort mode, and addPlaylists either notifies the new range or
 * re-sorts the whole list. The constructor schedules PlayListPollTask on PlayListAdapterHandler.
 */
package athis.sc.yangfuzhi.fotosc.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import athis.sc.yangfuzhi.fotosc.ads.BaseAdView;
import athis.sc.yangfuzhi.fotosc.interfaces.ItemClickListener;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;
import athis.sc.yangfuzhi.fotosc.viewholder.AdHolder;
import athis.sc.yangfuzhi.fotosc.viewholder.AdmineHolder;
import athis.sc.yangfuzhi.fotosc.viewholder.BaseViewHolder;
import athis.sc.yangfuzhi.fotosc.viewholder.PlaylistViewHolder;

import java.util.ArrayList;
import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class PlayListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private Context context;
	private List<Playlist> playlists;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((BaseViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public PlayListAdapter(Context context) {
		this.context = context;
		this.playlists = new ArrayList<Playlist>();

		// Field initialisers have already run, so handler and delayedTask exist here; the task
		// first runs 3000 ms after the adapter is built.
		handler.postDelayed(delayedTask, 3000);
	}

	public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
		BaseViewHolder holder;
		// Ad holders get no click listener; only playlist rows, their more icon and their play
		// icon report taps.
		if (viewType == viewType_houseAd) {
			View view = LayoutInflater.from(context).inflate(R.layout.playlist_item_ad, parent, false);
			holder = new AdmineHolder(view, context);
		} else if (viewType == viewType_topAd) {
			View view = LayoutInflater.from(context).inflate(R.layout.toptrack_item_ad, parent, false);
			holder = new AdHolder(view);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.playlist_item, parent, false);
			view.setOnClickListener(this);
			view.findViewById(R.id.mImageviewMore).setOnClickListener(this);
			view.findViewById(R.id.mImageviewPlay).setOnClickListener(this);
			holder = new PlaylistViewHolder(view);
		}
		return holder;
	}

	public void bindHolder(BaseViewHolder holder, int position) {
		if (holder instanceof AdmineHolder) {
			AdmineHolder adHolder = (AdmineHolder) holder;
			adHolder.bind(position, context);
		} else if (holder instanceof PlaylistViewHolder) {
			PlaylistViewHolder playlistHolder = (PlaylistViewHolder) holder;
			playlistHolder.bind(playlists.get(position), position, context);
			// All three views carry the row index, so whichever one is tapped reports the same
			// row.
			playlistHolder.itemView.setTag(position);
			playlistHolder.moreIcon.setTag(position);
			playlistHolder.playIcon.setTag(position);
		} else if (holder instanceof AdHolder) {
			AdHolder adHolder = (AdHolder) holder;
			adHolder.bind(position, viewType_topAd, context, adLoader);
		}
	}

	private ItemClickListener clickListener = null;

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			int pos = (Integer) v.getTag();
			// Tags can outlast rows removed by removePlaylists, so out-of-range indexes are
			// dropped.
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

	public void removePlaylists(int position, int size) {
		for (int i = 0; i < size; i++) {
			playlists.remove(position);
		}
		notifyItemRangeRemoved(position, size);
	}

	// Every tenth row and, with ads enabled, every fifth row shows an ad
	@Override
	public int getItemViewType(int position) {
		// For example, index 9 (row 10) is a house ad whatever adsEnabled is, index 4 is a top ad
		// only with adsEnabled on, and index 3 is a playlist. Every multiple of 10 is also a
		// multiple of 5, so the tens test alone decides a house ad.
		if ((position + 1) % 5 == 0 && (position + 1) % 10 == 0) {
			return viewType_houseAd;
		} else if ((position + 1) % 5 == 0 && adsEnabled) {
			return viewType_topAd;
		} else {
			return viewType_playlist;
		}
	}

	private static final int viewType_playlist = 0;
	private static final int viewType_houseAd = 2;
	private static final int viewType_topAd = 1;
	/**
	 * While this is false, only every tenth row is an ad.
	 */
	private boolean adsEnabled = false;
	private BaseAdView adLoader = null;
	
	public void addPlaylists(List<Playlist> tempList, int position) {
		playlists.addAll(position, tempList);
		// Walks from the insert point to the end, putting a blank Playlist at each ad position;
		// each insert shifts the rest down, so the real playlist moves past the ad slot. With 12
		// rows added at 0 and ads off, a blank goes in at index 9 and the tenth playlist moves to
		// 10.
		for (int i = position; i < playlists.size(); i++) {
			if ((i + 1) % 5 == 0 && getItemViewType(i) != viewType_playlist) {
				playlists.add(i, new Playlist());
			}
		}
		// Unsorted, only the new range is notified. Any other mode re-sorts the whole list
		// with that mode and refreshes every row.
		switch (sortMode) {
		case SORT_NONE:
			notifyItemRangeInserted(position, tempList.size());
			break;
		case SORT_DATE:
			sortByDate();
			break;
		case SORT_PLAYS:
			sortByPlays();
			break;
		case SORT_LIKES:
			sortByLikes();
			break;
		default:
			break;
		}
	}

	/**
	 * Holds one of the SORT_ constants; setData and each sortBy method set it, and addPlaylists
	 * reads it.
	 */
	private int sortMode = SORT_NONE;
	/**
	 * This value is passed to every AppUtils sort call: 1 picks the playlist comparators.
	 */
	private int comparatorType = 1;

	private static final int SORT_NONE = 0;
	private static final int SORT_DATE = 1;
	private static final int SORT_PLAYS = 2;
	private static final int SORT_LIKES = 3;

	/**
	 * Appends a loaded page and keeps it sorted by mode.
	 */
	public void setData(List<Playlist> data, int mode) {
		sortMode = mode;
		addPlaylists(data, getItemCount());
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

	public void sortByDate() {
		this.sortMode = SORT_DATE;
		// The property is process-wide, so it stays set for every later sort in the app.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		takeRows();
		AppUtils.sortByDate(playlists, comparatorType);
		putRows();
		try {
			notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	public void sortByPlays() {
		this.sortMode = SORT_PLAYS;
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		takeRows();
		AppUtils.sortByPlays(playlists, comparatorType);
		putRows();
		try {
			notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	public void sortByLikes() {
		this.sortMode = SORT_LIKES;
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		takeRows();
		AppUtils.sortByLikes(playlists, comparatorType);
		putRows();
		try {
			notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Takes the rows that addPlaylists put in for ads out before a sort, and putRows puts new ones
	 * back there after it, so only playlists are compared and the rows keep their places.
	 */
	private void takeRows() {
		// Runs backwards so that a removal does not shift rows still to be checked. With 25 rows
		// and ads off, index 19 and then index 9 are removed, leaving 23.
		for (int i = playlists.size() - 1; i >= 0; i--) {
			if (getItemViewType(i) != viewType_playlist) {
				playlists.remove(i);
			}
		}
	}

	private void putRows() {
		// Runs forwards so that each insert lands at the ad position of the sorted list. With the
		// 23 rows above, blanks go in at 9 and 19, giving 25 again.
		for (int i = 0; i < playlists.size(); i++) {
			if (getItemViewType(i) != viewType_playlist) {
				playlists.add(i, new Playlist());
			}
		}
	}

	Handler handler = new PlayListAdapterHandler(this);
	Runnable delayedTask = new PlayListPollTask(this);
}
