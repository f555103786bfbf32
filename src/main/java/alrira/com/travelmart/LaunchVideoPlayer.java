package alrira.com.travelmart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import alrira.com.travelmart.asynctask.InsertTrackDocumentVideoTask;
import alrira.com.travelmart.utils.Utils;

/**
 * Opens a video either in an in-app player or, on older devices, through any app that handles
 * ACTION_VIEW for the URL.
 */
public class LaunchVideoPlayer {

	private Context mContext;

	public LaunchVideoPlayer(Context context) {
		mContext = context;
	}

	// Used to play videos from youtube
	void launchPlayer(String Url, String title) {
		if (Utils.hasIceCreamSandwich()) {
			// If the device runs Ice Cream Sandwich or later
			YoutubeVideoPlayerActivity.url = Url;
			YoutubeVideoPlayerActivity.headertitle = title;
			mContext.startActivity(new Intent(mContext,
					YoutubeVideoPlayerActivity.class));
		} else {
			// For older devices
			mContext.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(Url)));
		}
	}

	// Used to play videos from youtube, tracking the view when online
	void launchPlayer(String Url, String title, String videoId) {
		// View tracking is sent only when online. Offline, a toast is shown, but playback still
		// starts below.
		if (NetworkCheck.CheckNetwork(mContext)) {
			InsertTrackDocumentVideoTask mInsertTrackVideo = new InsertTrackDocumentVideoTask(
					videoId, "Video");
			mInsertTrackVideo.execute();
		} else {
			Utils.showToast(mContext, R.string.networkmessage);
		}
		if (Utils.hasIceCreamSandwich()) {
			// If the device runs Ice Cream Sandwich or later
			YoutubeVideoPlayerActivity.url = Url;
			YoutubeVideoPlayerActivity.headertitle = title;
			// The caller is identified by its toString. For an Activity this is its class name
			// plus a hash, e.g. "...MyVideos@41a2b3c8". "MyVideos" must be tested before "Videos"
			// because it also contains "Videos".
			if (mContext.toString().contains("MyVideos")) {
				YoutubeVideoPlayerActivity.cmgfrm = "MyVideos";
			} else if (mContext.toString().contains("Videos")) {
				YoutubeVideoPlayerActivity.cmgfrm = "Videos";
			} else {
				YoutubeVideoPlayerActivity.cmgfrm = "";
			}
			mContext.startActivity(new Intent(mContext,
					YoutubeVideoPlayerActivity.class));
		} else {
			// For older devices
			mContext.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(Url)));
		}
	}

	// Used to open video links in a web browser
	void launchPlayerinweb(String Url, String title) {
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url)));
	}

	// Used to open videos from Vimeo
	void launchPlayerForVimeo(String Url, String title) {
		if (Utils.hasIceCreamSandwich()) {
			// If the device runs Ice Cream Sandwich or later
			VideoPlayerActivity.url = Url;
			VideoPlayerActivity.headertitle = title;
			mContext.startActivity(new Intent(mContext,
					VideoPlayerActivity.class));
		} else {
			// For older devices
			mContext.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(Url)));
		}
	}

	// Used to open videos from Vimeo
	void launchPlayerForVimeo(String Url, String title, String videoId) {
		if (NetworkCheck.CheckNetwork(mContext)) {
			InsertTrackDocumentVideoTask mInsertTrackVideo = new InsertTrackDocumentVideoTask(
					videoId, "Video");
			mInsertTrackVideo.execute();
		}
		if (Utils.hasIceCreamSandwich()) {
			// If the device runs Ice Cream Sandwich or later
			VideoPlayerActivity.url = Url;
			VideoPlayerActivity.headertitle = title;
			if (mContext.toString().contains("MyVideos")) {
				VideoPlayerActivity.cmgfrm = "MyVideos";
			} else if (mContext.toString().contains("Videos")) {
				VideoPlayerActivity.cmgfrm = "Videos";
			} else {
				VideoPlayerActivity.cmgfrm = "";
			}
			mContext.startActivity(new Intent(mContext,
					VideoPlayerActivity.class));
		} else {
			// For older devices
			mContext.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(Url)));
		}
	}
}
