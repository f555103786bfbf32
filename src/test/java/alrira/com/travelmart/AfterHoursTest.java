/*
 * Drives the after-hours meeting screens through their UI on Robolectric against the in-process
 * Backend store, from two sides: ann, who organizes, and olive, who is invited. Helpers sign in
 * and open Manage Meetings, open the list behind a status label while checking its count, flatten
 * a list's rows into text, and tap a row to reach the details screen. The store is static, so a
 * row one test writes is still there for the next unless it is put back.
 */
package alrira.com.travelmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AfterHoursTest {

	/** Olive's seeded one-time password sends her through OneTimePWD: she gets a plain one for these tests, then it is put back. */
	private final Map<String, String> olive = new LinkedHashMap<>(Backend.store.find("Person", "PKPersonId", "1003"));

	@After
	public void restoreOlive() {
		// JUnit makes a new instance for each test, so the snapshot is taken before every test;
		// putAll overwrites each saved column with its old value, but a column a test added that
		// was not in the snapshot stays.
		Backend.store.find("Person", "PKPersonId", "1003").putAll(olive);
	}

	/**
	 * Signs in and taps menu position 2, the Manage Meetings entry; any user name other than "ann"
	 * signs in with "olive1".
	 */
	static ManageMeetings meetingsOf(String user) {
		// olive's password is made plain first so sign-in lands on HomeScreen.
		if (user.equals("olive"))
			Backend.store.update("Person", "PKPersonId", "1003", "Password", "olive1", "IsOneTimePassword", "False");
		HomeScreen home = Robo.next(Robo.signIn(user, user.equals("ann") ? "ann123" : "olive1"), HomeScreen.class);
		((ListView) home.findViewById(R.id.menuListView)).performItemClick(null, 2, 2);
		return Robo.next(home, ManageMeetings.class);
	}

	/** Opens the list behind a ManageMeetings label; checks the label's count is the list's row count. */
	static <T extends Activity> T list(ManageMeetings mm, int label, Class<T> cls) {
		TextView t = mm.findViewById(label);
		// The label shows its count only once loaded, after a " - " separator, so the wait is on
		// that separator.
		Robo.until(() -> t.getText().toString().contains(" - "));
		Robo.click(mm, label);
		T a = Robo.next(mm, cls);
		ListView lv = a.findViewById(android.R.id.list);
		Robo.until(() -> lv.getAdapter() != null);
		// The greedy pattern strips everything up to the last " - ", so a label such as "Requested
		// - 3" leaves "3" to compare with an adapter of 3 rows; the label text is also the failure
		// message.
		assertEquals(t.getText().toString(), t.getText().toString().replaceAll(".* - ", ""), "" + lv.getAdapter().getCount());
		return a;
	}

	static String rows(Activity a) {
		ListView lv = a.findViewById(android.R.id.list);
		Robo.until(() -> lv.getAdapter() != null);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			b.append(Robo.texts(lv.getAdapter().getView(i, null, lv))).append("|");
		return b.toString();
	}


	/** Taps the row with this subject and opens the details screen. */
	static AfterhoursMeetingdetails open(Activity list, String subject) {
		ListView lv = list.findViewById(android.R.id.list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Matching the subject followed by a line break keeps a longer subject that only
			// begins with it from matching; Robo.next then takes the details screen the click
			// started.
			if (Robo.texts(row).contains(subject + "\n"))
				row.performClick();
		}
		return Robo.next(list, AfterhoursMeetingdetails.class);
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String status(String invitation) {
		return Backend.store.find("AfterHourInvitation", "MeetingInvitationId", invitation).get("Status");
	}

	/**
	 * Sunset drinks must show under Requested for its organizer ann, with olive's status in
	 * brackets, and under Awaiting Confirmation for olive, with its date header and place, never
	 * the other way round; the other subjects each pin one status list for ann.
	 */
	@Test
	public void listsShowEachStatusForOrganizerAndInvitee() {
		ManageMeetings ann = meetingsOf("ann");
		String requested = rows(list(ann, R.id.ahMeetingsRequested, AfterhoursMeetingsRequested.class));
		assertTrue(requested, requested.contains("Sunset drinks\nInvited By:\nAnn Becker\nInvitee:\nOlive Nguyen(AwaitingConfirmation)"));
		assertFalse(requested.contains("Rooftop dinner"));
		assertTrue(rows(list(ann, R.id.ahMeetingConfirmed, AfterhoursMeetingsConfirmed.class)).contains("Rooftop dinner"));
		assertTrue(rows(list(ann, R.id.ahMeetingsDeclined, AfterhoursDeclined.class)).contains("Jazz night"));
		assertTrue(rows(list(ann, R.id.ahMeetingsCancelled, AfterhoursCancelled.class)).contains("Harbour cruise"));
		assertFalse(rows(list(ann, R.id.ahAwaitingConfo, AfterhoursAwaitingconfo.class)).contains("Sunset drinks"));

		ManageMeetings olive = meetingsOf("olive");
		String awaiting = rows(list(olive, R.id.ahAwaitingConfo, AfterhoursAwaitingconfo.class));
		assertTrue(awaiting, awaiting.contains("Wed, December 02, 2026\n06:00PM-07:00PM\nSunset drinks"));
		assertTrue(awaiting, awaiting.contains("Where:\nPool bar"));
		assertFalse(rows(list(olive, R.id.ahMeetingsRequested, AfterhoursMeetingsRequested.class)).contains("Sunset drinks"));
		assertTrue(rows(list(olive, R.id.ahMeetingConfirmed, AfterhoursMeetingsConfirmed.class)).contains("Rooftop dinner"));
	}

	@Test
	public void oneToOneListsOfSomeoneWithoutMeetingsSayNoneFound() {
		int[] ids = {R.id.onoAwaitingConfo, R.id.onoMeetingConfirmed, R.id.onoMeetingsRequested, R.id.onoMeetingsCancelled, R.id.onoMeetingsDeclined};
		Class<?>[] screens = {Awaitingconfo.class, MeetingsConfirmed.class, MeetingsRequested.class, Cancelled.class, Declined.class};
		for (int i = 0; i < ids.length; i++) {
			// Clearing earlier toasts means toastShows can only be satisfied by the toast of the
			// list opened in this pass.
			ShadowToast.reset();
			MeetingsTest.open(meetingsOf("olive"), ids[i], screens[i].asSubclass(Activity.class));
			Robo.toastShows("No Meetings Found.");
		}
	}

	@Test
	public void listsLeftByHomeShowNoStaleRows() {
		ManageMeetings ann = meetingsOf("ann");
		for (Activity a : new Activity[] {list(ann, R.id.ahMeetingConfirmed, AfterhoursMeetingsConfirmed.class),
				list(ann, R.id.ahMeetingsRequested, AfterhoursMeetingsRequested.class)}) {
			// Home is pressed on each list, then the list is laid out again as when the user comes
			// back, and it must have no child rows left.
			Robo.click(a, R.id.homeButton);
			// back on the screen, the list lays out again
			ListView lv = a.findViewById(android.R.id.list);
			lv.requestLayout();
			lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
			// The clicks run only if rows were laid out, so a stale row that reacts to a tap shows
			// up here before the count check.
			for (int i = 0; i < lv.getChildCount(); i++)
				lv.getChildAt(i).performClick();
			assertEquals(0, lv.getChildCount());
		}
	}

	@Test
	public void detailsConfirmRescheduleDeclineAndCancel() {
		// Walks invitation 5, the Cigar lounge meeting, through accept by olive, reschedule by
		// ann, a refused and then an allowed decline, then has ann cancel invitation 6, checking
		// the stored status after each step.
		AfterhoursAwaitingconfo awaiting = list(meetingsOf("olive"), R.id.ahAwaitingConfo, AfterhoursAwaitingconfo.class);
		// each date gets its header, though ann organized the meeting before it too
		assertTrue(rows(awaiting).contains("Fri, December 04, 2026\n06:00PM-07:00PM\nCigar lounge"));
		AfterhoursMeetingdetails d = open(awaiting, "Cigar lounge");
		assertTrue(Robo.texts(d.getWindow().getDecorView()).contains("Fri, December 04, 2026  06:00PM-07:00PM\nWhere:\nHotel lobby bar"));
		assertTrue(shown(d, R.id.accept) && shown(d, R.id.decline) && !shown(d, R.id.cancel) && !shown(d, R.id.update));
		Robo.click(d, R.id.accept);
		assertTrue(rows(Robo.next(d, AfterhoursMeetingsConfirmed.class)).contains("Cigar lounge"));
		assertEquals("Confirmed", status("5"));

		d = open(list(meetingsOf("ann"), R.id.ahMeetingConfirmed, AfterhoursMeetingsConfirmed.class), "Cigar lounge");
		assertTrue(!shown(d, R.id.accept) && shown(d, R.id.cancel) && shown(d, R.id.update));
		Robo.click(d, R.id.update);
		Reschedulemeeting r = Robo.next(d, Reschedulemeeting.class);
		Spinner slots = r.findViewById(R.id.timespinner);
		Robo.until(() -> slots.getAdapter() != null && slots.getSelectedItem() != null);
		// The slot is whatever the spinner preselected, so the assert below does not depend on
		// which slots are free.
		String slot = slots.getSelectedItem().toString();
		Robo.click(r, R.id.add);
		Robo.next(Robo.next(r, AfterhoursMeetingdetails.class), AfterhoursMeetingsRequested.class);
		Map<String, String> m = Backend.store.find("AfterHourMeeting", "VirtualMeetingId", "9005");
		// Meeting 9005 must now hold the date 2026-12-02 and that slot, and the rescheduled
		// invitation goes back to AwaitingConfirmation.
		assertEquals("2026-12-02 " + slot, m.get("MeetingDate") + " " + m.get("SlotTime"));
		assertEquals("AwaitingConfirmation", status("5"));

		d = open(list(meetingsOf("olive"), R.id.ahAwaitingConfo, AfterhoursAwaitingconfo.class), "Cigar lounge");
		// ann cancels it while olive has it open: the refusal keeps olive on the details
		Backend.store.update("AfterHourInvitation", "MeetingInvitationId", "5", "Status", "Cancelled");
		Robo.click(d, R.id.decline);
		Robo.toastShows("No open invitation to this meeting was found.");
		assertTrue(!d.isFinishing() && shadowOf(d).getNextStartedActivity() == null && status("5").equals("Cancelled"));
		// The status is put back so the second decline has an open invitation to act on.
		Backend.store.update("AfterHourInvitation", "MeetingInvitationId", "5", "Status", "AwaitingConfirmation");
		Robo.click(d, R.id.decline);
		Robo.next(d, AfterhoursDeclined.class);
		Robo.toastShows("Meeting declined successfully.");
		assertTrue(rows(list(meetingsOf("ann"), R.id.ahMeetingsDeclined, AfterhoursDeclined.class)).contains("Cigar lounge"));

		d = open(list(meetingsOf("ann"), R.id.ahMeetingConfirmed, AfterhoursMeetingsConfirmed.class), "Wine tasting");
		Robo.click(d, R.id.cancel);
		Robo.next(d, AfterhoursCancelled.class);
		Robo.toastShows("Meeting cancelled successfully.");
		assertEquals("Cancelled", status("6"));
		assertTrue(rows(list(meetingsOf("olive"), R.id.ahMeetingsCancelled, AfterhoursCancelled.class)).contains("Wine tasting"));
	}

	/** Ann opens the person's details from the People directory, taps the meeting request button and picks after hours. */
	static AfterEventHours requestFrom(String name) {
		// Menu position 1 leads to Profiles, whose row 1 opens the People directory.
		HomeScreen home = Robo.next(Robo.signIn("ann", "ann123"), HomeScreen.class);
		((ListView) home.findViewById(R.id.menuListView)).performItemClick(null, 1, 1);
		Profiles hub = Robo.next(home, Profiles.class);
		ListView rows = hub.findViewById(android.R.id.list);
		Robo.until(() -> rows.getAdapter() != null);
		rows.performItemClick(null, 1, 1);
		People all = Robo.next(hub, People.class);
		ListView people = all.findViewById(android.R.id.list);
		Robo.until(() -> people.getAdapter() != null);
		// The search replaces the adapter, so the old one is kept to wait for a different one
		// rather than read the unfiltered list.
		Object before = people.getAdapter();
		Robo.type(all, R.id.searchkeyword, name);
		((EditText) all.findViewById(R.id.searchkeyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Robo.until(() -> people.getAdapter() != null && people.getAdapter() != before);
		people.getAdapter().getView(0, null, people).performClick();
		PeopleDescription d = Robo.next(all, PeopleDescription.class);
		// Back clears People's search, as the user leaving the directory would
		Robo.click(all, R.id.backButton);
		// Takes the intent that Back started off People's queue of started screens.
		shadowOf(all).getNextStartedActivity();
		Robo.click(d, R.id.meeting);
		MeetingCategoryOptions c = Robo.next(d, MeetingCategoryOptions.class);
		Robo.click(c, R.id.useFromGallery);
		return Robo.next(c, AfterEventHours.class);
	}

	@Test
	public void requestAfterHoursMeetingWithMorePeople() {
		// The first request is to a person who may not be sent meeting requests, and only the
		// refusal toast is checked.
		requestFrom("Gary Holt");
		assertEquals("You cannot send meeting request to this person.", Robo.toast());

		AfterEventHours a = requestFrom("Olive Nguyen");
		Spinner slots = a.findViewById(R.id.timeslotactual);
		Robo.until(() -> slots.getSelectedItem() != null);
		assertEquals("Olive Nguyen", ((TextView) a.findViewById(R.id.inviteename)).getText().toString());
		// Only the location is filled at first, so invite must be refused while subject and
		// description are empty.
		Robo.type(a, R.id.meetingtypeactualedittext, "Beach deck");
		Robo.click(a, R.id.invite);
		assertEquals("Please fill required fields.", Robo.toast());
		Robo.type(a, R.id.subject, "Beach bonfire");
		Robo.type(a, R.id.description, "Group dinners");

		Robo.click(a, R.id.addmore);
		AddMorePeople more = Robo.next(a, AddMorePeople.class);
		ListView people = more.findViewById(android.R.id.list);
		Robo.until(() -> people.getAdapter() != null);
		// Rows are matched by their leading text and only that person's checkbox is ticked, so
		// exactly one person is added.
		for (int i = 0; i < people.getAdapter().getCount(); i++) {
			View row = people.getAdapter().getView(i, null, people);
			if (Robo.texts(row).startsWith("Ed Lawson"))
				row.findViewById(R.id.checkBox1).performClick();
		}
		Robo.click(more, R.id.addtoinvitelist);
		// Robolectric does not pass results between activities by itself, so the result
		// AddMorePeople set is handed to the request screen along with the intent that started it.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
		assertEquals("Add more people (1)", ((TextView) a.findViewById(R.id.addmore)).getText().toString());

		Robo.click(a, R.id.invite);
		// The wait skips the progress dialog shown while sending and stops at the dialog that
		// reports the outcome.
		Robo.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("Meeting request sent successfully.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Map<String, String> m = Backend.store.find("AfterHourMeeting", "Subject", "Beach bonfire");
		// Expected: organizer 1001, date 2026-12-02, the preselected slot, the typed location and
		// description, and IsGroupMeeting true because a second person was added.
		assertEquals("1001 2026-12-02 " + slots.getSelectedItem() + " Beach deck Group dinners true",
				String.join(" ", m.get("OrganizerId"), m.get("MeetingDate"), m.get("SlotTime"), m.get("Location"), m.get("Description"), m.get("IsGroupMeeting")));
		StringBuilder invited = new StringBuilder();
		for (Map<String, String> i : Backend.store.where("AfterHourInvitation", "VirtualMeetingId", m.get("VirtualMeetingId")))
			invited.append(i.get("ParticipantId")).append(i.get("Status")).append(' ');
		// Two invitations, both awaiting confirmation: 1003 is olive's PKPersonId and the other is
		// the added person, in the order where returns them.
		assertEquals("1004AwaitingConfirmation 1003AwaitingConfirmation ", invited.toString());
	}
}
