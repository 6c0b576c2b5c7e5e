/*
 * Full-screen, centred dialog that lists playlists in a RecyclerView so one can be picked. The
 * constructor fixes the window style and keeps the click listener. onCreate builds the list from
 * the application's playlist stores, hands it to an AddAdapter and passes the listener on, so item
 * clicks reach the caller through the adapter.
 */
package athis.sc.yangfuzhi.fotosc.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import athis.sc.yangfuzhi.fotosc.adapter.AddAdapter;
import athis.sc.yangfuzhi.fotosc.interfaces.ItemClickListener;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;

import java.util.ArrayList;
import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class AddDialog extends Dialog {
    private Context context;
    private ItemClickListener mOnItemCliker;
    private LinearLayoutManager linearLayoutManager;
    private AddAdapter mAddAdapter;
    private RecyclerView recyclerView;

    /**
     * Touching outside is ignored. The listener is only stored here and is wired to the adapter in
     * onCreate, which runs when the dialog is first shown.
     */
    public AddDialog(Context context, ItemClickListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        setCanceledOnTouchOutside(false);
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.mystyle);
        mOnItemCliker = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localplaylist);
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAddAdapter = new AddAdapter(context);
        recyclerView.setAdapter(mAddAdapter);
        // Position 0 is always the created entry, which has only a title set. After it come the
        // cache, local and remote playlists in that order. A playlist found in more than one source
        // is listed more than once.
        List<Playlist> playlistList = new ArrayList<Playlist>();
        Playlist playlistone = new Playlist();
        playlistone.setTitle(context.getResources().getString(R.string.create));
        playlistList.add(playlistone);
        playlistList.addAll(FotoApplication.getInstance().getCachePlaylists());
        playlistList.addAll(FotoApplication.getInstance().getLocalPlaylists());
        playlistList.addAll(FotoApplication.getInstance().getRemotePlaylists());
        mAddAdapter.addPlaylists(playlistList, 0);
        // The listener is set after the list is loaded. Both happen inside onCreate, before the
        // user can tap any row.
        mAddAdapter.setItemClickListener(mOnItemCliker);
        // This runs after setContentView, so the window wraps the list layout instead of taking
        // the size the full-screen style would give it.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
