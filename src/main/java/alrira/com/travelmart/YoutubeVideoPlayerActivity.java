/*
 * Plays a video from a URL in a full-screen WebView with JavaScript enabled, under a title bar
 * with a back button that closes the screen. Callers set the static url and headertitle before
 * starting the activity. video() returns that pair, and a subclass can override it to supply its
 * own statics. When the page's player goes full screen, the WebChromeClient moves the player's
 * view into the fullscreen container and hides the main content, and it reverses the swap when the
 * player leaves full screen.
 */
package alrira.com.travelmart;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/** In-app YouTube player for an embedded video URL. */
public class YoutubeVideoPlayerActivity extends BaseActivity {
	public static String url;
	public static String headertitle;
	public static String cmgfrm;

	/** The embed URL and title to play; VideoPlayerActivity gives its own. */
	String[] video() {
		// Index 0 is the URL that gets loaded and index 1 is the title shown in the header, and
		// onCreate reads both slots.
		return new String[] { url, headertitle };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts window features only before content is added, so this call stays ahead
		// of the drawer setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.custom_screen);
		final ViewGroup full = (ViewGroup) findViewById(R.id.fullscreen_custom_content);
		final View main = findViewById(R.id.main_content);
		((TextView) findViewById(R.id.jujamaimage)).setText(video()[1]);
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient, link navigation stays inside this WebView instead of handing
		// off to a browser.
		webView.setWebViewClient(new WebViewClient());
		// the player's full-screen button hands over its own view
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				full.addView(view);
				full.setVisibility(View.VISIBLE);
				main.setVisibility(View.GONE);
			}

			@Override
			public void onHideCustomView() {
				full.removeAllViews();
				full.setVisibility(View.GONE);
				main.setVisibility(View.VISIBLE);
			}
		});
		// The page loads last, so both clients are in place before any callback fires.
		webView.loadUrl(video()[0]);
	}
}
