/*
 * Robolectric tests of screens reached from the home menu: nearby places on a map, floor plans,
 * the photo gallery with upload and delete, and profile editing and photo update. Each test signs
 * in through the login form with home(), picks a menu row with menu(), and drives the screens
 * through Robo helpers and Robolectric shadows for location, dialogs and activity results. Uploads
 * and edits are checked against Backend.store rows. The backend URL comes from the
 * travelmart.backend system property, and stored paths carry a {base} placeholder that the tests
 * replace with that URL or with stubs/backend on disk.
 */
package alrira.com.travelmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VenueTest {
	/**
	 * The image the photo picker hands back in pick(); uploads are compared with it byte for byte.
	 */
	static final File PHOTO = new File("stubs/backend/files/logo.png");

	/**
	 * guest selects the guest radio button instead of member; the login must lead straight to
	 * HomeScreen.
	 */
	static HomeScreen home(String user, String password, boolean guest) {
		AlriraMain main = Robo.launch();
		((RadioButton) main.findViewById(guest ? R.id.guest : R.id.member)).setChecked(true);
		Robo.type(main, R.id.loginname, user);
		Robo.type(main, R.id.loginpassword, password);
		Robo.click(main, R.id.homeloginbutton);
		return Robo.next(main, HomeScreen.class);
	}

	/** Taps a row the way a user does: the list's item click, or the row's own click listener. */
	static void tap(AdapterView<?> list, int position) {
		// The row is built fresh from the adapter, so the tap does not depend on the list being
		// laid out.
		View row = list.getAdapter().getView(position, null, list);
		// performClick returns false when the row has no click listener of its own; only then is
		// the list's item click used, so one tap never fires both.
		if (!row.performClick())
			list.performItemClick(row, position, position);
		Robo.until(() -> true);
	}

	static <T extends Activity> T menu(HomeScreen home, int entry, Class<T> screen) {
		tap((ListView) home.findViewById(R.id.menuListView), entry);
		return Robo.next(home, screen);
	}

	/**
	 * Every row is built from the adapter instead of reading laid-out children, so all rows count,
	 * not just visible ones.
	 */
	static String texts(AdapterView<?> list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			b.append(Robo.texts(list.getAdapter().getView(i, null, list)));
		return b.toString();
	}

	static AlertDialog dialog() {
		// ProgressDialog is a subclass of AlertDialog, so it is excluded to wait past a loading
		// spinner to the real alert.
		Robo.until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The photo picker hands back PHOTO. */
	static void pick(Uploadphoto up) {
		Robo.click(up, R.id.useFromGallery);
		// The gallery button must start an activity for result with ACTION_PICK; this is checked
		// before the answer is faked.
		Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Sends RESULT_OK with a file URI of PHOTO back for that same intent, as a picker would.
		shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PHOTO)));
	}

	@Test
	public void aroundMeShowsNearbyPlacesOnTheMapWithDirections() {
		AroundMe around = menu(home("ann", "ann123", false), 9, AroundMe.class);
		ListView list = around.findViewById(android.R.id.list);
		// No location is known yet, so tapping row 11 only toasts.
		tap(list, 11);
		assertEquals("Unable to find your current location.", Robo.toast());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(25.7768);
		here.setLongitude(-80.1880);
		// From here on the screen can read this GPS fix. Row 0 then finds no places, and row 11
		// finds the two hotels below.
		shadowOf((LocationManager) around.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		tap(list, 0);
		Robo.toastShows("No places found near you.");
		tap(list, 11);
		Robo.until(() -> "Hotel".equals(Robo.texts(around.findViewById(R.id.jujamaimage)).trim()));
		// Each place shows name, address and distance from the fix, nearest first: 0.1 km, then
		// 1.5 km.
		assertEquals("Harborview Grand Hotel\n400 Biscayne Blvd, Miami\n0.1 km\nBayside Inn\n1600 N Bayshore Dr, Miami\n1.5 km\n", texts(list));

		tap(list, 0);
		ShowonMapv2 map = Robo.next(around, ShowonMapv2.class);
		GoogleMap google = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Marker 0 is the user's position and marker 1 is the place that was tapped, with its
		// address as snippet.
		assertEquals("You are here", google.markers.get(0).getTitle());
		assertEquals(-80.1880, google.markers.get(0).getPosition().longitude, 1e-9);
		assertEquals("Harborview Grand Hotel", google.markers.get(1).getTitle());
		assertEquals("400 Biscayne Blvd, Miami", google.markers.get(1).getSnippet());
		Robo.click(map, R.id.homeButton);
		FloorPlan directions = Robo.next(map, FloorPlan.class);
		// The route runs from the fix to the place. -80.1880 appears as -80.188 because Java's
		// double-to-text drops trailing zeros.
		assertEquals("https://maps.google.com/maps?f=d&hl=en&source=s_d&saddr=25.7768,-80.188&daddr=25.7781,-80.188",
				shadowOf((android.webkit.WebView) directions.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void floorPlansListOpensAPdfAndASinglePlanOpensDirectly() {
		FloorPlanList plans = menu(home("ann", "ann123", false), 14, FloorPlanList.class);
		ListView list = plans.findViewById(android.R.id.list);
		Robo.until(() -> list.getAdapter() != null);
		// ann, signed in as a member, sees two plans.
		assertEquals("Exhibition Halls A and B\nHall B Meeting Lounge\n", texts(list));
		tap(list, 1);
		Robo.next(plans, FloorPlan.class);
		// A PDF plan opens through the Google Docs viewer, with the file's URL appended.
		assertEquals("http://docs.google.com/gview?embedded=true&url=" + System.getProperty("travelmart.backend") + "/files/meeting-lounge.pdf", FloorPlan.pdf);

		// Signed in as a guest, pia has a single plan, so the list screen opens it at once and
		// finishes itself. That image's URL is used as it is.
		FloorPlanList single = menu(home("pia", "pia123", true), 14, FloorPlanList.class);
		Robo.next(single, FloorPlan.class);
		assertTrue(single.isFinishing());
		assertEquals(System.getProperty("travelmart.backend") + "/files/floorplan.png", FloorPlan.pdf);
	}

	@Test
	public void galleryUploadsShowsAndLetsTheUploaderDeleteAPhoto() throws Exception {
		Jujamagallery gallery = menu(home("pia", "pia123", true), 12, Jujamagallery.class);
		Robo.until(() -> ((GridView) gallery.findViewById(R.id.grid)).getAdapter() != null);
		String base = System.getProperty("travelmart.backend");
		// mOriginalImages holds the full image URLs built from the backend URL, in grid order.
		assertEquals(base + "/files/gallery-beach.png", gallery.mOriginalImages.get(0));
		tap((GridView) gallery.findViewById(R.id.grid), 0);
		Gallerybigimage other = Robo.next(gallery, Gallerybigimage.class);
		// Cell 0 is someone else's photo, so the big view hides the button that leads to the
		// delete dialog.
		assertEquals(View.INVISIBLE, other.findViewById(R.id.backButton).getVisibility());

		Robo.click(gallery, R.id.syncAll);
		Uploadphoto up = Robo.next(gallery, Uploadphoto.class);
		pick(up);
		AlertDialog caption = dialog();
		((EditText) caption.findViewById(R.id.captionEdit)).setText("Opening night");
		caption.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Robo.toastShows("Image uploaded successfully.");
		Map<String, String> row = Backend.store.find("GalleryPhoto", "Caption", "Opening night");
		assertEquals("1301", row.get("FKPersonId"));
		// In the stored path {base} stands for stubs/backend on disk, so the saved copy can be
		// read and compared.
		assertArrayEquals(Files.readAllBytes(PHOTO.toPath()),
				Files.readAllBytes(new File(row.get("OriginalPath").replace("{base}", "stubs/backend")).toPath()));

		Jujamagallery again = Robo.next(up, Jujamagallery.class);
		GridView grid = again.findViewById(R.id.grid);
		Robo.until(() -> grid.getAdapter() != null);
		// The grid lists the path with the backend URL in place of {base}, so indexOf finds the
		// uploaded photo's cell.
		int mine = again.mOriginalImages.indexOf(row.get("OriginalPath").replace("{base}", base));
		tap(grid, mine);
		Gallerybigimage big = Robo.next(again, Gallerybigimage.class);
		// The big image must have loaded before the delete is started.
		Robo.until(() -> ((ImageView) big.findViewById(R.id.bigimage)).getDrawable() != null);
		Robo.click(big, R.id.backButton);
		// The positive button confirms the delete; success then shows in a second dialog, whose
		// neutral button leads back to the gallery.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Robo.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Image deleted successfully.".equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Robo.next(big, Jujamagallery.class);
		assertNull(Backend.store.find("GalleryPhoto", "Caption", "Opening night"));
	}

	@Test
	public void editProfileSavesAndHomeShowsIt() {
		// ann's member home hides the edit button, while pia's guest home uses it below.
		assertEquals(View.INVISIBLE, home("ann", "ann123", false).findViewById(R.id.editProfile).getVisibility());
		HomeScreen home = home("pia", "pia123", true);
		Robo.click(home, R.id.editProfile);
		Editprofile edit = Robo.next(home, Editprofile.class);
		// The form fills in only once the profile answer arrives, so the wait ends when the first
		// name is there.
		Robo.until(() -> Editprofile.text((EditText) edit.findViewById(R.id.firstnameedit)).equals("Pia"));
		assertEquals("pia.kramer@mailbox.example", Editprofile.text((EditText) edit.findViewById(R.id.emailedit)));
		// A lone space counts as empty for the first-name check.
		Robo.type(edit, R.id.firstnameedit, " ");
		Robo.click(edit, R.id.savechanges);
		assertEquals("Please enter First Name.", Robo.toast());
		// The first name is put back so the save passes that check and reaches the email check.
		Robo.type(edit, R.id.firstnameedit, "Pia");
		Robo.type(edit, R.id.emailedit, "");
		Robo.click(edit, R.id.savechanges);
		assertEquals("Please enter Email.", Robo.toast());

		Robo.type(edit, R.id.lastnamedit, "Kramer-Lenz");
		Robo.type(edit, R.id.jobtitleedit, "Editor");
		Robo.type(edit, R.id.emailedit, "pia@blog.example");
		Robo.type(edit, R.id.profiledescription, "Writes about rail journeys.");
		Robo.click(edit, R.id.savechanges);
		Robo.toastShows("Profile updated successfully.");
		// The home screen shows first and last name joined by a space.
		assertEquals("Pia Kramer-Lenz", SignInTest.text(Robo.next(edit, HomeScreen.class), R.id.usernameText));
		Map<String, String> p = Backend.store.find("Person", "PKPersonId", "1301");
		// PersonName holds the first and last name together, and the other fields are stored as
		// typed.
		assertEquals("Pia Kramer-Lenz|Editor|pia@blog.example|Writes about rail journeys.",
				p.get("PersonName") + "|" + p.get("JobTitle") + "|" + p.get("Email") + "|" + p.get("PersonalProfile"));
	}

	@Test
	public void updatedProfilePhotoShowsOnHomeAndInTheMenu() throws Exception {
		HomeScreen home = home("pia", "pia123", true);
		Robo.click(home, R.id.uploadPhoto);
		UpdatePhoto up = Robo.next(home, UpdatePhoto.class);
		pick(up);
		Robo.toastShows("Photo updated successfully.");
		String photo = Backend.store.find("Person", "PKPersonId", "1301").get("PhotoGuid");
		// The stored guid keeps the {base} placeholder and a profile prefix with the person id,
		// while HomeScreen.userimage holds it with the backend URL in place.
		assertTrue(photo.startsWith("{base}/files/uploads/profile1301"));
		assertEquals(photo.replace("{base}", System.getProperty("travelmart.backend")), HomeScreen.userimage);

		HomeScreen after = Robo.next(up, HomeScreen.class);
		Robo.until(() -> ((ImageView) after.findViewById(R.id.userimage)).getDrawable() instanceof BitmapDrawable);
		// assertSame checks that the home image is the very bitmap held in the static
		// HomeScreen.userPhoto, not a copy.
		assertSame(HomeScreen.userPhoto, ((BitmapDrawable) ((ImageView) after.findViewById(R.id.userimage)).getDrawable()).getBitmap());
		AroundMe other = menu(after, 9, AroundMe.class);
		ListView menu = other.findViewById(R.id.menuListView);
		// Row 0 of another screen's menu is the header with the user image, which must show that
		// same bitmap.
		View header = menu.getAdapter().getView(0, null, menu);
		Robo.until(() -> ((ImageView) header.findViewById(R.id.userImage)).getDrawable() instanceof BitmapDrawable);
		assertSame(HomeScreen.userPhoto, ((BitmapDrawable) ((ImageView) header.findViewById(R.id.userImage)).getDrawable()).getBitmap());
	}
}
