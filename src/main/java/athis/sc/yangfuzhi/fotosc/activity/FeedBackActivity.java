/*
 * Shows a web page behind a back button: the WebView's client, the back listener and the dialog
 * listener are helper classes handed this activity.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.WebView;

import athis.sc.yangfuzhi.fotosc.main.BaseAcitivity;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/**
 * Loads the feedback page given as the "webUriString" extra. Without a network a dialog says so
 * and its button leaves the page.
 */
public class FeedBackActivity extends BaseAcitivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        findViewById(R.id.mIvback).setOnClickListener(new FeedBackBackListener(this));
        WebView webView = (WebView) findViewById(R.id.mWebView);
        webView.setWebViewClient(new FeedBackWebViewClient(this));
        // Loading starts before the network check, so without a network the dialog appears over
        // whatever the WebView shows.
        webView.loadUrl(getIntent().getStringExtra("webUriString"));
        if (!AppUtils.isNetworkConnected(this)) {
            // Not cancelable, so back or a tap outside can't dismiss it, and only the OK button's
            // listener handles it.
            new AlertDialog.Builder(this)
                    .setMessage("No network connection")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new FeedBackDialogListener(this)).show();
        }
    }
}
