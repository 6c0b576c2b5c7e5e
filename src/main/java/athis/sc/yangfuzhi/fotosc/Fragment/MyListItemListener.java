/*
 * Handles taps on rows of MyListFragment's playlist list, where row positions put local playlists
 * before remote ones. A tap on the row's mLLwMore view deletes that playlist. It lowers the
 * matching adapter count, removes the entry from the application's local or remote list, saves
 * that whole list as JSON through shareUtils, and then removes the row from the adapter. Any other
 * tap opens PlayListActivity for the playlist, and track taps do nothing.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

import android.content.Intent;
import android.view.View;

import athis.sc.yangfuzhi.fotosc.activity.PlayListActivity;
import athis.sc.yangfuzhi.fotosc.interfaces.ItemClickListener;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class MyListItemListener implements ItemClickListener {
    final MyListFragment fragment;

    MyListItemListener(MyListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onTrackClick(View view, int position, Track track) {
    }

    @Override
    public void onPlaylistClick(View view, int position, Playlist playlist) {
        // Any exception raised in either branch is caught and discarded, and steps already done
        // before it stay applied.
        try {
            switch (view.getId()) {
                case R.id.mLLwMore:
                    // Positions above local size + 1 go to the remote list at index position -
                    // local size - 2. For example, with 3 local playlists, position 5 maps to
                    // remote index 0, while positions 1 to 4 take the local branch.
                    if (position > fragment.app.getLocalPlaylists().size() + 1) {
                        fragment.playlistAdapter.setRemoteCount(fragment.playlistAdapter.getRemoteCount() - 1);
                        fragment.app
                                .getRemotePlaylists()
                                .remove((position - fragment.app.getLocalPlaylists().size() - 2));
                        fragment.shareUtils.putString("remote", "remote",
                                fragment.gson.toJson(fragment.app.getRemotePlaylists()));
                    } else {
                        fragment.playlistAdapter.setLocalCount(fragment.playlistAdapter.getLocalCount() - 1);
                        // The local index is position - 1, so position 1 removes local index 0;
                        // the bound check keeps remove() within the list.
                        if (position - 1 < fragment.app.getLocalPlaylists().size()) {
                            fragment.app.getLocalPlaylists().remove(position - 1);
                        }
                        fragment.shareUtils.putString("local", "local",
                                fragment.gson.toJson(fragment.app.getLocalPlaylists()));
                    }
                    // The adapter row is removed only after the list and its saved JSON have
                    // changed, using the same position.
                    fragment.playlistAdapter.removePlaylists(position, 1);
                    break;
                default:
                    Intent intent = new Intent();
                    intent.setClass(fragment.app, PlayListActivity.class);
                    intent.putExtra("data", playlist);
                    fragment.startActivity(intent);
                    break;
            }
        } catch (Exception e) {
        }
    }
}
