/*
 * Wraps an activity to launch the platform speech recognizer and to check that one is installed.
 * Call CheckVoiceRecognizeIsAvailable first: starting the intent when no activity can handle it
 * makes startActivityForResult throw ActivityNotFoundException.
 */
package alrira.com.travelmart.voice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;

/**
 * Starts the platform speech recognizer. The recognized text comes back to the activity's
 * onActivityResult under RecognizerIntent.EXTRA_RESULTS.
 */
public class CheckVoiceRecog {

	private Activity activity;

	public CheckVoiceRecog(Activity activity) {
		this.activity = activity;
	}

	public void startVoiceRecognitionActivity(int requestCode) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now");
		// The request code comes back with the result in onActivityResult, so the caller picks one
		// that tells this result apart from others.
		activity.startActivityForResult(intent, requestCode);
	}

	public boolean CheckVoiceRecognizeIsAvailable() {
		PackageManager pm = activity.getPackageManager();
		return pm.resolveActivity(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0) != null;
	}
}
