/*
 * Full-screen, centred dialog with two text views that both forward clicks to one listener
 * supplied by the caller. Touching outside does not close it.
 */
package athis.sc.yangfuzhi.fotosc.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class RateDialog extends Dialog {
    private TextView mTVikown,mTvFeed;
    private View.OnClickListener mOnItemCliker;
    public RateDialog(Context context, View.OnClickListener listener) {
        super(context,R.style.Dialog_Fullscreen);
        setCanceledOnTouchOutside(false);
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.mystyle);
        mOnItemCliker = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate);
        mTVikown = (TextView) this.findViewById(R.id.mTVikown);
        mTvFeed = (TextView) this.findViewById(R.id.mTvFeed);
        // The same listener gets both clicks, so it must tell them apart by the clicked view, for
        // example by its id. It must also dismiss the dialog itself, since nothing here does.
        mTvFeed.setOnClickListener(mOnItemCliker);
        mTVikown.setOnClickListener(mOnItemCliker);
    }
}
