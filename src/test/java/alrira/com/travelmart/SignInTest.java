/*
 * Drives the sign-in screen and what follows it through Robo: member and guest logins, refused
 * input, the saved last login, the one-time password change, the home menu with logout, screens
 * opened with no signed-in user, and the tracking and push-id calls made on sign-in. Results are
 * checked in Backend.store and in started intents rather than in fixed screen state.
 */
package alrira.com.travelmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void memberAndGuestSignInToTheirHome() {
		HomeScreen home = Robo.next(Robo.signIn("ann", "ann123"), HomeScreen.class);
		assertEquals("Ann Becker", text(home, R.id.usernameText));

		AlriraMain main = Robo.launch();
		((RadioButton) main.findViewById(R.id.guest)).setChecked(true);
		Robo.type(main, R.id.loginname, "gary");
		Robo.type(main, R.id.loginpassword, "guest1");
		Robo.click(main, R.id.homeloginbutton);
		assertEquals("Gary Holt", text(Robo.next(main, HomeScreen.class), R.id.usernameText));
	}

	@Test
	public void signInRefusesWhatTheCodeChecks() {
		Robo.signIn("ann", "wrong");
		// A wrong password is rejected only after the server answers, so the test waits for the
		// toast.
		Robo.toastShows("The username or password you entered is incorrect.");
		Robo.signIn(" ", "x");
		// A username of only a space and an empty password are both refused at once, before any
		// request.
		assertEquals("Please enter Username.", Robo.toast());
		Robo.signIn("ann", "");
		assertEquals("Please enter Password.", Robo.toast());

		AlriraMain main = Robo.signIn("ed", "ed123");
		// This account is refused for its access period, and no screen is started.
		Robo.toastShows("Your access to the system has not started or it has expired.");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void lastLoginIsFilledInNextTime() {
		Robo.next(Robo.signIn("ann", "ann123"), HomeScreen.class);
		AlriraMain again = Robo.launch();
		// The last successful login fills both fields on the next launch.
		assertEquals("ann", ((EditText) again.findViewById(R.id.loginname)).getText().toString());
		assertEquals("ann123", ((EditText) again.findViewById(R.id.loginpassword)).getText().toString());
	}

	@Test
	public void oneTimePasswordIsReplacedBeforeHome() {
		AlriraMain main = Robo.signIn("olive", "temp1");
		Robo.until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		Intent pwd = shadowOf(main).getNextStartedActivityForResult().intent;
		// The result request is also listed as a plain started activity; consuming it here means
		// the later Robo.next sees HomeScreen.
		shadowOf(main).getNextStartedActivity();
		OneTimePWD one = org.robolectric.Robolectric.buildActivity(OneTimePWD.class, pwd).setup().get();
		Robo.click(one, R.id.add);
		assertEquals("Please enter Password.", Robo.toast());
		Robo.type(one, R.id.pwdone, "new1");
		Robo.type(one, R.id.pwdconftwo, "new2");
		Robo.click(one, R.id.add);
		assertEquals("Password fileds are not matched.", Robo.toast());
		Robo.type(one, R.id.pwdconftwo, "new1");
		Robo.click(one, R.id.add);
		Robo.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.AlertDialog
				&& !(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
		Robo.until(one::isFinishing);
		assertEquals("new1", Backend.store.find("Person", "UserName", "olive").get("Password"));
		// Robolectric does not return results on its own, so OneTimePWD's result is passed back to
		// the login screen, which then opens Home.
		shadowOf(main).receiveResult(pwd, shadowOf(one).getResultCode(), shadowOf(one).getResultIntent());
		assertEquals("Olive Nguyen", text(Robo.next(main, HomeScreen.class), R.id.usernameText));

		Robo.signIn("olive", "temp1");
		// Once replaced, the temporary password is refused.
		Robo.toastShows("The username or password you entered is incorrect.");
	}

	@Test
	public void homeShowsTheMenuAndLogsOut() {
		HomeScreen home = Robo.next(Robo.signIn("ann", "ann123"), HomeScreen.class);
		// The user photo loads in the background; waiting for it keeps the rest of the test from
		// racing it.
		Robo.until(() -> HomeScreen.userPhoto != null);
		assertEquals(16, ((ListView) home.findViewById(R.id.menuListView)).getAdapter().getCount());
		Robo.click(home, R.id.logout);
		assertEquals(AlriraMain.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
		// Logging out clears the saved username to an empty string rather than removing it.
		assertEquals("", home.getSharedPreferences(IConstants.LOGIN_PREFS, 0).getString(IConstants.LOGIN_USERNAME, null));
	}

	@Test
	public void screensOpenedWithoutASignedInUserGoBackToSignIn() {
		// as after the system restarts the app on a later screen: the user's values are gone
		AlriraMain.userValues.clear();
		android.app.Activity[] screens = {Robolectric.buildActivity(GroupsOptions.class).setup().get(),
				Robolectric.buildActivity(ShowonMapv2.class).setup().get()};
		for (android.app.Activity screen : screens) {
			assertTrue(screen.isFinishing());
			assertEquals(AlriraMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void visitsAreTrackedAndThePushIdRegistered() {
		Robo.next(Robo.signIn("ann", "ann123"), HomeScreen.class);
		Robo.until(() -> Backend.store.rows("TrackVisit").stream().anyMatch(
				v -> v.get("pageName").equals("Login") && v.get("personId").equals("1001") && v.get("conferenceId").equals("122")));

		Robo.next(Robo.signIn("ann", "ann123"), HomeScreen.class);
		// A second sign-in is expected to store the device's push registration id as the token for
		// person "1001".
		String id = com.google.android.gcm.GCMRegistrar.getRegistrationId(org.robolectric.RuntimeEnvironment.getApplication());
		Robo.until(() -> Backend.store.find("PushToken", "personId", "1001") != null
				&& id.equals(Backend.store.find("PushToken", "personId", "1001").get("token")));
	}
}
