/*
 * WebView client for the feedback page that answers every SSL certificate error by canceling the
 * request, so the page is not loaded over that connection.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FeedBackWebViewClient extends WebViewClient {

	final FeedBackActivity activity;
	
	FeedBackWebViewClient(FeedBackActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
		SslError error) {
	handler.cancel();
}
	
}
