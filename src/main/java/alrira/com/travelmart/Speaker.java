/*
 * Speaks text passed to it as a started service, using one shared TextToSpeech engine. onStart
 * speaks the intent's message at once if the engine is ready, and otherwise keeps it until onInit
 * finishes setup. The static helpers act on the same engine, so they rely on onCreate having run.
 */
package alrira.com.travelmart;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class Speaker extends Service implements TextToSpeech.OnInitListener {

	private static TextToSpeech myTts;
	private static boolean isServiceRunning=false;
	private static boolean isTtsReady=false;
	private static String pendingMessage=null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		isTtsReady=false;
		myTts = new TextToSpeech(this, this);
		isServiceRunning=true;

	}

	@Override
	public void onStart(Intent intent, int startid) {
		try{
		String message=intent.getExtras().getString("message");
		if (isTtsReady) {
			speakText(message);
		} else {
			// Only one message waits; a second one that arrives before onInit replaces the first.
			pendingMessage=message;
		}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onInit(int status) {

		if (status == TextToSpeech.SUCCESS) {
			int result = myTts.setLanguage(Locale.US);
			isTtsReady=true;
			if (pendingMessage != null) {
				speakText(pendingMessage);
				pendingMessage=null;
			}

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) { 
			} else {
			}
		} else {
		}

	}

	public static void speakText(String sms) {
		// QUEUE_FLUSH drops whatever is being spoken or is queued.
		myTts.speak(sms, TextToSpeech.QUEUE_FLUSH, null);

	}
   public static boolean isSpeaking(){
	   return myTts.isSpeaking();
   }
   public static boolean isServiceRunning(){
	   return isServiceRunning;
   }
   public static void stop(){
	   myTts.stop();
   }
	@Override
	public void onDestroy() {
		isServiceRunning = false;
		if (myTts != null) {
			myTts.stop();
			myTts.shutdown();
		}

	}
}
