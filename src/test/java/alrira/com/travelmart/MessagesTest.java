/*
 * Drives the app's messaging screens under Robolectric: sign-in, the Messages hub on the home
 * menu, the inbox, compose, sent items, trash and settings. Helpers find list rows by their
 * visible text, wait for dialogs and read Message and MessageBox rows straight from Backend.store.
 * Each test can then check both what a screen shows and what was stored. The tests use person id
 * 1001 for ann, 1002 for gary and 1003 for olive. Tests that insert their own rows delete them
 * again, and two tests set static fields on Sendmessage before starting it.
 */
package alrira.com.travelmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Signs in from a fresh launch screen and returns the HomeScreen it starts; guest ticks the
	 * guest radio button instead of member before the name and password are typed.
	 */
	static HomeScreen home(String user, String password, boolean guest) {
		AlriraMain main = Robo.launch();
		((RadioButton) main.findViewById(guest ? R.id.guest : R.id.member)).setChecked(true);
		Robo.type(main, R.id.loginname, user);
		Robo.type(main, R.id.loginpassword, password);
		Robo.click(main, R.id.homeloginbutton);
		// Robo.next follows the activity that main started, so this fails unless the login
		// actually reaches HomeScreen.
		return Robo.next(main, HomeScreen.class);
	}

	/** The side menu's "Messages" item. */
	static Messages hub(HomeScreen home) {
		((ListView) home.findViewById(R.id.menuListView)).performItemClick(null, 4, 4);
		// Menu position 4 is expected to start Messages; a change in menu order breaks every test
		// here.
		return Robo.next(home, Messages.class);
	}

	/**
	 * Taps hub row `row` and returns the screen it starts; the tests rely on rows 0 to 4 opening
	 * Inbox, MessageSend, SentItems, Trash and MessageSettings in that order.
	 */
	static <T extends Activity> T open(Messages hub, int row, Class<T> screen) {
		((ListView) hub.findViewById(android.R.id.list)).performItemClick(null, row, row);
		return Robo.next(hub, screen);
	}

	/** The first view under v (v itself included) whose texts contain text. */
	static View find(View v, String text) {
		// Searches depth first and returns the first match in child order. A match found anywhere
		// inside a ListView child is widened to that child, so callers always get a whole row they
		// can click.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return v instanceof ListView ? ((ViewGroup) v).getChildAt(i) : f;
			}
		// A view counts as a match only when its parent is an AbsListView and Robo.texts(v)
		// contains the text. A ViewGroup whose children held no match also ends up here, and null
		// means no row shows the text.
		return v.getParent() instanceof android.widget.AbsListView && Robo.texts(v).contains(text) ? v : null;
	}

	/** Clicks the list row showing text, once it shows. */
	static void row(Activity a, int list, String text) {
		View l = a.findViewById(list);
		// Rows appear only once the screen has loaded its data, so this waits before clicking.
		Robo.until(() -> find(l, text) != null);
		// find runs again here because the lambda above keeps no result.
		find(l, text).performClick();
		// The condition is already true, so this returns on its first check and does only the work
		// Robo.until does before checking.
		Robo.until(() -> true);
	}

	static String shows(Activity a) {
		// Tests match substrings of this joined text, so expected strings such as "Olive
		// Nguyen\nBooth visit" follow the separators that Robo.texts puts between views.
		return Robo.texts(a.getWindow().getDecorView());
	}

	static AlertDialog dialog() {
		// ProgressDialog is itself an AlertDialog, so it is excluded. Otherwise a loading spinner
		// that is still showing would be returned instead of the result dialog.
		Robo.until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		Robo.until(() -> true);
	}

	/**
	 * Counts person's MessageBox rows that sit in the Inbox folder with Status "U". Opening a
	 * message sets its status to "R", which lowers this count by one.
	 */
	static long unread(String person) {
		return Backend.store.where("MessageBox", "FKPersonId", person).stream()
				.filter(b -> b.get("Folder").equals("Inbox") && b.get("Status").equals("U")).count();
	}

	@Test
	public void hubShowsUnreadCountAndLeadsToEachFolder() {
		Messages hub = hub(home("ann", "ann123", false));
		// The hub's inbox row shows "Inbox  " and the unread count on the next line; the test
		// waits until that count equals the stored one.
		Robo.until(() -> shows(hub).contains("Inbox  \n" + unread("1001")));
		assertTrue(shows(hub).contains("Compose"));
		// Each tap goes through the same hub, and Robo.next checks the type of each screen it
		// starts.
		open(hub, 0, Inbox.class);
		open(hub, 1, MessageSend.class);
		open(hub, 2, SentItems.class);
		open(hub, 3, Trash.class);
		open(hub, 4, MessageSettings.class);
	}

	/**
	 * Returns the first MessageBox row belonging to person for any message with this subject, or
	 * null. The tests use null to mean the copy was deleted or never delivered.
	 */
	static Map<String, String> box(String person, String subject) {
		for (Map<String, String> m : Backend.store.where("Message", "Subject", subject))
			for (Map<String, String> b : Backend.store.where("MessageBox", "FKMessageId", m.get("PKMessageId")))
				if (b.get("FKPersonId").equals(person))
					return b;
		return null;
	}

	/** Ticks the person found by a search in the people picker. */
	static void pick(PeopleAdapter2 picker, String search, String name) {
		// Typing alone does not search; the IME search action on the field starts it.
		EditText field = (EditText) picker.findViewById(R.id.searchkeyword);
		field.setText(search);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Waits for exactly one result that shows the name, so row() cannot click a stale row from
		// an earlier search.
		Robo.until(() -> ((ListView) picker.findViewById(R.id.list1)).getCount() == 1 && find(picker.findViewById(R.id.list1), name) != null);
		row(picker, R.id.list1, name);
	}

	@Test
	public void inboxByDayReadReplyForwardAndDelete() {
		// gary signs in as a guest and is person 1002 in the store.
		Messages hub = hub(home("gary", "guest1", true));
		Inbox inbox = open(hub, 0, Inbox.class);
		Robo.until(() -> shows(inbox).contains("Dinner on Friday"));
		assertTrue(shows(inbox).contains("Dec 09, 2026\nOlive Nguyen\nBeach brochure"));
		assertTrue(shows(inbox).contains("Dec 08, 2026\nAnn Becker\nDinner on Friday"));
		// Taken before opening so the drop of exactly one can be checked after reading.
		long before = unread("1002");
		row(inbox, android.R.id.list, "Beach brochure");
		MessageDetails details = Robo.next(inbox, MessageDetails.class);
		// Opening the message marks gary's copy read.
		assertEquals("R", box("1002", "Beach brochure").get("Status"));
		assertEquals(before - 1, unread("1002"));
		assertTrue(shows(details).contains("From:\nOlive Nguyen\nBeach brochure"));

		Robo.click(details, R.id.reply);
		Sendmessage reply = Robo.next(details, Sendmessage.class);
		assertEquals("Reply", ((TextView) reply.findViewById(R.id.jujamatitle)).getText().toString());
		Robo.click(reply, R.id.send);
		Robo.toastShows("Message sent successfully.");
		// The reply goes back to olive (1003) with subject "Re:" plus the original, and arrives
		// unread.
		assertEquals("U", box("1003", "Re:Beach brochure").get("Status"));

		// The details screen is still the one used, and forwarding from it prefills "FW:" plus the
		// subject.
		Robo.click(details, R.id.forward);
		MessageSend forward = Robo.next(details, MessageSend.class);
		assertEquals("FW:Beach brochure", ((EditText) forward.findViewById(R.id.subjectedit)).getText().toString());
		Robo.click(forward, R.id.peoplebutton);
		PeopleAdapter2 picker = Robo.next(forward, PeopleAdapter2.class);
		pick(picker, "becker", "Ann Becker");
		Robo.click(picker, R.id.doneButton);
		// Done returns to a new MessageSend, so the variable is reassigned to the screen that now
		// holds the recipient.
		forward = Robo.next(picker, MessageSend.class);
		Robo.click(forward, R.id.send);
		// Sending a forward shows a result dialog; its neutral button leads back to
		// MessageDetails.
		press(dialog(), DialogInterface.BUTTON_NEUTRAL);
		Robo.next(forward, MessageDetails.class);
		// ann's forwarded copy is stored with Type "inbox".
		assertEquals("inbox", box("1001", "FW:Beach brochure").get("Type"));

		Robo.click(details, R.id.delete);
		// The first dialog asks to confirm, and a second one reports the result.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog done = dialog();
		// The move to Trash is checked while the result dialog is still open, so it does not
		// depend on dismissing it.
		assertEquals("Trash", box("1002", "Beach brochure").get("Folder"));
		press(done, DialogInterface.BUTTON_NEUTRAL);
		Inbox again = Robo.next(details, Inbox.class);
		Robo.until(() -> shows(again).contains("Dinner on Friday"));
		assertFalse(shows(again).contains("Beach brochure"));
		again.onBackPressed();
		Messages hubAgain = Robo.next(again, Messages.class);
		// After back from the inbox the hub reloads, and its count must match the store again
		// after the read above.
		Robo.until(() -> shows(hubAgain).contains("Inbox  \n" + unread("1002")));
	}

	@Test
	public void composeToPickedPeopleReachesInboxAndSentItems() {
		Messages hub = hub(home("ann", "ann123", false));
		MessageSend compose = open(hub, 1, MessageSend.class);
		Robo.click(compose, R.id.send);
		// Sending with no recipients is refused before any other field is checked.
		assertEquals("Please select at least one person.", Robo.toast());
		Robo.click(compose, R.id.peoplebutton);
		PeopleAdapter2 picker = Robo.next(compose, PeopleAdapter2.class);
		// The picker lists the signed-in user as "Ann Becker (You)"; Done with nothing ticked
		// gives the same toast as an empty send.
		Robo.until(() -> find(picker.findViewById(R.id.list1), "Ann Becker (You)") != null);
		Robo.click(picker, R.id.doneButton);
		assertEquals("Please select at least one person.", Robo.toast());
		pick(picker, "holt", "Gary Holt");
		pick(picker, "nguyen", "Olive Nguyen");
		Robo.click(picker, R.id.doneButton);
		compose = Robo.next(picker, MessageSend.class);
		// Picked names are joined with a bare comma in pick order: Gary first, then Olive.
		assertEquals("Gary Holt,Olive Nguyen", ((EditText) compose.findViewById(R.id.peopleedit)).getText().toString());

		Robo.click(compose, R.id.peopledeletebutton);
		PeopleDeleteAdapter prune = Robo.next(compose, PeopleDeleteAdapter.class);
		Robo.click(prune, R.id.done);
		// The prune screen's own message reads "atleast" and is asserted exactly as shown.
		assertEquals("Please select atleast one person.", Robo.toast());
		// Tapping Olive's row marks her for removal, so only Gary Holt is left.
		row(prune, android.R.id.list, "Olive Nguyen");
		Robo.click(prune, R.id.done);
		compose = Robo.next(prune, MessageSend.class);
		assertEquals("Gary Holt", ((EditText) compose.findViewById(R.id.peopleedit)).getText().toString());

		Robo.click(compose, R.id.send);
		// Checks run in order: recipients, then subject, then message; each toast names the first
		// missing field.
		assertEquals("Please enter subject.", Robo.toast());
		Robo.type(compose, R.id.subjectedit, "Fam trip dates");
		Robo.click(compose, R.id.send);
		assertEquals("Please enter message.", Robo.toast());
		Robo.type(compose, R.id.descriptionedit, "The fam trip runs 12-15 March.");
		Robo.click(compose, R.id.send);
		AlertDialog sent = dialog();
		assertEquals("Message sent successfully.", shadowOf(sent).getMessage().toString());
		press(sent, DialogInterface.BUTTON_NEUTRAL);
		// Each remaining recipient gets an Inbox copy and the sender gets a Sent Items copy.
		// Olive, removed before sending, gets none.
		assertEquals("Inbox", box("1002", "Fam trip dates").get("Folder"));
		assertEquals("Sent Items", box("1001", "Fam trip dates").get("Folder"));
		assertNull(box("1003", "Fam trip dates"));

		// The confirmmeeting button on the compose screen leads to SentItems, where the new
		// message is listed under its recipient.
		Robo.click(compose, R.id.confirmmeeting);
		SentItems sentItems = Robo.next(compose, SentItems.class);
		Robo.until(() -> shows(sentItems).contains("Gary Holt\nFam trip dates"));
	}

	@Test
	public void trashListsDeletedMessagesAndDeletesForGood() {
		Trash trash = open(hub(home("ann", "ann123", false)), 3, Trash.class);
		Robo.until(() -> shows(trash).contains("Old rate sheet"));
		assertTrue(shows(trash).contains("Olive Nguyen\nBooth visit"));
		row(trash, android.R.id.list, "Old rate sheet");
		MessageDetails details = Robo.next(trash, MessageDetails.class);
		assertTrue(shows(details).contains("From:\nOlive Nguyen"));
		Robo.click(details, R.id.delete);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		press(dialog(), DialogInterface.BUTTON_NEUTRAL);
		// Deleting from Trash removes ann's copy from the store but leaves olive's copy of the
		// same message.
		assertNull(box("1001", "Old rate sheet"));
		assertNotNull(box("1003", "Old rate sheet"));
		Trash again = Robo.next(details, Trash.class);
		Robo.until(() -> shows(again).contains("Booth visit"));
		assertFalse(shows(again).contains("Old rate sheet"));

		// ann's own sent copy goes for good: olive still receives it from ann
		row(again, android.R.id.list, "Booth visit");
		MessageDetails sent = Robo.next(again, MessageDetails.class);
		Robo.click(sent, R.id.delete);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		press(dialog(), DialogInterface.BUTTON_NEUTRAL);
		Robo.next(sent, Trash.class);
		// Once the last item has gone, the Trash screen reports it is empty.
		Robo.toastShows("Trash is empty.");
		// olive's one-time-password flag is cleared only for this sign-in so that it reaches
		// HomeScreen. It is set back at once so the stored data is as before for other tests.
		Backend.store.update("Person", "PKPersonId", "1003", "IsOneTimePassword", "False");
		Inbox inbox = open(hub(home("olive", "temp1", false)), 0, Inbox.class);
		Backend.store.update("Person", "PKPersonId", "1003", "IsOneTimePassword", "True");
		Robo.until(() -> shows(inbox).contains("Booth visit"));
	}

	static String receive(String person, String subject, String sent, String folder) {
		// Inserts a message from olive (1003) in conference 122 whose body is the subject plus
		// "?". It adds one already read copy for person in the given folder and returns the
		// message id so the caller can delete both rows.
		String id = Backend.store.nextId("Message", "PKMessageId");
		Backend.store.insert("Message", "PKMessageId", id, "FKConferenceId", "122", "FKSenderId", "1003", "Subject", subject,
				"Message", subject + "?", "IsHTMLText", "False", "DateTimeSent", sent);
		Backend.store.insert("MessageBox", "PKMessageBoxId", Backend.store.nextId("MessageBox", "PKMessageBoxId"), "FKMessageId", id,
				"FKPersonId", person, "Type", "inbox", "Status", "R", "Folder", folder);
		return id;
	}

	@Test
	public void wholeSecondSendTimesShowAndReplyGetsItsPrefix() {
		// .NET leaves out the fraction of a whole second
		String[] ids = {receive("1002", "Rebooking", "2026-12-11T14:30:00-05:00", "Inbox"),
				receive("1002", "Lost luggage", "2026-12-12T08:00:00-05:00", "Trash")};
		Messages hub = hub(home("gary", "guest1", true));
		Inbox inbox = open(hub, 0, Inbox.class);
		Robo.until(() -> shows(inbox).contains("Dec 11, 2026\nOlive Nguyen\nRebooking"));
		row(inbox, android.R.id.list, "Rebooking");
		MessageDetails details = Robo.next(inbox, MessageDetails.class);
		// The details screen shows the send date and a 12-hour time, here 14:30 shown as "02:30
		// PM".
		assertTrue(shows(details).contains("Dec 11, 2026 , 02:30 PM"));
		Robo.click(details, R.id.reply);
		Sendmessage reply = Robo.next(details, Sendmessage.class);
		// The reply subject gets "Re:" with no space before the original subject.
		assertEquals("Re:Rebooking", ((EditText) reply.findViewById(R.id.subjectedit)).getText().toString());
		Trash trash = open(hub, 3, Trash.class);
		Robo.until(() -> shows(trash).contains("Lost luggage"));
		// Removes the copies first and then the messages this test inserted.
		for (String id : ids) {
			Backend.store.delete("MessageBox", "FKMessageId", id);
			Backend.store.delete("Message", "PKMessageId", id);
		}
	}

	@Test
	public void sentItemsKeepAMessageWithoutATimeAndShowAgainAfterBack() {
		// Builds a message with an empty DateTimeSent: ann's copy in Sent Items and olive's unread
		// copy in her Inbox.
		String id = Backend.store.nextId("Message", "PKMessageId");
		Backend.store.insert("Message", "PKMessageId", id, "FKConferenceId", "122", "FKSenderId", "1001", "Subject", "Draft rates",
				"Message", "Rates?", "IsHTMLText", "False", "DateTimeSent", "");
		Backend.store.insert("MessageBox", "PKMessageBoxId", Backend.store.nextId("MessageBox", "PKMessageBoxId"), "FKMessageId", id,
				"FKPersonId", "1001", "Type", "sent", "Status", "R", "Folder", "Sent Items");
		Backend.store.insert("MessageBox", "PKMessageBoxId", Backend.store.nextId("MessageBox", "PKMessageBoxId"), "FKMessageId", id,
				"FKPersonId", "1003", "Type", "inbox", "Status", "U", "Folder", "Inbox");
		// The finally block deletes the inserted rows whatever the outcome.
		try {
			SentItems sent = open(hub(home("ann", "ann123", false)), 2, SentItems.class);
			ListView lv = sent.findViewById(android.R.id.list);
			// Builds every adapter row with getView instead of reading laid-out children, so rows
			// count even when not on screen. A null adapter gives an empty string while loading.
			java.util.function.Supplier<String> rows = () -> {
				StringBuilder b = new StringBuilder();
				for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
					b.append(Robo.texts(lv.getAdapter().getView(i, null, lv)));
				return b.toString();
			};
			Robo.until(() -> rows.get().contains("Olive Nguyen\nDraft rates"));
			// Snapshot of the rows, compared after the screen comes back.
			String shown = rows.get();
			// Back opens the hub and empties the rows; coming back shows them again
			sent.onBackPressed();
			// Back must start the Messages hub; the test checks only the started intent and does
			// not follow it.
			assertEquals(Messages.class.getName(), shadowOf(sent).getNextStartedActivity().getComponent().getClassName());
			// Restarting the same activity stands in for returning to it, and its rows must come
			// back exactly as before.
			new android.app.Instrumentation().callActivityOnRestart(sent);
			Robo.until(() -> rows.get().equals(shown));
		} finally {
			Backend.store.delete("MessageBox", "FKMessageId", id);
			Backend.store.delete("Message", "PKMessageId", id);
		}
	}

	@Test
	public void messageFromPersonDetailsIsSentAndReceived() {
		HomeScreen home = home("ann", "ann123", false);
		// Sendmessage reads its recipient from these static fields, so they must be set before the
		// activity starts; its to-field then shows this name.
		Sendmessage.InviteId = "1004";
		Sendmessage.Invitename = "Ed Lawson";
		home.startActivity(new android.content.Intent(home, Sendmessage.class));
		Sendmessage send = Robo.next(home, Sendmessage.class);
		assertEquals("Send Message", ((TextView) send.findViewById(R.id.jujamatitle)).getText().toString());
		assertEquals("Ed Lawson", ((EditText) send.findViewById(R.id.toname)).getText().toString());
		Robo.click(send, R.id.send);
		assertEquals("Please enter subject.", Robo.toast());
		Robo.type(send, R.id.subjectedit, "Charter flights");
		Robo.click(send, R.id.send);
		assertEquals("Please enter message.", Robo.toast());
		Robo.type(send, R.id.descriptionedit, "Do you run charters to Aruba?");
		Robo.click(send, R.id.send);
		Robo.toastShows("Message sent successfully.");
		// A successful send finishes the screen.
		assertTrue(send.isFinishing());
		// Ed Lawson (1004) gets an unread copy and ann keeps one in Sent Items.
		assertEquals("U", box("1004", "Charter flights").get("Status"));
		assertEquals("Sent Items", box("1001", "Charter flights").get("Folder"));
	}

	@Test
	public void settingsShowAndSave() {
		MessageSettings settings = open(hub(home("ann", "ann123", false)), 4, MessageSettings.class);
		EditText name = (EditText) settings.findViewById(R.id.fromnameedit);
		Robo.until(() -> name.getText().toString().equals("Ann Becker"));
		// The settings start with the from-name box ticked and fromnamecheck3 unticked.
		assertTrue(((CheckBox) settings.findViewById(R.id.fromnamecheck)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(R.id.fromnamecheck3)).isChecked());
		name.setText("Ann B. (Summit)");
		((CheckBox) settings.findViewById(R.id.fromnamecheck3)).setChecked(true);
		Robo.click(settings, R.id.savechanges);
		Robo.toastShows("Settings saved successfully.");
		Map<String, String> row = Backend.store.find("MessageSetting", "FKPersonId", "1001");
		assertEquals("Ann B. (Summit)", row.get("FromName"));
		// Ticking fromnamecheck3 is stored as EmailCopy "True".
		assertEquals("True", row.get("EmailCopy"));

		settings.onBackPressed();
		// Back leads to the hub, and reopening settings must load the saved values from the store.
		MessageSettings again = open(Robo.next(settings, Messages.class), 4, MessageSettings.class);
		Robo.until(() -> ((EditText) again.findViewById(R.id.fromnameedit)).getText().toString().equals("Ann B. (Summit)"));
		assertTrue(((CheckBox) again.findViewById(R.id.fromnamecheck3)).isChecked());

		Sendmessage.InviteId = "1004";
		Sendmessage.Invitename = "Ed Lawson";
		again.startActivity(new android.content.Intent(again, Sendmessage.class));
		Sendmessage send = Robo.next(again, Sendmessage.class);
		Robo.type(send, R.id.subjectedit, "Copy to me");
		Robo.type(send, R.id.descriptionedit, "A copy by email.");
		Robo.click(send, R.id.send);
		Robo.toastShows("Message sent successfully.");
		// With EmailCopy on, sending also records a SentMail row for the sender with the message's
		// subject.
		assertTrue(Backend.store.where("SentMail", "personId", "1001").stream().anyMatch(m -> m.get("subject").equals("Copy to me")));
	}
}
