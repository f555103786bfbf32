/*
 * Drives the agenda, alerts and dinner screens on Robolectric, signed in as ann unless a guest is
 * needed. Helpers open a home menu entry by position, wait for a list to reach a given row count,
 * and flatten rows to text, so most asserts compare whole screens as line-separated text. Some
 * tests read or change Backend store rows directly, and the dinner test writes a changed date back
 * before asserting.
 */
package alrira.com.travelmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

	/**
	 * Signs in as ann and opens the home menu entry at this position; in these tests 7 is the
	 * agenda, 8 the alerts and 3 the dinners.
	 */
	static <T extends Activity> T menu(int item, Class<T> screen) {
		return menu(Robo.signIn("ann", "ann123"), item, screen);
	}

	/**
	 * Takes a main screen that is already signed in, so a test can sign in another way first, as
	 * the guest login does.
	 */
	static <T extends Activity> T menu(AlriraMain signedIn, int item, Class<T> screen) {
		HomeScreen home = Robo.next(signedIn, HomeScreen.class);
		((ListView) home.findViewById(R.id.menuListView)).performItemClick(null, item, item);
		return Robo.next(home, screen);
	}

	/** The list once it has an adapter with that many rows (any number for -1). */
	static ListView list(Activity a, int rows) {
		ListView lv = a.findViewById(android.R.id.list);
		// Waiting on the count and not just the adapter also covers a list that is refilled, as
		// after a search.
		Robo.until(() -> lv.getAdapter() != null && (rows < 0 || lv.getAdapter().getCount() == rows));
		return lv;
	}

	static View row(ListView lv, int i) {
		// No view is passed for reuse, so each call builds a fresh row from the adapter's current
		// data.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String rows(ListView lv) {
		// Row texts are joined with no separator; each text already ends in a line break, as the
		// expected strings show.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			b.append(Robo.texts(row(lv, i)));
		return b.toString();
	}

	/**
	 * The date header appears once per day, so the two Dec 17 sessions share one. Search ignores
	 * case ("ROOM 201" finds "Room 201"), and a keyword that matches no session in this agenda
	 * empties the list and shows a toast.
	 */
	@Test
	public void myAgendaByDateAndKeyword() {
		Agenda agenda = menu(7, Agenda.class);
		assertEquals("Dec 17, 2026\n09:00 AM\n - \n10:30 AM\nOpening Keynote: The Americas in 2027\nMain Hall\n"
				+ "02:00 PM\n - \n03:30 PM\nCruise Partners Roundtable\nRoom 201\n"
				+ "Dec 18, 2026\n10:00 AM\n - \n11:30 AM\nCaribbean Destinations Showcase\nHall A\n", rows(list(agenda, 3)));

		Robo.click(agenda, R.id.search);
		Robo.type(agenda, R.id.searchkeyword, "ROOM 201");
		assertEquals("Dec 17, 2026\n02:00 PM\n - \n03:30 PM\nCruise Partners Roundtable\nRoom 201\n", rows(list(agenda, 1)));
		Robo.type(agenda, R.id.searchkeyword, "lunch");
		list(agenda, 0);
		assertEquals("No results found", Robo.toast());
	}

	@Test
	public void agendaAtAGlanceIsSentByEmail() {
		Agenda agenda = menu(7, Agenda.class);
		Robo.click(agenda, R.id.agenda);
		AgendaAtGlance glance = Robo.next(agenda, AgendaAtGlance.class);
		String all = rows(list(glance, 5));
		assertTrue(all, all.contains("12:30 PM\n - \n01:30 PM\nNetworking Lunch\nHarbor Terrace\n"
				+ "Dec 19, 2026\n06:00 PM\n - \n08:00 PM\nClosing Reception\nHarbor Deck\n"));

		Robo.click(glance, R.id.sendEmail);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button confirms the send; the wait then skips the progress dialog to the
		// dialog that reports the result.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Robo.until(() -> ShadowAlertDialog.getLatestAlertDialog() != ask
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals("The agenda has been sent to ann.becker@summittravel.example.",
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The mail is checked in the store's SentMail rows for person 1001, by its subject and one
		// body line for the closing reception.
		assertTrue(Backend.store.where("SentMail", "personId", "1001").stream().anyMatch(m -> m.get("subject")
				.equals("Agenda: TravelMart Americas 2027") && m.get("body").contains("2026-12-19 6:00 PM - 8:00 PM  Closing Reception (Harbor Deck)")));
	}

	@Test
	public void agendaOptionsOpenTheConferenceList() {
		Agenda agenda = menu(7, Agenda.class);
		list(agenda, 3);
		Robo.click(agenda, R.id.agenda);
		AgendaAtGlance glance = Robo.next(agenda, AgendaAtGlance.class);
		list(glance, 5);
		// Back from the glance screen leads to the agenda options rather than to the earlier
		// Agenda screen.
		glance.onBackPressed();
		AgendaOptions options = Robo.next(glance, AgendaOptions.class);
		ListView lv = list(options, 3);
		assertEquals("Agenda\n", Robo.texts(options.findViewById(R.id.jujamaimage)));
		assertEquals("My Agenda\nAgenda at a Glance\nConference List\n", rows(lv));

		row(lv, 2).performClick();
		ShowConferences conferences = Robo.next(options, ShowConferences.class);
		assertEquals("TravelMart Americas 2027\nTravelMart Europe 2027\n", rows(list(conferences, 2)));
		// Every conference logo address must end in /files/logo.png; the list of addresses is the
		// failure message.
		assertTrue(conferences.mImageurl.toString(), conferences.mImageurl.stream().allMatch(u -> u.endsWith("/files/logo.png")));
		row(conferences.findViewById(android.R.id.list), 1).performClick();
		list(Robo.next(conferences, Agenda.class), 3);

		Robo.click(options, R.id.backButton);
		Robo.next(options, HomeScreen.class);
	}

	/**
	 * Alerts are listed newest first, with unread titles white and read ones slate: row 1 starts
	 * unread and row 2 read.
	 */
	@Test
	public void alertsAreMarkedReadWhenOpened() {
		ShowAlerts alerts = menu(8, ShowAlerts.class);
		ListView lv = list(alerts, 3);
		assertEquals("Meeting lounge open late\nDec 16, 2026 07:30 AM\nThe Hall B meeting lounge stays open until 8:00 PM today.\n"
				+ "Shuttle times changed\nDec 15, 2026 08:00 AM\nHotel shuttles now leave every 20 minutes from 7:00 AM.\n"
				+ "Welcome to TravelMart\nDec 01, 2026 09:00 AM\nYour badge is ready at the registration desk in Hall B.\n", rows(lv));
		int white = alerts.getResources().getColor(R.color.white), slate = alerts.getResources().getColor(R.color.slate);
		assertEquals(white, ((TextView) row(lv, 1).findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(slate, ((TextView) row(lv, 2).findViewById(R.id.title)).getCurrentTextColor());
		// Row 0 is built on the view of row 2, a read row, and must still get its own background,
		// so a reused view is restyled in full.
		View reused = lv.getAdapter().getView(0, row(lv, 2), lv);
		assertEquals(0xFF5F7D95, ((ColorDrawable) reused.getBackground()).getColor());

		row(lv, 1).performClick();
		Robo.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.desc) != null);
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals("Shuttle times changed", ((TextView) details.findViewById(R.id.title)).getText().toString());
		assertEquals("Hotel shuttles now leave every 20 minutes from 7:00 AM.", ((TextView) details.findViewById(R.id.desc)).getText().toString());
		// Opening alert 9102, the shuttle row, marks it "R" and turns its title slate, while alert
		// 9103 keeps "U".
		assertEquals("R", Backend.store.find("Alert", "PKAlertId", "9102").get("Status"));
		assertEquals(slate, ((TextView) row(lv, 1).findViewById(R.id.title)).getCurrentTextColor());
		assertEquals("U", Backend.store.find("Alert", "PKAlertId", "9103").get("Status"));

		// A guest login as gary gets no alerts, and the toast instead.
		AlriraMain main = Robo.launch();
		((RadioButton) main.findViewById(R.id.guest)).setChecked(true);
		Robo.type(main, R.id.loginname, "gary");
		Robo.type(main, R.id.loginpassword, "guest1");
		Robo.click(main, R.id.homeloginbutton);
		menu(main, 8, ShowAlerts.class);
		Robo.toastShows("No alerts found.");
	}

	static DinnerDetails open(Dinners dinners, String name) {
		list(dinners, -1);
		// The row is found by the name's index in Dinners.dinnerNames, so that list must be in the
		// same order as the adapter's rows.
		row(dinners.findViewById(android.R.id.list), Dinners.dinnerNames.indexOf(name)).performClick();
		return Robo.next(dinners, DinnerDetails.class);
	}

	/** A status button; the old adapter counts the refilled lists before the new one is set. */
	static void tab(Dinners dinners, int button) {
		ListView lv = dinners.findViewById(android.R.id.list);
		Object before = lv.getAdapter();
		Robo.click(dinners, button);
		// Waiting for a new adapter keeps the test from reading the rows of the status shown
		// before the click.
		Robo.until(() -> lv.getAdapter() != null && lv.getAdapter() != before);
	}

	@Test
	public void dinnerIsAcceptedAndShowsUnderItsNewStatus() {
		Dinners dinners = menu(3, Dinners.class);
		String requested = rows(list(dinners, -1));
		assertTrue(requested, requested.contains("Hosted Dinners\nHarbor Welcome Dinner\nType: Welcome Dinner\n"
				+ "When: Dec 17, 2026 7:30 PM - 10:00 PM\nWhere: Table 9\nSummit Partners Dinner\nType: Partner Dinner\n"
				+ "When: Jan 14, 2027 7:00 PM - 9:30 PM\nWhere: Table 4\n"));

		DinnerDetails details = open(dinners, "Summit Partners Dinner");
		Robo.until(() -> Robo.texts(details.findViewById(R.id.guestLayout)).contains("Gary Holt"));
		assertEquals("Summit Partners Dinner\nType: Partner Dinner\nWhen: Jan 14, 2027 7:00 PM - 9:30 PM\nWhere: Table 4\n"
				+ "Hosts\nOlive Nguyen, Bluewater Resorts\nGuests\nGary Holt, Summit Travel Partners\nAccept\nDecline\n",
				Robo.texts(details.findViewById(R.id.title).getRootView()).split("Dinner Details\n")[1]);

		// Accepting must set invitation 7201 to Accepted and reopen Dinners showing the dinner
		// under the Accepted status.
		Robo.click(details, R.id.accept);
		Dinners after = Robo.next(details, Dinners.class);
		assertEquals("Accepted", Backend.store.find("DinnerInvitation", "PKInvitationId", "7201").get("InvitationStatus"));
		assertTrue(rows(list(after, -1)).contains("Summit Partners Dinner"));
		assertEquals("Accepted", Dinners.status);
	}

	/**
	 * Responses past their deadline are refused with a toast and leave the stored status
	 * unchanged: the Requested welcome dinner cannot be accepted, and the Accepted gala cannot be
	 * declined.
	 */
	@Test
	public void closedDinnersShowTheirMessages() {
		Dinners dinners = menu(3, Dinners.class);
		DinnerDetails closed = open(dinners, "Harbor Welcome Dinner");
		assertEquals(View.GONE, closed.findViewById(R.id.guestLayout).getVisibility());
		Robo.click(closed, R.id.accept);
		assertEquals("Responses for the Harbor Welcome Dinner closed on December 15.", Robo.toast());
		assertEquals("Requested", Backend.store.find("DinnerInvitation", "PKInvitationId", "7202").get("InvitationStatus"));

		tab(dinners, R.id.accept);
		DinnerDetails accepted = open(dinners, "Island Chefs Gala");
		assertEquals(View.GONE, accepted.findViewById(R.id.accept).getVisibility());
		Robo.click(accepted, R.id.decline);
		assertEquals("Cancellations for the Island Chefs Gala closed on December 14; please contact the dinner desk.", Robo.toast());
		assertEquals("Accepted", Backend.store.find("DinnerInvitation", "PKInvitationId", "7204").get("InvitationStatus"));

		tab(dinners, R.id.decline);
		assertEquals("No Reservations Found.", Robo.toast());
		// Dinner 7106's date is moved to a +01:00 offset and the row still shows Mar 05, 2027, so
		// the day is read as written. The old value goes back before the assert, so a failing
		// assert does not leave the store changed for later tests.
		Backend.store.update("Dinner", "PKDinnerId", "7106", "DinnerDate", "2027-03-05T00:00:00+01:00");
		tab(dinners, R.id.cancel);
		String cancelled = rows(list(dinners, 2));
		Backend.store.update("Dinner", "PKDinnerId", "7106", "DinnerDate", "2027-03-05T00:00:00-05:00");
		assertTrue(cancelled, cancelled.startsWith("Buyer Dinners\nAirline Partners Supper\n")
				&& cancelled.contains("Others\nRum Tasting Dinner\nType: Tasting\nWhen: Mar 05, 2027 7:00 PM - 9:00 PM\n"));
	}
}
