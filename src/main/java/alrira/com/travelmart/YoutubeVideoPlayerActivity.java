package alrira.com.travelmart;

/** In-app YouTube player for an embedded video URL. */
public class YoutubeVideoPlayerActivity extends BaseActivity {
	public static String url;
	public static String headertitle;
	public static String cmgfrm;
}
