/*
 * Full-screen, centred prompt dialog whose intro text is rendered from HTML markup in a string
 * resource. Its close image and one text view both report clicks to a single listener supplied by
 * the caller.
 */
package athis.sc.yangfuzhi.fotosc.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class PromptDialog extends Dialog {
    Context mContext;
    private TextView mTVikown,mTVintro;
    private ImageView mIVcancel;
    private View.OnClickListener mOnItemCliker;
    public PromptDialog(Context context, View.OnClickListener listener) {
        super(context,R.style.Dialog_Fullscreen);
        this.mContext = context;
        setCanceledOnTouchOutside(false);
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.mystyle);
        mOnItemCliker = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prompt);
        mTVikown = (TextView) this.findViewById(R.id.mTVikown);
        mTVintro = (TextView) this.findViewById(R.id.mTVintro);
        // Html.fromHtml turns the tags in the promptindro string into styled spans, so the
        // resource may contain markup such as bold text.
        mTVintro.setText(Html.fromHtml(mContext.getResources().getString(R.string.promptindro)));
        mIVcancel = (ImageView) this.findViewById(R.id.mIVcancel);
        // Neither click closes the dialog here. The shared listener receives the clicked view and
        // must dismiss the dialog itself.
        mIVcancel.setOnClickListener(mOnItemCliker);
        mTVikown.setOnClickListener(mOnItemCliker);
    }
}
