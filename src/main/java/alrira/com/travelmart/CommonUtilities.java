package alrira.com.travelmart;

import android.content.Context;
import android.content.Intent;

/**
 * Constants and a broadcast helper for push messages.
 */
public final class CommonUtilities {

	static final String TAG = "GCMDemo";
	
	// give your server registration url here
	 public static final String SERVER_URL = "http://172.16.0.16:8090/GCMServlets";

	// Google project id
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "alrira.com.travelmart.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// Any receiver in this app registered for DISPLAY_MESSAGE_ACTION gets this broadcast and reads the
		// text from the EXTRA_MESSAGE extra.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
