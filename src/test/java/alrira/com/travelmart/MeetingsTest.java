/*
 * Tests the meeting screens: the counts and lists under Manage Meetings, the confirm, decline,
 * cancel and reschedule actions on the details screen, requesting a meeting, and saving
 * availability. The expected method derives each person's counts from the Meeting and
 * MeetingInvitation rows in the store, so labels and list sizes are checked against whatever data
 * is seeded. The helpers open a list by clicking its count label, find a row by subject to reach
 * Meetingdetails, dismiss result dialogs by their message, and pick a date and read the time slots
 * it offers. After each action, the tests check the store and the lists seen by both the organizer
 * and the invitee.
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {

	static ManageMeetings manage(String user, String pwd) {
		HomeScreen home = Robo.next(Robo.signIn(user, pwd), HomeScreen.class);
		ListView menu = (ListView) home.findViewById(R.id.menuListView);
		// Position 2 of the home menu opens Manage Meetings; a real row view is passed with the
		// click.
		menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
		ManageMeetings m = Robo.next(home, ManageMeetings.class);
		// The counts load asynchronously. The declined label gaining its " - " separator is taken
		// as the sign that the counts are in.
		Robo.until(() -> SignInTest.text(m, R.id.onoMeetingsDeclined).contains(" - "));
		return m;
	}

	static <T extends Activity> T open(Activity from, int id, Class<T> c) {
		Robo.click(from, id);
		T l = Robo.next(from, c);
		// A list screen counts as loaded once its adapter is set.
		Robo.until(() -> ((ListView) l.findViewById(android.R.id.list)).getAdapter() != null);
		return l;
	}

	/** The texts of each row of a meeting list, once it has loaded. */
	static List<String> rows(Activity list) {
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		Robo.until(() -> lv.getAdapter() != null);
		List<String> out = new ArrayList<>();
		// Each row's texts become one string, built fresh from the adapter.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(Robo.texts(lv.getAdapter().getView(i, null, lv)));
		return out;
	}

	static Meetingdetails details(Activity list, String subject) {
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Every row that contains the subject followed by a newline is clicked. The newline
			// requires the subject to end its line, so a subject does not match a longer one that
			// begins with it.
			if (Robo.texts(row).contains(subject + "\n")) row.performClick();
		}
		return Robo.next(list, Meetingdetails.class);
	}

	static void ok(String message) {
		// Waits for a non-progress alert whose message equals the expected text, then presses its
		// neutral button. A dialog with any other message keeps the wait going.
		Robo.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
	}

	static Map<String, String> invitation(String meeting) {
		return Backend.store.find("MeetingInvitation", "FKMeetingId", meeting);
	}

	/** The meetings in a person's list, from the store: the invitee's own status, for the organizer each invitation's (Requested = awaiting). */
	static long expected(String p, String status) {
		// Collects, per meeting, the statuses that concern person p: each invitation's status when
		// p organizes it, or p's own invitation status when p is invited. For example, a Requested
		// invitation from organizer 1001 to participant 1051 counts as AwaitingConfirmation for
		// 1001 and as Requested for 1051.
		return Backend.store.rows("Meeting").stream().filter(m -> {
			List<String> st = new ArrayList<>();
			for (Map<String, String> i : Backend.store.where("MeetingInvitation", "FKMeetingId", m.get("PKMeetingId")))
				if (p.equals(m.get("OrganizerId"))) st.add(i.get("Status").equals("Requested") ? "AwaitingConfirmation" : i.get("Status"));
				else if (p.equals(i.get("ParticipantId"))) st.add(i.get("Status"));
			// A meeting counts only if p has some status in it, and then either for All or when
			// the asked status is among those collected.
			return !st.isEmpty() && (status.equals("All") || st.contains(status));
		}).count();
	}

	/** Requestmeeting for ann with nina, opened as PeopleDescription does: its statics, then MeetingCategoryOptions. */
	static Requestmeeting requestNina(String canReceive) {
		Robo.next(Robo.signIn("ann", "ann123"), HomeScreen.class);
		// Requestmeeting takes the invitee and its permission settings from these static fields,
		// so they must be set before the screens are built. A canReceive of "False" makes the flow
		// stop with a refusal toast.
		Requestmeeting.Invitename = "Nina Ortiz";
		Requestmeeting.InviteId = "1051";
		Requestmeeting.canreceiverequest = canReceive;
		Requestmeeting.meetingrequestallowed = "True";
		Requestmeeting.CanRequestMeetingParticipationSetting = "True";
		Requestmeeting.confirmedcount = Requestmeeting.requestcount = Requestmeeting.receivedcount = "0";
		// The category options screen is built directly, and its takePhoto button leads on to
		// Requestmeeting.
		MeetingCategoryOptions c = Robolectric.buildActivity(MeetingCategoryOptions.class).setup().get();
		Robo.click(c, R.id.takePhoto);
		return Robo.next(c, Requestmeeting.class);
	}

	/** Waits until every task's "Please wait" dialog is gone. */
	static void settle() {
		// Passes when the latest dialog is not a progress dialog, or has been dismissed.
		Robo.until(() -> !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowAlertDialog.getLatestDialog().isShowing());
	}

	static List<String> items(Spinner s) {
		List<String> out = new ArrayList<>();
		// A missing spinner or adapter yields an empty list, which the tests read as no free
		// slots.
		for (int i = 0; s != null && s.getAdapter() != null && i < s.getAdapter().getCount(); i++) out.add(String.valueOf(s.getAdapter().getItem(i)));
		return out;
	}

	/** Picks the date on the screen's date spinner; the time slots it then offers. */
	static List<String> slots(Activity a, int spinner, int datePos, String date) {
		Spinner dates = (Spinner) a.findViewById(spinner);
		// Each screen holds its time slots in a different view: timeslotactual on Requestmeeting,
		// list1 on the availability screen, timespinner elsewhere.
		AdapterView<?> times = a.findViewById(a instanceof Requestmeeting ? R.id.timeslotactual
				: a instanceof MeetingAvailabillity ? R.id.list1 : R.id.timespinner);
		// Waits until the date spinner reaches the wanted position and the time view has an
		// adapter. The date label is then asserted, which pins each screen's date format.
		Robo.until(() -> dates.getAdapter() != null && dates.getAdapter().getCount() > datePos && times.getAdapter() != null);
		settle();
		assertEquals(date, dates.getAdapter().getItem(datePos));
		Object first = times.getAdapter();
		// The current adapter is remembered, and a new adapter marks the slots for the newly
		// selected date as loaded. When the date is already selected, nothing changes and there is
		// no wait.
		if (dates.getSelectedItemPosition() != datePos) {
			dates.setSelection(datePos);
			Robo.until(() -> times.getAdapter() != first);
		}
		settle();
		return items((Spinner) a.findViewById(a instanceof Requestmeeting ? R.id.timeslotactual : R.id.timespinner));
	}

	@Test
	public void manageMeetingsCountsAndListsFollowTheStore() {
		// Pairs each status used by expected with the label prefix of its count; ids and screens
		// follow the same order.
		String[][] lists = {{"AwaitingConfirmation", "Awaiting Confirmation"}, {"Confirmed", "Meetings Confirmed"},
				{"Requested", "Meetings Requested"}, {"Cancelled", "Meetings Cancelled"}, {"Declined", "Meetings Declined"}};
		int[] ids = {R.id.onoAwaitingConfo, R.id.onoMeetingConfirmed, R.id.onoMeetingsRequested, R.id.onoMeetingsCancelled, R.id.onoMeetingsDeclined};
		Class<?>[] screens = {Awaitingconfo.class, MeetingsConfirmed.class, MeetingsRequested.class, Cancelled.class, Declined.class};
		// Each check runs for the invitee, 1051, and for the organizer, 1001.
		for (String[] who : new String[][] {{"nina", "nina123", "1051"}, {"ann", "ann123", "1001"}}) {
			ManageMeetings m = manage(who[0], who[1]);
			for (int i = 0; i < 5; i++) {
				// A label reads its prefix, " - ", and the store count; with two pending requests
				// it would read "Meetings Requested - 2".
				assertEquals(lists[i][1] + " - " + expected(who[2], lists[i][0]), SignInTest.text(m, ids[i]));
				@SuppressWarnings("unchecked")
				List<String> rows = rows(open(m, ids[i], (Class<Activity>) screens[i]));
				assertEquals(expected(who[2], lists[i][0]), rows.size());
			}
		}
		// Awaiting Confirmation heads each new meeting date (all of ann's rows share her name).
		long days = Backend.store.rows("Meeting").stream().filter(x -> "1001".equals(x.get("OrganizerId")) && invitation(x.get("PKMeetingId")).get("Status").equals("Requested"))
				.map(x -> x.get("MeetingDate")).distinct().count();
		List<String> awaiting = rows(open(manageAnn(), R.id.onoAwaitingConfo, Awaitingconfo.class));
		// A header row starts with a three-letter weekday, the month name, a two-digit day and the
		// year, then a newline. The (?s) flag lets .* cover the rest of the row.
		assertEquals(days, awaiting.stream().filter(r -> r.matches("(?s)\\w{3}, \\w+ \\d{2}, \\d{4}\n.*")).count());
		// The all-meetings screen is reached through a button on the Declined list.
		List<String> all = rows(open(open(manageAnn(), R.id.onoMeetingsDeclined, Declined.class), R.id.allmeetings, Allmeetings.class));
		assertEquals(expected("1001", "All"), all.size());
		// The first row carries its date header. The second shares that date and has none, and
		// only one row heads the following day.
		assertTrue(all.get(0).startsWith("Wed, December 02, 2026\n09:30AM-10:00AM\nCruise allotments 2027\nInvited By:\nAnn Becker\nInvitee:\nNina Ortiz("));
		assertFalse(all.get(1).contains("2026\n"));
		assertTrue(all.stream().filter(r -> r.startsWith("Thu, December 03, 2026\n")).count() == 1);
	}

	static ManageMeetings manageAnn() { return manage("ann", "ann123"); }

	@Test
	public void inviteeConfirmsOneRequestAndDeclinesAnother() {
		ManageMeetings m = manage("nina", "nina123");
		Meetingdetails d = details(open(m, R.id.onoMeetingsRequested, MeetingsRequested.class), "Cruise allotments 2027");
		// The details screen shows the subject, time, place, type, both people with the invitation
		// status in brackets, the comment, and the Confirm and Decline buttons.
		assertTrue(Robo.texts(d.getWindow().getDecorView()).contains("Cruise allotments 2027\nWhen:\nWed, December 02, 2026  09:30AM-10:00AM\n"
				+ "Where:\nBooth A09 , Exhibition Hall A\nMeeting Type:\nBooth Meeting\nInvited By:\nAnn Becker\nInvitee:\nNina Ortiz(Requested)\n"
				+ "Comment:\nAllotments for the 2027 season.\nConfirm\nDecline\n"));
		// Confirming shows a result dialog, then the confirmed list; invitation 1 becomes
		// Confirmed.
		Robo.click(d, R.id.accept);
		ok("Meeting confirmed successfully.");
		assertTrue(rows(Robo.next(d, MeetingsConfirmed.class)).stream().anyMatch(r -> r.contains("Cruise allotments 2027\n")));
		assertEquals("Confirmed", invitation("1").get("Status"));

		d = details(open(m, R.id.onoMeetingsRequested, MeetingsRequested.class), "Group rates");
		// Declining goes straight to the declined list with a toast, and invitation 2 becomes
		// Declined.
		Robo.click(d, R.id.decline);
		Declined declined = Robo.next(d, Declined.class);
		Robo.toastShows("Meeting declined successfully.");
		assertEquals("Declined", invitation("2").get("Status"));
		Robo.until(() -> ((ListView) declined.findViewById(android.R.id.list)).getAdapter() != null);
		assertTrue(rows(declined).stream().anyMatch(r -> r.contains("Group rates\n")));

		// The organizer's lists show the same outcomes, and the declined meeting no longer waits
		// for confirmation.
		ManageMeetings ann = manageAnn();
		assertTrue(rows(open(ann, R.id.onoMeetingConfirmed, MeetingsConfirmed.class)).stream().anyMatch(r -> r.contains("Cruise allotments 2027\n")));
		assertTrue(rows(open(ann, R.id.onoMeetingsDeclined, Declined.class)).stream().anyMatch(r -> r.contains("Group rates\nInvited By:\nAnn Becker\nInvitee:\nNina Ortiz(Declined)")));
		assertFalse(rows(open(ann, R.id.onoAwaitingConfo, Awaitingconfo.class)).stream().anyMatch(r -> r.contains("Group rates\n")));
	}

	@Test
	public void organizerCancelsAConfirmedMeeting() {
		Meetingdetails d = details(open(manageAnn(), R.id.onoMeetingConfirmed, MeetingsConfirmed.class), "Wedding packages");
		// A confirmed meeting hides the accept button.
		assertEquals(View.GONE, d.findViewById(R.id.accept).getVisibility());
		Robo.click(d, R.id.cancel);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to cancel this meeting ?", String.valueOf(shadowOf(ask).getMessage()));
		// The negative answer keeps the screen open and starts nothing; asking again and answering
		// positive cancels the meeting and opens the cancelled list.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(shadowOf(d).getNextStartedActivity());
		Robo.click(d, R.id.cancel);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Cancelled c = Robo.next(d, Cancelled.class);
		Robo.toastShows("Meeting cancelled successfully.");
		assertEquals("Cancelled", invitation("3").get("Status"));
		Robo.until(() -> ((ListView) c.findViewById(android.R.id.list)).getAdapter() != null);
		assertTrue(rows(c).stream().anyMatch(r -> r.contains("Wedding packages\nInvited By:\nAnn Becker\nInvitee:\nNina Ortiz(Cancelled)")));
		assertTrue(rows(open(manage("nina", "nina123"), R.id.onoMeetingsCancelled, Cancelled.class)).stream().anyMatch(r -> r.contains("Wedding packages\n")));
	}

	@Test
	public void organizerReschedulesFromTheDetails() {
		Awaitingconfo a = open(manageAnn(), R.id.onoAwaitingConfo, Awaitingconfo.class);
		assertTrue(rows(a).stream().anyMatch(x -> x.endsWith("Incentive trips\nInvited By:\nAnn Becker\nInvitee:\nNina Ortiz(Requested)\n"
				+ "Meeting Type:\nBooth Meeting\nWhere:\nBooth A09 , Exhibition Hall A\n")));
		Meetingdetails d = details(a, "Incentive trips");
		Robo.click(d, R.id.reschedule);
		Reschedulemeeting r = Robo.next(d, Reschedulemeeting.class);
		// Picks date position 2 on the reschedule screen, checking it by its label; the new slot
		// must be one of those offered there.
		List<String> free = slots(r, R.id.datespinner, 2, "12-04-2026");
		assertTrue(free.contains("11:30AM-12:00PM"));
		((Spinner) r.findViewById(R.id.timespinner)).setSelection(free.indexOf("11:30AM-12:00PM"));
		// The selection is applied asynchronously, so the wait makes sure the spinner shows the
		// slot before saving.
		Robo.until(() -> "11:30AM-12:00PM".equals(((Spinner) r.findViewById(R.id.timespinner)).getSelectedItem()));
		Robo.click(r, R.id.add);
		Meetingdetails back = Robo.next(r, Meetingdetails.class);
		ok("Meeting rescheduled successfully.");
		Map<String, String> m = Backend.store.find("Meeting", "PKMeetingId", "4");
		// Meeting 4 keeps date and slot in separate columns; joined, they must give the new
		// values.
		assertEquals("2026-12-04 11:30AM-12:00PM", m.get("MeetingDate") + " " + m.get("SlotTime"));
		// The row may or may not carry a date header, depending on what else falls on that day, so
		// both forms are accepted.
		assertTrue(rows(Robo.next(back, Awaitingconfo.class)).stream().anyMatch(x -> x.contains("Fri, December 04, 2026\n11:30AM-12:00PM\nIncentive trips\n")
				|| x.contains("11:30AM-12:00PM\nIncentive trips\n")));
		assertTrue(rows(open(manage("nina", "nina123"), R.id.onoMeetingsRequested, MeetingsRequested.class)).stream()
				.anyMatch(x -> x.contains("11:30AM-12:00PM\nIncentive trips\n")));
	}

	@Test
	public void requestAMeetingWithDateSlotAndCustomDuration() {
		requestNina("False");
		// A person who cannot receive requests is refused with a toast before any request is made.
		Robo.toastShows("You cannot send meeting request to this person.");

		Requestmeeting q = requestNina("True");
		assertEquals("Nina Ortiz", SignInTest.text(q, R.id.inviteename));
		// With the default 30-minute duration, the 11:30 slot is offered on the first date and the
		// 11:00 one is not.
		List<String> thirty = slots(q, R.id.meetingsactual, 0, "12-02-2026");
		assertTrue(thirty.contains("11:30AM-12:00PM"));
		assertFalse(thirty.contains("11:00AM-11:30AM"));
		Spinner durations = (Spinner) q.findViewById(R.id.durationslotactual), times = (Spinner) q.findViewById(R.id.timeslotactual);
		assertEquals(View.VISIBLE, durations.getVisibility());
		// Duration position 1 is 60, which changes the offered ranges to an hour: one starting at
		// 11:30 is offered and one starting at 11:00 is not.
		durations.setSelection(1);
		Robo.until(() -> true);
		settle();
		assertEquals("60", durations.getSelectedItem());
		assertTrue(items(times).contains("11:30AM-12:30PM"));
		assertFalse(items(times).contains("11:00AM-12:00PM"));
		times.setSelection(items(times).indexOf("11:30AM-12:30PM"));
		Robo.until(() -> true);
		Robo.click(q, R.id.invite);
		// The invite is refused until the subject and description are filled in.
		assertEquals("Please select required fields.", Robo.toast());
		Robo.type(q, R.id.subject, "Honeymoon packages");
		Robo.type(q, R.id.description, "Packages for 2027.");
		Robo.click(q, R.id.invite);
		ok("Your meeting request has been sent successfully.");
		Map<String, String> m = Backend.store.find("Meeting", "Subject", "Honeymoon packages");
		// The new meeting stores organizer 1001, the date and the hour-long slot, and its single
		// invitation goes to 1051 as Requested.
		assertEquals("1001 2026-12-02 11:30AM-12:30PM", m.get("OrganizerId") + " " + m.get("MeetingDate") + " " + m.get("SlotTime"));
		assertEquals("1051 Requested", invitation(m.get("PKMeetingId")).get("ParticipantId") + " " + invitation(m.get("PKMeetingId")).get("Status"));
		assertTrue(rows(open(manageAnn(), R.id.onoAwaitingConfo, Awaitingconfo.class)).stream().anyMatch(r -> r.contains("Honeymoon packages\n")));
		assertTrue(rows(open(manage("nina", "nina123"), R.id.onoMeetingsRequested, MeetingsRequested.class)).stream().anyMatch(r -> r.contains("Honeymoon packages\n")));
	}

	@Test
	public void aDateWithoutSlotsDropsTheSlotPickedBefore() {
		// Marks slot ids 7 to 12 NotAvailable for 1001, each row under a fresh key from nextId.
		// After this the second offered date has no slots on either screen.
		for (int slot = 7; slot <= 12; slot++)
			Backend.store.insert("Availability", "PKAvailabilty", Backend.store.nextId("Availability", "PKAvailabilty"), "FKPersonId", "1001",
					"FKTimeSlotId", String.valueOf(slot), "Status", "NotAvailable");
		// The finally block removes 1001's Availability rows even when an assertion fails.
		try {
			Requestmeeting q = requestNina("True");
			assertFalse(slots(q, R.id.meetingsactual, 0, "12-02-2026").isEmpty());
			assertTrue(slots(q, R.id.meetingsactual, 1, "12-03-2026").isEmpty());
			Robo.type(q, R.id.subject, "Spa weekends");
			// Moving to a date without slots drops the slot picked on the first date, so the
			// invite is refused and no meeting is stored.
			Robo.click(q, R.id.invite);
			assertEquals("Please select required fields.", Robo.toast());
			assertNull(Backend.store.find("Meeting", "Subject", "Spa weekends"));

			Meetingdetails d = details(open(manageAnn(), R.id.onoAwaitingConfo, Awaitingconfo.class), "Incentive trips");
			Robo.click(d, R.id.reschedule);
			Reschedulemeeting r = Robo.next(d, Reschedulemeeting.class);
			assertFalse(slots(r, R.id.datespinner, 0, "12-02-2026").isEmpty());
			assertTrue(slots(r, R.id.datespinner, 1, "12-03-2026").isEmpty());
			Robo.click(r, R.id.add);
			assertEquals("Please select required fields.", Robo.toast());
			// The reschedule is refused the same way, and the screen starts nothing.
			assertNull(shadowOf(r).getNextStartedActivity());
		} finally {
			Backend.store.delete("Availability", "FKPersonId", "1001");
		}
	}

	@Test
	public void availabilityIsSavedAndHidesSlotsFromRequesters() {
		ManageMeetings m = manage("nina", "nina123");
		Robo.click(m, R.id.meetingAvailability);
		MeetingAvailabillity a = Robo.next(m, MeetingAvailabillity.class);
		ListView lv = (ListView) a.findViewById(R.id.list1);
		// This screen labels dates with a month name and a trailing space. Its six rows list the
		// slots of that date, the first being 09:30AM-10:00AM.
		slots(a, R.id.datespinner, 2, "Dec 04, 2026 ");
		Robo.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 6);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("09:30AM-10:00AM", ((TextView) row.findViewById(R.id.selecttime)).getText().toString());
		// Checking the personal box on the first row marks that slot unavailable. Saving stores
		// NotAvailable for person 1051 and slot 13.
		row.findViewById(R.id.personal).performClick();
		Robo.click(a, R.id.add);
		ok("Your availability has been updated successfully.");
		assertEquals("NotAvailable", Backend.store.rows("Availability").stream()
				.filter(x -> x.get("FKPersonId").equals("1051") && x.get("FKTimeSlotId").equals("13")).findFirst().get().get("Status"));

		// A freshly built screen must load the saved state: the first slot is NotAvailable in
		// mAvailabletimestatus and the rest are Available.
		a = Robolectric.buildActivity(MeetingAvailabillity.class).setup().get();
		slots(a, R.id.datespinner, 2, "Dec 04, 2026 ");
		ListView again = (ListView) a.findViewById(R.id.list1);
		Robo.until(() -> again.getAdapter() != null && again.getAdapter().getCount() == 6);
		assertEquals("[NotAvailable, Available, Available, Available, Available, Available]", a.mAvailabletimestatus.toString());

		// A request to 1051 on that date no longer offers the blocked slot, while the next half
		// hour is still offered.
		List<String> offered = slots(requestNina("True"), R.id.meetingsactual, 2, "12-04-2026");
		assertFalse(offered.contains("09:30AM-10:00AM"));
		assertTrue(offered.contains("10:00AM-10:30AM"));
	}
}
