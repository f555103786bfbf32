/*
 * Launches the login screen under Robolectric and, when a username property is set, fills in and
 * submits the login form. It then reports whichever screen is current at the end.
 */
package alrira.com.travelmart;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's runner (start.sh): opens AlriraMain, signs in when -Dusername and -Dpassword
 * are given (as a guest with -Dguest=true), prints the texts the screen shows and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		AlriraMain main = Robo.launch();
		// screen stays the login screen when no username is given or the login ends in a toast; it
		// moves on only when another activity was started.
		Activity screen = main;
		String user = System.getProperty("username");
		if (user != null) {
			((android.widget.RadioButton) main.findViewById(Boolean.getBoolean("guest") ? R.id.guest : R.id.member)).setChecked(true);
			Robo.type(main, R.id.loginname, user);
			Robo.type(main, R.id.loginpassword, System.getProperty("password", ""));
			Robo.click(main, R.id.homeloginbutton);
			// Waits for either outcome of the login; the toast is checked first below, so it wins
			// if both happened.
			Robo.until(() -> Robo.toast() != null || org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
			if (Robo.toast() != null)
				System.out.println("Toast: " + Robo.toast());
			else {
				// The started activity's class name picks the screen type; any name not ending in
				// OneTimePWD is taken as HomeScreen.
				Class<? extends Activity> next = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity()
						.getComponent().getClassName().endsWith("OneTimePWD") ? OneTimePWD.class : HomeScreen.class;
				screen = Robo.next(main, next);
			}
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + Robo.texts(screen.getWindow().getDecorView()));
		Robo.screenshot(screen, "target/screen.png");
		System.out.println("Screenshot: target/screen.png");
	}
}
