/*
 * A caller sets the static heading and url before starting this screen; onCreate puts heading in
 * the title bar and loads url in a WebView with JavaScript and built-in zoom, and the back button
 * just finishes.
 */
package alrira.com.travelmart;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows a company website (url) under the company name (heading). */
public class Companieshow extends BaseActivity {
	public static String heading;
	public static String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.readdocument);
		((TextView) findViewById(R.id.jujamaimage)).setText(heading);
		((ImageView) findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// A plain WebViewClient keeps followed links loading inside this WebView instead of
		// passing them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
