/*
 * Static helpers with no state: short toasts, embed player addresses built by appending a video id
 * to a fixed prefix, and a platform version check.
 */
package alrira.com.travelmart.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class Utils {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The id is appended as given and unescaped; a null id becomes the text "null".
	 */
	public static String getEmbededyoutubeUrl(String videoId) {
		return "https://www.youtube.com/embed/" + videoId;
	}

	public static String getEmbededVimeoUrl(String videoId) {
		return "https://player.vimeo.com/video/" + videoId;
	}

	public static boolean hasIceCreamSandwich() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
