/*
 * Full-screen, centred dialog that asks for a title typed into an EditText. The Yes text checks
 * the typed title and, if it is non-empty, passes it to the StringListener and closes the dialog.
 * The No text just closes it without calling the listener.
 */
package athis.sc.yangfuzhi.fotosc.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import athis.sc.yangfuzhi.fotosc.adapter.AddAdapter;
import athis.sc.yangfuzhi.fotosc.interfaces.StringListener;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class CreateDialog extends Dialog {
    Context context;
    private LinearLayoutManager linearLayoutManager;
    private AddAdapter mAddAdapter;
    private TextView mTextViewYes;
    EditText mETplaylistTitle;

    private TextView mTextViewNo;
    StringListener mOnItemCliker;
    public CreateDialog(Context context,StringListener listener) {
        super(context,R.style.Dialog_Fullscreen);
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
        setContentView(R.layout.create);
        mETplaylistTitle = (EditText) this.findViewById(R.id.mETplaylistTitle);
        mTextViewYes = (TextView) this.findViewById(R.id.mTextViewYes);
        mTextViewNo = (TextView) this.findViewById(R.id.mTextViewNo);
        mTextViewYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mTitle = mETplaylistTitle.getText().toString();
                // isEmpty rejects only a zero-length string. A title of just spaces, such as two
                // blanks, passes and is sent as it is.
                if(TextUtils.isEmpty(mTitle)){
                    // On empty input a short toast shows the cannotnull string and the dialog
                    // stays open so the user can try again.
                    Toast.makeText(context,  context.getResources().getString(R.string.cannotnull), Toast.LENGTH_SHORT).show();
                }else {
                    // The callback runs before dismiss, so it gets the text while the dialog is
                    // still showing. If the callback throws, the dialog is not dismissed.
                    mOnItemCliker.onResult(mTitle);
                    dismiss();
                }

            }
        });
        mTextViewNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener, so the caller gets no result for a cancel.
                dismiss();
            }
        });
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
