/*
 * Drives the My Notes screens under Robolectric: opening the notes dashboard from the home menu,
 * listing notes by type, adding, editing by keyboard or voice, deleting, emailing and exporting to
 * a CSV file. Helpers read list rows through the adapter's getView, so rows count even when not
 * laid out. answer waits for the result dialog with a given message and presses a button. Checks
 * compare the screens with ann's (1001) Note rows in Backend.store.
 */
package alrira.com.travelmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	static String title(Activity a) {
		// Each notes screen shows its title in the jujamaimage TextView, which tells apart the
		// types that share the CompanyNotes class.
		return ((TextView) a.findViewById(R.id.jujamaimage)).getText().toString();
	}

	static NotesDashBoard hub(String user, String password) {
		HomeScreen home = Robo.next(Robo.signIn(user, password), HomeScreen.class);
		((ListView) home.findViewById(R.id.menuListView)).performItemClick(null, 5, 5);
		return Robo.next(home, NotesDashBoard.class);
	}

	/** Follows the screen that a starts and waits for its list. */
	static <T extends Activity> T open(Activity a, Class<T> screen) {
		T next = Robo.next(a, screen);
		// The list's adapter is set only after the screen loads its notes, so callers get a screen
		// whose rows can be read.
		Robo.until(() -> list(next).getAdapter() != null);
		return next;
	}

	/** Taps hub row n and waits for the notes list it opens. */
	static <T extends Activity> T row(NotesDashBoard hub, int n, Class<T> screen) {
		list(hub).performItemClick(null, n, n);
		return open(hub, screen);
	}

	static String rows(Activity a) {
		// Needs a non-null adapter, which open ensures.
		ListView lv = list(a);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			b.append(Robo.texts(lv.getAdapter().getView(i, null, lv)));
		return b.toString();
	}

	static void tap(Activity a, int row, int view) {
		ListView lv = list(a);
		// Clicks a child of a newly built row view, not a laid-out one, so the row need not be on
		// screen.
		lv.getAdapter().getView(row, null, lv).findViewById(view).performClick();
	}

	/** Waits for an AlertDialog with this message and clicks its button. */
	static void answer(String message, int button) {
		// Matches the message text exactly and skips ProgressDialog, which is also an AlertDialog,
		// so a still-showing spinner or an earlier dialog is not pressed.
		Robo.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		// Runs the main looper's queued work so the click's effects are done before the caller
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<Map<String, String>> notes() {
		return Backend.store.where("Note", "FKPersonId", "1001");
	}

	@Test
	public void myNotesHubOpensAllNotesAndEachType() {
		NotesDashBoard hub = hub("ann", "ann123");
		assertEquals("My Notes", title(hub));
		AllNotes all = row(hub, 0, AllNotes.class);
		// All Notes lists one row per stored note of ann's, checked against the store count.
		assertEquals(notes().size(), list(all).getAdapter().getCount());
		String shown = rows(all);
		assertTrue(shown, shown.contains("Person\nCarlos Alvarez\n") && shown.contains("Kevin Ito\nKevin can hold 40 rooms in Nassau for March.\n")
				&& shown.contains("Meeting\nWedding packages\nSend the wedding brochure after the meeting.\n"));
		all.onBackPressed();
		Robo.next(all, NotesDashBoard.class);

		// Hub rows 4 and 2 both open CompanyNotes, and only the title shows which type is listed.
		CompanyNotes speaker = row(hub, 4, CompanyNotes.class);
		assertEquals("Speaker Notes", title(speaker));
		assertEquals("Nina Moreau\nAsk for her Salkantay trek photos.\n", rows(speaker));
		CompanyNotes company = row(hub, 2, CompanyNotes.class);
		assertEquals("Company Notes", title(company));
		assertTrue(rows(company).startsWith("Andes Adventures\n"));
		assertTrue(rows(company).contains("Northwind Air\nNorthwind may add a Lima route.\n"));

		NotesDashBoard none = hub("nina", "nina123");
		// nina has no notes of this type, so the screen reports no data and hides the footer.
		CompanyNotes empty = row(none, 1, CompanyNotes.class);
		Robo.toastShows("No Data Found.");
		assertEquals(View.GONE, empty.findViewById(R.id.footer).getVisibility());
		// the first note brings back the email and export buttons
		CompanyNotes general = row(none, 6, CompanyNotes.class);
		Robo.type(general, R.id.notes, "Bring the booth banner.");
		Robo.click(general, R.id.addnote);
		answer("Note added successfully.", DialogInterface.BUTTON_NEUTRAL);
		Robo.until(() -> rows(general).contains("Bring the booth banner."));
		assertEquals(View.VISIBLE, general.findViewById(R.id.footer).getVisibility());
	}

	@Test
	public void editByKeyboardOrVoiceAddAndDeleteAGeneralNote() {
		NotesDashBoard hub = hub("ann", "ann123");
		AllNotes all = row(hub, 0, AllNotes.class);
		int pos = 0;
		while (!Robo.texts(list(all).getAdapter().getView(pos, null, list(all))).contains("Cruise Partners Roundtable")) pos++;
		tap(all, pos, R.id.edit_notes);
		UpdatePopdialog edit = Robo.next(all, UpdatePopdialog.class);
		Robo.click(edit, R.id.descriptionedit);
		Robo.type(edit, R.id.descriptionedit, "Cruise lines want 18-month booking windows.");
		Robo.click(edit, R.id.update);
		answer("Note updated successfully.", DialogInterface.BUTTON_NEUTRAL);
		assertTrue(rows(open(edit, AllNotes.class)).contains("Cruise Partners Roundtable\nCruise lines want 18-month booking windows.\n"));
		// The edited note is stored as PKNoteId "4".
		assertEquals("Cruise lines want 18-month booking windows.", Backend.store.find("Note", "PKNoteId", "4").get("Message"));

		CompanyNotes general = row(hub, 6, CompanyNotes.class);
		assertEquals("General Notes", title(general));
		Robo.click(general, R.id.addnote);
		// Adding with an empty notes field is refused with a toast.
		assertEquals("Enter notes to add.", Robo.toast());
		Robo.type(general, R.id.notes, "Call the hotel about late checkout.");
		Robo.click(general, R.id.addnote);
		answer("Note added successfully.", DialogInterface.BUTTON_NEUTRAL);
		Robo.until(() -> rows(general).contains("Call the hotel about late checkout."));
		Map<String, String> added = Backend.store.find("Note", "Message", "Call the hotel about late checkout.");
		// A note added from General Notes is stored with Type "GENERAL" for the signed-in person.
		assertEquals("GENERAL 1001", added.get("Type") + " " + added.get("FKPersonId"));

		// Registers an activity for the speech intent. With a recognizer present, tapping the
		// description asks for an input type, which it did not do in the first edit.
		Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "speech.example";
		recognizer.activityInfo.name = "Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(speech, recognizer);
		// The note just added is the last row; its index also serves later as the expected count
		// after deleting it.
		int last = list(general).getAdapter().getCount() - 1;
		tap(general, last, R.id.edit_notes);
		UpdatePopdialog voice = Robo.next(general, UpdatePopdialog.class);
		Robo.click(voice, R.id.descriptionedit);
		// The negative button chooses voice, which starts an activity for a result.
		answer("Select Input Type", DialogInterface.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult asked = shadowOf(voice).getNextStartedActivityForResult();
		// Returns a recognizer result whose first entry becomes the note text.
		shadowOf(voice).receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("Call the hotel on Monday."))));
		Robo.click(voice, R.id.update);
		answer("Note updated successfully.", DialogInterface.BUTTON_NEUTRAL);
		CompanyNotes after = open(voice, CompanyNotes.class);
		assertTrue(rows(after).contains("Call the hotel on Monday."));
		assertEquals("Call the hotel on Monday.", Backend.store.find("Note", "PKNoteId", added.get("PKNoteId")).get("Message"));

		tap(after, last, R.id.delete_notes);
		answer("Are you sure you want to delete this note?", DialogInterface.BUTTON_POSITIVE);
		answer("Note deleted successfully.", DialogInterface.BUTTON_NEUTRAL);
		// Deleting drops the list to last rows, which means the added note was the only one
		// removed.
		Robo.until(() -> list(after).getAdapter().getCount() == last);
		assertEquals(null, Backend.store.find("Note", "PKNoteId", added.get("PKNoteId")));
	}

	@Test
	public void emailAndExportMyNotes() throws Exception {
		AllNotes all = row(hub("ann", "ann123"), 0, AllNotes.class);
		Robo.click(all, R.id.emailNotes);
		answer("Do you want to send notes as email?", DialogInterface.BUTTON_POSITIVE);
		// The email goes to ann's stored address, and the toast names it.
		Robo.toastShows("Your notes have been sent to ann.becker@summittravel.example.");
		List<Map<String, String>> mails = Backend.store.where("SentMail", "subject", "My Notes (All)");
		// Several runs can store mails with this subject, so the newest one is checked.
		Map<String, String> mail = mails.get(mails.size() - 1);
		assertEquals("1001", mail.get("personId"));
		for (Map<String, String> n : notes())
			assertTrue(mail.get("body"), mail.get("body").contains(n.get("Message")));

		Robo.click(all, R.id.exportNotes);
		answer("Do you want to export notes to sdcard?", DialogInterface.BUTTON_POSITIVE);
		// The export is written under the external storage directory as TravelMart/AllNotes.csv.
		File csv = new File(Environment.getExternalStorageDirectory(), "TravelMart/AllNotes.csv");
		Robo.toastShows("Notes exported to " + csv.getPath());
		String text = Files.readString(csv.toPath());
		assertTrue(text, text.startsWith("Name,Notes\n") && text.contains("\"Wedding packages\",\"Send the wedding brochure after the meeting.\"\n"));
		// The file has one header line plus one line per note, with each field in double quotes.
		assertEquals(notes().size() + 1, text.split("\n").length);
	}
}
