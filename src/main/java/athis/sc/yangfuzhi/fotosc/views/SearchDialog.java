/*
 * Dialog anchored to the top of the window whose root layout is stretched to the display's full
 * pixel size. Clicks on its one text view go to a listener supplied by the caller. The
 * WindowManager is fetched in the constructor because onCreate needs it to read the display
 * metrics.
 */
package athis.sc.yangfuzhi.fotosc.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class SearchDialog extends Dialog {
    private RelativeLayout mRootDialog;
    private TextView mTVsearch;
    private View.OnClickListener mOnItemCliker;
    private final WindowManager manager;

    public SearchDialog(Context context,View.OnClickListener listener) {
        super(context,R.style.Dialog_Fullscreen);
        manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setCanceledOnTouchOutside(false);
        Window win = getWindow();
        win.setGravity(Gravity.TOP);
        win.setWindowAnimations(R.style.mystyle);
        mOnItemCliker = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchdialog);
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics come from the default display. On a 1080 by 1920 screen, for example, the
        // root layout below is set to 1080 wide and 1920 high, overriding the sizes from the
        // layout file.
        manager.getDefaultDisplay().getMetrics(metrics);
        int width=metrics.widthPixels;
        int height=metrics.heightPixels;
        Log.d("width2",String.valueOf(width));
        Log.d("height2",String.valueOf(height));
        mRootDialog = (RelativeLayout) this.findViewById(R.id.mRootDialog);
        ViewGroup.LayoutParams params=mRootDialog.getLayoutParams();
        params.width=width;
        params.height=height;
        mRootDialog.setLayoutParams(params);
        mTVsearch = (TextView) this.findViewById(R.id.mTVsearch);
        // Only the search text has a handler. The dialog never dismisses itself, so the listener
        // must do so.
        mTVsearch.setOnClickListener(mOnItemCliker);
    }
}
