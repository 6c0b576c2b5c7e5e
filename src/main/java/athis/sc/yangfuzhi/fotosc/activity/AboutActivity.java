/*
 * Shows the about screen: it inflates the about layout, wires the back image to a close listener
 * bound to this activity, and fills the version label from the installed app's version name.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.main.BaseAcitivity;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class AboutActivity extends BaseAcitivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        TextView tvVersion = (TextView) findViewById(R.id.mTVversion);
        ImageView backView = (ImageView) findViewById(R.id.mIvback);

        backView.setOnClickListener(new AboutCloseListener(this));
        String version = AppUtils.getAppVersionName(this);
        // The label is "Version:" followed directly by the name, with no space between them.
        tvVersion.setText("Version:" + version);
    }
}
