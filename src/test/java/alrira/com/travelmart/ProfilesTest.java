/*
 * Exercises the conference profile screens under Robolectric: the Profiles hub with its counts,
 * the People and Companies directories with search and paging, person and company details with
 * notes, files and favourites, and the note editor. Each test signs in through Robo, follows the
 * started intents screen by screen with Robo.next, and waits on Robo.until because the lists load
 * on background threads. Expected values are read from Backend.store where possible, so the tests
 * follow the stored data rather than fixed counts. Tests that change the store or system
 * properties put them back, since later tests read the same store.
 */
package alrira.com.travelmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	/** Signs in as ann and opens "Profiles/Book Meetings" from the side menu. */
	static Profiles hub() {
		// Row 1 of the home side menu is the one that starts Profiles; Robo.next fails if any
		// other screen is started.
		HomeScreen home = Robo.next(Robo.signIn("ann", "ann123"), HomeScreen.class);
		((ListView) home.findViewById(R.id.menuListView)).performItemClick(null, 1, 1);
		Profiles p = Robo.next(home, Profiles.class);
		// The hub fills its list from a background task, so a null adapter means the counts have
		// not arrived yet.
		Robo.until(() -> list(p).getAdapter() != null);
		return p;
	}

	static ListView list(Activity a) {
		// All the list screens here use the platform's standard list id, so this helper works for
		// the hub, both directories and the company details.
		return (ListView) a.findViewById(android.R.id.list);
	}

	/** The texts of the list's rows, one a line. */
	static String rows(Activity a) {
		// Each row is inflated afresh with a null convertView, so rows that are scrolled off
		// screen are read too; Robo.texts gives one line per visible non-empty TextView.
		ListView lv = list(a);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			b.append(Robo.texts(lv.getAdapter().getView(i, null, lv)));
		return b.toString();
	}

	static void tap(Activity a, int row) {
		ListView lv = list(a);
		// Clicking the inflated row view fires that row's own click listener; performItemClick on
		// the ListView would go to the list's item listener instead.
		lv.getAdapter().getView(row, null, lv).performClick();
	}

	@Test
	public void hubCountsComeFromTheStoreAndRowsOpenTheirLists() {
		Profiles p = hub();
		int people = Backend.store.where("Person", "FKConferenceId", "122").size();
		// The hub's exhibitor count is expected to be the people of conference 122 whose
		// ParticipationId is "303".
		long exhibitors = Backend.store.where("Person", "FKConferenceId", "122").stream().filter(x -> x.get("ParticipationId").equals("303")).count();
		String shown = rows(p);
		assertTrue(shown, shown.contains("Companies - " + Backend.store.where("Company", "FKConferenceId", "122").size()));
		assertTrue(shown, shown.contains("People - " + people));
		assertTrue(shown, shown.contains("Exhibitor - " + exhibitors));
		// The Videos and Documents labels carry two spaces before the dash, so the assertion must
		// match them exactly.
		assertTrue(shown, shown.contains("Videos  - " + Backend.store.where("Video", "FKConferenceId", "122").size()));
		assertTrue(shown, shown.contains("Documents  - " + Backend.store.where("Document", "FKConferenceId", "122").size()));
		assertTrue(shown, shown.contains("Who Viewed Me - " + Backend.store.where("ProfileView", "ViewedId", "1001").size()));
		// Back opens Home and empties the rows; coming back to the hub shows them again
		p.onBackPressed();
		assertEquals(HomeScreen.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		// Back leaves the rows empty, so restarting the activity must rebuild them; the wait ends
		// only once the text matches the counts read before.
		new android.app.Instrumentation().callActivityOnRestart(p);
		Robo.until(() -> rows(p).equals(shown));

		list(p).performItemClick(null, 0, 0);
		assertEquals(Companies.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		list(p).performItemClick(null, 1, 1);
		People all = Robo.next(p, People.class);
		Robo.until(() -> list(all).getAdapter() != null);
		// The People directory shows a first page of 15 rows.
		assertEquals(15, list(all).getAdapter().getCount());
	}

	/** Opens the hub row and waits for the people list. */
	static People people(Profiles p, int row) {
		list(p).performItemClick(null, row, row);
		People all = Robo.next(p, People.class);
		Robo.until(() -> list(all).getAdapter() != null);
		return all;
	}

	static void reload(Activity all, Runnable action) {
		// A reload is detected as a new adapter object: checking only for non-null would pass at
		// once on the old adapter while the search is still running.
		Object before = list(all).getAdapter();
		action.run();
		Robo.until(() -> list(all).getAdapter() != null && list(all).getAdapter() != before);
	}

	@Test
	public void pagingAsksForTheNextPageOnlyAfterAFullPage() {
		People all = people(hub(), 1);
		ListView lv = list(all);
		assertEquals(15, lv.getAdapter().getCount());
		// First visible 14 plus 1 visible equals the 15 loaded rows, so the list is scrolled to
		// its end and the next page is requested.
		reload(all, () -> all.onScroll(lv, 14, 1, 15));
		int total = Backend.store.where("Person", "FKConferenceId", "122").size();
		assertEquals(total, lv.getAdapter().getCount());
		assertTrue(rows(all).startsWith("Carlos Alvarez"));
		// This page held fewer rows than a full one, so reaching its end must not ask again;
		// lastindex is expected to remain 30.
		all.onScroll(lv, total - 1, 1, total);
		assertEquals(30, People.lastindex);
	}

	@Test
	public void peopleSearchesNarrowTheDirectory() {
		People all = people(hub(), 1);
		EditText box = (EditText) all.findViewById(R.id.searchkeyword);
		box.setText("cruise");
		reload(all, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
		// A keyword search for "cruise" is expected to return three people, the first row showing
		// name, title and company on separate lines.
		assertTrue(rows(all).startsWith("Ann Becker\nDirector of Partnerships\nSummit Travel Partners"));
		assertEquals(3, list(all).getAdapter().getCount());

		box.setText("zzz");
		reload(all, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
		assertEquals(0, list(all).getAdapter().getCount());
		// The people search's empty-result toast has no full stop, unlike the companies one.
		Robo.toastShows("No results found");

		Robo.click(all, R.id.advsearch);
		Dialog d = ShadowDialog.getLatestDialog();
		Spinner part = (Spinner) d.findViewById(R.id.participationtype), track = (Spinner) d.findViewById(R.id.appointmenttrackspinner),
				region = (Spinner) d.findViewById(R.id.memberregion);
		// The three advanced-search spinners fill asynchronously; selecting before their adapters
		// exist would do nothing.
		Robo.until(() -> part.getAdapter() != null && track.getAdapter() != null && region.getAdapter() != null);
		part.setSelection(3);
		// The track is chosen by its position in this fixed label order, which gives index 5 for
		// "Adventure Travel".
		track.setSelection(java.util.Arrays.asList("All", "Leisure Travel", "Media", "Resorts", "Air Travel", "Adventure Travel").indexOf("Adventure Travel"));
		region.setSelection(indexOf(region, "Peru"));
		((EditText) d.findViewById(R.id.keyword)).setText("");
		((EditText) d.findViewById(R.id.name)).setText("a");
		((EditText) d.findViewById(R.id.company)).setText("andes");
		((EditText) d.findViewById(R.id.table)).setText("C1");
		reload(all, () -> d.findViewById(R.id.search).performClick());
		// With this participation choice the results heading reads "Exhibitor", and the name,
		// company and table filters together leave three people.
		assertEquals("Exhibitor", ((TextView) all.findViewById(R.id.jujamaimage)).getText().toString());
		String shown = rows(all);
		assertEquals(shown, 3, list(all).getAdapter().getCount());
		assertTrue(shown, shown.contains("Carlos Alvarez") && shown.contains("Ivan Garcia") && shown.contains("Nina Moreau"));
		Robo.click(all, R.id.backButton);
		// The back button resets the static region filter to "All", so a later People screen does
		// not inherit "Peru".
		assertEquals("All", People.memberRegionSelected);
	}

	static int indexOf(Spinner s, String item) {
		for (int i = 0; i < s.getAdapter().getCount(); i++)
			if (item.equals(s.getAdapter().getItem(i))) return i;
		// Returns -1 when the spinner has no such item.
		return -1;
	}

	@Test
	public void trackRowAndWhoViewedMeShowTheirSubsets() {
		Profiles p = hub();
		// Hub row 4 is the exhibitor list; its count is compared with every Person having
		// ParticipationId "303".
		People exhibitors = people(p, 4);
		assertEquals("Exhibitor", ((TextView) exhibitors.findViewById(R.id.jujamaimage)).getText().toString());
		assertEquals(Backend.store.where("Person", "ParticipationId", "303").size(), list(exhibitors).getAdapter().getCount());

		// Hub row 7 lists the profile views stored with ViewedId "1001".
		People viewed = people(p, 7);
		assertEquals("Who Viewed Me", ((TextView) viewed.findViewById(R.id.jujamaimage)).getText().toString());
		String shown = rows(viewed);
		assertEquals(shown, Backend.store.where("ProfileView", "ViewedId", "1001").size(), list(viewed).getAdapter().getCount());
		assertTrue(shown, shown.contains("Carlos Alvarez") && shown.contains("Diane Brooks"));
	}

	/** Taps row n of the People directory and opens the person's details. */
	static PeopleDescription person(int n) {
		// Row n refers to the unfiltered first page of the People directory.
		People all = people(hub(), 1);
		tap(all, n);
		return Robo.next(all, PeopleDescription.class);
	}

	/** Waits for an AlertDialog (not a progress dialog) with this message and clicks its button. */
	static void answer(String message, int button) {
		// ProgressDialog is itself an AlertDialog, so without the instanceof check a progress
		// dialog shown by a running task would be taken as the answer.
		Robo.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		// Idling the main looper lets the click's handler run before the caller checks its
		// effects.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static int count(Activity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		// A hidden list counts as zero rows, since the details screen hides its list rather than
		// emptying it.
		return lv.getVisibility() == android.view.View.VISIBLE ? lv.getAdapter().getCount() : 0;
	}

	@Test
	public void personDetailsShowProfileFilesAndMyNotes() throws Exception {
		PeopleDescription d = person(0);
		String shown = Robo.texts(d.findViewById(R.id.ScrollView01)) + Robo.texts(d.findViewById(R.id.viewedname));
		assertTrue(shown, shown.contains("Carlos Alvarez") && shown.contains("Carlos builds Andes Adventures' trekking programmes.")
				&& shown.contains("TableName : Booth C10") && shown.contains("* Trekking\n* Cultural tours"));
		assertEquals("Andes Adventures", ((TextView) d.findViewById(R.id.viewednameandstate)).getText().toString());
		// Opening the details is expected to store a ProfileView for the viewed person "1005" with
		// ViewerId "1001".
		assertTrue(Backend.store.where("ProfileView", "ViewedId", "1005").stream().anyMatch(v -> v.get("ViewerId").equals("1001")));

		// Documents, videos and notes share one list, so each tab click replaces its rows.
		Robo.click(d, R.id.document);
		assertTrue(Robo.texts(d.findViewById(R.id.notesList)).contains("Inca Trail Packages 2027"));
		Robo.click(d, R.id.videos);
		assertTrue(Robo.texts(d.findViewById(R.id.notesList)).contains("Trekking the Sacred Valley"));
		Robo.click(d, R.id.notes);
		int notes = count(d, R.id.notesList);

		Robo.click(d, R.id.add_note);
		Dialog add = ShadowDialog.getLatestDialog();
		// Saving with an empty text is refused with a toast and leaves the dialog open for the
		// next attempt.
		add.findViewById(R.id.update).performClick();
		assertEquals("Enter notes to add.", Robo.toast());
		((EditText) add.findViewById(R.id.descriptionedit)).setText("Send the Inca Trail rates to Fiona.");
		add.findViewById(R.id.update).performClick();
		answer("Note added successfully.", DialogInterface.BUTTON_NEUTRAL);
		// The wait needs both the extra row and the closed dialog, because the list is refreshed
		// after the success alert.
		Robo.until(() -> count(d, R.id.notesList) == notes + 1 && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Robo.texts(d.findViewById(R.id.notesList)).contains("Send the Inca Trail rates to Fiona."));
		assertTrue(Backend.store.where("Note", "TargetId", "1005").stream().anyMatch(n -> n.get("Message").equals("Send the Inca Trail rates to Fiona.")
				&& n.get("FKPersonId").equals("1001") && n.get("Type").equals("PERSON")));

		ListView lv = (ListView) d.findViewById(R.id.notesList);
		// The new note is expected last, so its index equals the count taken before it was added.
		lv.getAdapter().getView(notes, null, lv).findViewById(R.id.delete_notes).performClick();
		answer("Do you want to delete this note?", DialogInterface.BUTTON_POSITIVE);
		answer("Note deleted successfully.", DialogInterface.BUTTON_NEUTRAL);
		Robo.until(() -> count(d, R.id.notesList) == notes && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Backend.store.where("Note", "Message", "Send the Inca Trail rates to Fiona.").isEmpty());
	}

	@Test
	public void personWithOnlyAStreetShowsItAndHomeLeavesTheDetails() {
		// Only the street is kept, so the location line must show it alone; the finally block puts
		// the address back for the other tests.
		Backend.store.update("Person", "PKPersonId", "1005", "AddressLine1", "Av. Larco 101", "City", "", "Country", "");
		try {
			PeopleDescription d = person(0);
			assertEquals("Av. Larco 101", ((TextView) d.findViewById(R.id.location)).getText().toString());
			Robo.click(d, R.id.homeButton);
			assertEquals(HomeScreen.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
			// The Home button both starts HomeScreen and finishes the details screen.
			assertTrue("the details, whose profile is cleared, close", d.isFinishing());
		} finally {
			Backend.store.update("Person", "PKPersonId", "1005", "AddressLine1", "", "City", "Lima", "Country", "Peru");
		}
	}

	@Test
	public void hubShowsAnErrorWhenTheProfileListFails() {
		HomeScreen home = Robo.next(Robo.signIn("ann", "ann123"), HomeScreen.class);
		String backend = System.getProperty("travelmart.backend");
		// the service path becomes a query, so every call answers 404 (an IOException, not a SocketException)
		System.setProperty("travelmart.backend", backend + "/missing?");
		try {
			((ListView) home.findViewById(R.id.menuListView)).performItemClick(null, 1, 1);
			Profiles p = Robo.next(home, Profiles.class);
			Robo.toastShows("Error in retrieving.");
			// On failure the hub shows the error toast and never sets an adapter.
			assertEquals(null, list(p).getAdapter());
		} finally {
			System.setProperty("travelmart.backend", backend);
		}
	}

	@Test
	public void socialLinksOpenTheWebViewerAndTheSpeakerReadsAloud() {
		PeopleDescription d = person(0);
		Robo.click(d, R.id.linkedinImage);
		FloorPlan web = Robo.next(d, FloorPlan.class);
		assertEquals("Carlos Alvarez", ((TextView) web.findViewById(R.id.jujamaimage)).getText().toString());
		// The LinkedIn icon opens the FloorPlan web screen titled with the person's name and loads
		// the profile address.
		assertEquals("http://www.linkedin.example/carlosalvarez", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		Robo.click(d, R.id.speaker);
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		String desc = ((TextView) d.findViewById(R.id.desc)).getText().toString();
		assertEquals(desc, start.getStringExtra("message"));
		// Robolectric records the start request but runs no service, so the test builds Speaker
		// itself and calls startCommand so that it counts as running.
		Robolectric.buildService(Speaker.class, start).create().startCommand(0, 1);
		assertTrue(Speaker.isServiceRunning());
		Robo.click(d, R.id.speaker);
		// With the service running, a second click is expected to speak the description text.
		assertEquals(desc, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	@Test
	public void favouriteAPersonUnderANewTagThenRemoveIt() {
		PeopleDescription d = person(2);
		Button fav = (Button) d.findViewById(R.id.prospectus);
		assertEquals("Add to Favorites", fav.getText().toString());
		Robo.click(d, R.id.prospectus);
		AddtoProspects add = Robo.next(d, AddtoProspects.class);
		Spinner tags = (Spinner) add.findViewById(R.id.addlisttags);
		Robo.until(() -> tags.getAdapter() != null);
		assertEquals("Hot leads", tags.getAdapter().getItem(1));
		// After the timeslot click, Add requires a tag name: an empty one and one equal to an
		// existing tag are both refused by toast.
		Robo.click(add, R.id.timeslot);
		Robo.click(add, R.id.add);
		assertEquals("Please enter Tag Name.", Robo.toast());
		Robo.type(add, R.id.tagname, "Hot leads");
		Robo.click(add, R.id.add);
		assertEquals("A Tag with this name already exists.", Robo.toast());
		Robo.type(add, R.id.tagname, "Canada buyers");
		Robo.click(add, R.id.add);
		answer("Person added to favorites successfully.", DialogInterface.BUTTON_NEUTRAL);
		assertTrue(add.isFinishing());
		String tag = Backend.store.find("Tag", "TagName", "Canada buyers").get("TagId");
		// The favourite is stored with FavoriteId "1006", owner "1001" and the id of the newly
		// created tag.
		assertTrue(Backend.store.where("Favorite", "FavoriteId", "1006").stream().anyMatch(f -> f.get("FKPersonId").equals("1001") && f.get("TagId").equals(tag)));
		// Robolectric does not pass activity results back by itself, so AddtoProspects' result
		// code is handed to the details screen, which then relabels the button.
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, shadowOf(add).getResultCode(), null);
		assertEquals("Remove from Favorites", fav.getText().toString());

		Robo.click(d, R.id.prospectus);
		answer("Are you sure you want to remove from Favorites?", DialogInterface.BUTTON_POSITIVE);
		// Removing a person's favourite ends with a toast, while removing a company's shows an
		// alert.
		Robo.toastShows("Person removed from favorites successfully.");
		assertEquals("Add to Favorites", fav.getText().toString());
		assertTrue(Backend.store.where("Favorite", "FavoriteId", "1006").isEmpty());
	}

	static Companies companies() {
		Profiles p = hub();
		// Hub row 0 starts the Companies directory.
		list(p).performItemClick(null, 0, 0);
		Companies c = Robo.next(p, Companies.class);
		Robo.until(() -> list(c).getAdapter() != null);
		return c;
	}

	@Test
	public void companiesSearchAndOpenTheWebsite() {
		Companies c = companies();
		EditText box = (EditText) c.findViewById(R.id.searchkeyword);
		box.setText("trek");
		reload(c, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
		// A "trek" search is expected to match exactly one company, shown as name, city, country
		// and website lines.
		assertEquals("Andes Adventures\nLima\nPeru\nhttp://www.andesadventures.example/\n", rows(c));
		box.setText("zzz");
		reload(c, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
		Robo.toastShows("No results found.");

		Robo.click(c, R.id.advsearch);
		Dialog d = ShadowDialog.getLatestDialog();
		Spinner part = (Spinner) d.findViewById(R.id.participationtype);
		Robo.until(() -> part.getAdapter() != null);
		part.setSelection(indexOf(part, "Guest"));
		((EditText) d.findViewById(R.id.keyword)).setText("");
		// The same advanced-search dialog stays open and is reused, so the second search adds the
		// company filter to the "Guest" choice.
		reload(c, () -> d.findViewById(R.id.search).performClick());
		assertEquals(2, list(c).getAdapter().getCount());
		((EditText) d.findViewById(R.id.company)).setText("maple");
		reload(c, () -> d.findViewById(R.id.search).performClick());
		assertEquals(1, list(c).getAdapter().getCount());

		ListView lv = list(c);
		// The row's viewednext control opens the company website screen rather than the company
		// details.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.viewednext).performClick();
		Companieshow site = Robo.next(c, Companieshow.class);
		assertEquals("Maple Leaf Tours", ((TextView) site.findViewById(R.id.jujamaimage)).getText().toString());
		assertEquals("http://www.mapleleaftours.example/", shadowOf((android.webkit.WebView) site.findViewById(R.id.webview)).getLastLoadedUrl());
		Robo.click(c, R.id.backButton);
	}

	@Test
	public void companiesPageUpToTheCompaniesCount() {
		// Inserts 31 extra companies for conference 122, so there are enough to fill more than one
		// further page.
		for (int i = 10; i < 41; i++)
			Backend.store.insert("Company", "PKCompanyId", "6" + i, "FKConferenceId", "122", "CompanyName", "Zephyr Lines " + i, "City", "Zephyr");
		Companies c = companies();
		list(c).setVisibility(android.view.View.GONE); // its task adds rows off the UI thread: no layout meanwhile
		// Scrolling to row 15 and then to row 30 asks for two more pages; paging is expected to
		// stop at 36 rows.
		reload(c, () -> c.onScroll(list(c), 14, 1, 15));
		reload(c, () -> c.onScroll(list(c), 29, 1, 30));
		assertEquals(36, list(c).getAdapter().getCount());
		// Deletes the inserted companies by their shared city so that later tests see the original
		// count.
		Backend.store.delete("Company", "City", "Zephyr");
	}

	@Test
	public void hubRowsOpenTheirListsUnfiltered() {
		Profiles p = hub();
		int[] counts = {15, Backend.store.where("Person", "ParticipationId", "303").size(), Backend.store.where("ProfileView", "ViewedId", "1001").size()};
		int[] rows = {1, 4, 7};
		for (int i = 0; i < 3; i++) {
			// Leftover static filters are set before each opening, to show that a list opened from
			// the hub ignores them.
			People.advSearchKeyword = "wedding";
			People.memberRegionSelected = "Peru";
			assertEquals(counts[i], list(people(p, rows[i])).getAdapter().getCount());
		}
		list(p).performItemClick(null, 0, 0);
		Companies c = Robo.next(p, Companies.class);
		Robo.until(() -> list(c).getAdapter() != null);
		int all = list(c).getAdapter().getCount();
		EditText box = (EditText) c.findViewById(R.id.searchkeyword);
		box.setText("trek");
		reload(c, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
		// A leftover participation filter is likewise set on Companies; reopening from the hub
		// must still show the unfiltered count read earlier.
		Companies.partici = "302";
		list(p).performItemClick(null, 0, 0);
		Companies again = Robo.next(p, Companies.class);
		Robo.until(() -> list(again).getAdapter() != null);
		assertEquals(all, list(again).getAdapter().getCount());
	}

	@Test
	public void companyAttendeesAreOfItsOwnConference() {
		CompnayProfile d = company("summit");
		Robo.click(d, R.id.emppart);
		String attendees = rows(d);
		// The attendee list must include the company's own attendee and leave out a person of
		// another conference.
		assertTrue(attendees, attendees.contains("Ann Becker") && !attendees.contains("Pia Kramer"));
	}

	/** Opens the details of the company that a keyword search finds first. */
	static CompnayProfile company(String keyword) {
		Companies c = companies();
		EditText box = (EditText) c.findViewById(R.id.searchkeyword);
		box.setText(keyword);
		// The list is replaced by the search results first, so row 0 is the first match for the
		// keyword.
		reload(c, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
		tap(c, 0);
		return Robo.next(c, CompnayProfile.class);
	}

	@Test
	public void companyDetailsShowProfileAttendeesFilesAndNotes() {
		CompnayProfile d = company("trek");
		assertEquals("Andes Adventures", ((TextView) d.findViewById(R.id.viewedname)).getText().toString());
		// The address line joins street, city and country with commas.
		assertEquals("12 Av. Larco, Lima, Peru", ((TextView) d.findViewById(R.id.viewednameandstate)).getText().toString());
		String profile = Robo.texts(d.findViewById(R.id.scroll));
		assertTrue(profile, profile.contains("Trekking and cultural tours in Peru and Bolivia.") && profile.contains("Booth:\nC10"));
		Robo.click(d, R.id.document);
		assertTrue(rows(d).contains("Inca Trail Packages 2027") && rows(d).contains("Andes Rate Sheet"));
		Robo.click(d, R.id.videos);
		assertTrue(rows(d).contains("Trekking the Sacred Valley"));

		Robo.click(d, R.id.notes);
		// Company notes use the standard list id instead of notesList; the flow otherwise matches
		// the person notes test.
		int notes = count(d, android.R.id.list);
		Robo.click(d, R.id.addnotesButton);
		Dialog add = ShadowDialog.getLatestDialog();
		add.findViewById(R.id.update).performClick();
		assertEquals("Enter notes to add.", Robo.toast());
		((EditText) add.findViewById(R.id.descriptionedit)).setText("Book the Lima site visit.");
		add.findViewById(R.id.update).performClick();
		answer("Note added successfully.", DialogInterface.BUTTON_NEUTRAL);
		Robo.until(() -> count(d, android.R.id.list) == notes + 1 && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(rows(d).contains("Book the Lima site visit."));
		// Company notes are stored with Type "COMPANY" and the company's id, here "504", as
		// TargetId.
		assertTrue(Backend.store.where("Note", "Message", "Book the Lima site visit.").stream().anyMatch(n -> n.get("Type").equals("COMPANY") && n.get("TargetId").equals("504")));
		list(d).getAdapter().getView(notes, null, list(d)).findViewById(R.id.delete_notes).performClick();
		answer("Do you want to delete this note?", DialogInterface.BUTTON_POSITIVE);
		answer("Note deleted successfully.", DialogInterface.BUTTON_NEUTRAL);
		Robo.until(() -> count(d, android.R.id.list) == notes && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Backend.store.where("Note", "Message", "Book the Lima site visit.").isEmpty());

		Robo.click(d, R.id.emppart);
		String attendees = rows(d);
		assertTrue(attendees, attendees.contains("Carlos Alvarez") && attendees.contains("Ivan Garcia") && attendees.contains("Nina Moreau"));
		tap(d, 0);
		PeopleDescription person = Robo.next(d, PeopleDescription.class);
		assertEquals("Carlos Alvarez", ((TextView) person.findViewById(R.id.viewedname)).getText().toString());
		// Opening a person from the attendee tab is expected to leave the static am_count at 13.
		assertEquals(13, PeopleDescription.am_count);
	}

	@Test
	public void favouriteACompanyUnderATagThenRemoveIt() {
		CompnayProfile d = company("coach");
		Button fav = (Button) d.findViewById(R.id.prospectus);
		assertEquals("Add to Favorites", fav.getText().toString());
		Robo.click(d, R.id.prospectus);
		AddtoProspects add = Robo.next(d, AddtoProspects.class);
		Spinner tags = (Spinner) add.findViewById(R.id.addlisttags);
		Robo.until(() -> tags.getAdapter() != null);
		tags.setSelection(1);
		// Spinner selection callbacks are posted to the main looper, so idling delivers the tag
		// choice before Add is clicked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Robo.click(add, R.id.add);
		answer("Company added to favorites successfully.", DialogInterface.BUTTON_NEUTRAL);
		// A company favourite is stored with Type "Company" and the chosen tag's id, "1".
		assertTrue(Backend.store.where("Favorite", "FavoriteId", "505").stream().anyMatch(f -> f.get("Type").equals("Company") && f.get("TagId").equals("1")));
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, shadowOf(add).getResultCode(), null);
		assertEquals("Remove from Favorites", fav.getText().toString());

		Robo.click(d, R.id.prospectus);
		answer("Are you sure you want to remove from Favorites?", DialogInterface.BUTTON_POSITIVE);
		answer("Company removed from favorites successfully.", DialogInterface.BUTTON_NEUTRAL);
		assertEquals("Add to Favorites", fav.getText().toString());
		assertTrue(Backend.store.where("Favorite", "FavoriteId", "505").isEmpty());
	}

	@Test
	public void noteEditorTakesVoiceInputAndUpdatesTheNote() {
		// Signing in fills the user values that the note editor reads.
		Robo.next(Robo.signIn("ann", "ann123"), HomeScreen.class);
		Intent speech = new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		android.content.pm.ResolveInfo recognizer = new android.content.pm.ResolveInfo();
		recognizer.activityInfo = new android.content.pm.ActivityInfo();
		recognizer.activityInfo.packageName = "speech.example";
		recognizer.activityInfo.name = "Recognizer";
		// Registers an activity for the speech-recognition intent, so a package manager query for
		// one finds a match.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(speech, recognizer);
		UpdatePopdialog.count = 4;
		UpdatePopdialog.noteId = "2";
		UpdatePopdialog.targetId = "504";
		UpdatePopdialog.typeFromAll = "company";
		UpdatePopdialog.usertitle = "Andes Adventures";
		UpdatePopdialog.usernote = Backend.store.find("Note", "PKNoteId", "2").get("Message");
		// The editor takes its note from these static fields, so they must be set before the
		// activity is built.
		UpdatePopdialog edit = Robolectric.buildActivity(UpdatePopdialog.class).setup().get();
		Robo.type(edit, R.id.descriptionedit, " ");
		Robo.click(edit, R.id.update);
		// A text of only spaces is refused like an empty one.
		assertEquals("Add text to update.", Robo.toast());

		Robo.click(edit, R.id.descriptionedit);
		// Clicking the text field asks for an input type; the negative button picks voice, which
		// starts the recognizer for a result.
		answer("Select Input Type", DialogInterface.BUTTON_NEGATIVE);
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		Intent said = new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS,
				new java.util.ArrayList<>(java.util.List.of("Ask for 2027 rates by Friday")));
		// The first recognised phrase replaces the note text once the result is delivered.
		shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, said);
		Robo.click(edit, R.id.update);
		answer("Note updated successfully.", DialogInterface.BUTTON_NEUTRAL);
		assertEquals("Ask for 2027 rates by Friday", Backend.store.find("Note", "PKNoteId", "2").get("Message"));
		// Because typeFromAll is "company", a saved note returns to the CompanyNotes screen.
		assertEquals(CompanyNotes.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}
}
