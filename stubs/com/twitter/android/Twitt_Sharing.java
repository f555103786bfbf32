// Plain stand-in for the Twitter sign-in/posting helper (a sign-in service, not rebuilt here).
// It posts nothing: it remembers the last text and tells the user Twitter is not available.
package com.twitter.android;

import android.app.Activity;
import android.widget.Toast;

import java.io.File;

public class Twitt_Sharing {
	public static String lastSharedText;
	private final Activity activity;

	public Twitt_Sharing(Activity activity) {
		this.activity = activity;
	}

	public void shareToTwitter(String text, File image) {
		lastSharedText = text;
		if (activity != null)
			activity.runOnUiThread(() -> Toast.makeText(activity, "Twitter is not available here", Toast.LENGTH_SHORT).show());
	}
}
