/*
 * Shows the help screen: the back image closes it through a listener bound to this activity, and
 * the helpinfo string is rendered as HTML.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.main.BaseAcitivity;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class HelpActivity extends BaseAcitivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        TextView tvHelp = (TextView) findViewById(R.id.mTvHelp);
        ImageView backView = (ImageView) findViewById(R.id.mIvback);

        backView.setOnClickListener(new HelpCloseListener(this));
        String helpinfo = getResources().getString(R.string.helpinfo);
        // Html.fromHtml turns tags in the string into styled spans, so markup displays as
        // formatting rather than as raw text.
        tvHelp.setText(Html.fromHtml(helpinfo));
    }
}
