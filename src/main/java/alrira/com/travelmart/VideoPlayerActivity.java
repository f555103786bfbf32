package alrira.com.travelmart;

/** In-app Vimeo player for an embedded video URL. */
public class VideoPlayerActivity extends YoutubeVideoPlayerActivity {
	public static String url;
	public static String headertitle;
	public static String cmgfrm;

	@Override
	String[] video() {
		return new String[] { url, headertitle };
	}
}
