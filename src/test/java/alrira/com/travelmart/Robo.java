package alrira.com.travelmart;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Drives the app's screens under Robolectric against the backend stand-in. */
public class Robo {

	static {
		System.setProperty("travelmart.now", "2026-12-16T10:00:00");
		if (System.getProperty("travelmart.backend") == null)
			Backend.start(0);
	}

	/** Grants what the device's user would, then opens the login screen. */
	static AlriraMain launch() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		return Robolectric.buildActivity(AlriraMain.class).setup().get();
	}

	/** Runs the main looper until the condition holds (AsyncTasks work on real threads). */
	static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out; last toast: " + toast());
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the screen that the activity starts next and opens it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent[] i = new Intent[1];
		until(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!i[0].getComponent().getClassName().equals(expected.getName()))
			throw new AssertionError("started " + i[0].getComponent().getClassName());
		return (T) Robolectric.buildActivity(expected, i[0]).setup().get();
	}

	/** Signs in through the login screen; returns the login screen after the click. */
	static AlriraMain signIn(String user, String password) {
		AlriraMain main = launch();
		type(main, R.id.loginname, user);
		type(main, R.id.loginpassword, password);
		click(main, R.id.homeloginbutton);
		return main;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	static void toastShows(String text) {
		until(() -> text.equals(toast()));
	}

	/** The texts that the screen shows, one a line. */
	static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** Saves a picture of the activity's window as a PNG file. */
	static void screenshot(Activity a, String file) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
