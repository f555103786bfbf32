package alrira.com.travelmart;

/** In-app Vimeo player for an embedded video URL. */
public class VideoPlayerActivity extends BaseActivity {
	public static String url;
	public static String headertitle;
	public static String cmgfrm;
}
