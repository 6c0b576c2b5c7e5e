package athis.sc.yangfuzhi.fotosc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class LocalHolder extends BaseViewHolder {
    public TextView label;

    public LocalHolder(View view) {
        super(view);
        label = (TextView) view.findViewById(R.id.mTVlocal);
    }

    /**
     * Binds only header rows; playlist is never read. With 3 local playlists, the remote header
     * sits at position 4. Every other position becomes the cache header. Its count comes from the
     * first entry of getCachePlaylists and is shown only when that list is non-empty.
     */
    public void bind(Playlist playlist, int position, Context context) {
        int localCount = FotoApplication.getInstance().getLocalPlaylists().size();
        int remoteCount = FotoApplication.getInstance().getRemotePlaylists().size();
        int cacheCount = FotoApplication.getInstance().getCachePlaylists().size();
        // Section headers: local at the top, remote after the local playlists, cache last
        if (position == 0)
        label.setText(context.getResources().getString(R.string.local)+"("+		localCount+")");
        else  if (position == (1+localCount)) {
            label.setText(context.getResources().getString(R.string.remote)+"("+remoteCount+")");
        }else {
            if (cacheCount == 0) {
                label.setText(context.getResources().getString(R.string.cache));
            }
            else
                label.setText(context.getResources().getString(R.string.cache)+"("+FotoApplication.getInstance().getCachePlaylists().get(0).getTracks().size()+" tracks)");
        }
    }
}
