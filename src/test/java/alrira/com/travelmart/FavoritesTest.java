/*
 * Drives the favourites screens of the app under Robolectric, checking what the lists show against
 * counts read straight from Backend.store. The helpers seed favourites for person 1051 in
 * conference 122, sign in, open the prospects hub, and wait for a list adapter to appear or be
 * replaced after each action. Both tests start with hub(), so the seed rows exist before any
 * screen reads the store. The people test removes one favourite and then checks that both the
 * store count and the hub's summary row drop by one.
 */
package alrira.com.travelmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	/**
	 * nina's favourites, made once: the conference's people but her and Diane Brooks (whom ProfilesTest favourites), the
	 * Peruvians under her tag "Andes trip", and two companies.
	 */
	static String favourites() {
		// Locks the shared store so that the existence check and the inserts below act as one
		// step; a second caller finds the tag and gets its id back, and no duplicate favourites
		// are inserted.
		Store s = Backend.store;
		synchronized (s) {
			Map<String, String> tag = s.find("Tag", "TagName", "Andes trip");
			// An existing tag means seeding has already run, so this returns early and inserts
			// nothing more.
			if (tag != null) return tag.get("TagId");
			String id = s.nextId("Tag", "TagId");
			s.insert("Tag", "TagId", id, "FKPersonId", "1051", "FKConferenceId", "122", "TagName", "Andes trip");
			// Each person's TagId is the new tag when Country is Peru and the literal "0"
			// otherwise; the advanced search by tag in the people test depends on this split.
			for (Map<String, String> p : s.where("Person", "FKConferenceId", "122"))
				if (!p.get("PKPersonId").equals("1051") && !p.get("PKPersonId").equals("1006"))
					fav("Person", p.get("PKPersonId"), p.get("Country").equals("Peru") ? id : "0");
			// Only company 503 carries the tag, so the company test's tag search expects exactly
			// one row.
			fav("Company", "501", "0");
			fav("Company", "503", id);
			return id;
		}
	}

	/**
	 * Every favourite belongs to person 1051 in conference 122, and its key is the store's next
	 * free PKFavoriteId.
	 */
	static void fav(String type, String id, String tag) {
		Backend.store.insert("Favorite", "PKFavoriteId", Backend.store.nextId("Favorite", "PKFavoriteId"), "FKPersonId", "1051",
				"FKConferenceId", "122", "Type", type, "FavoriteId", id, "TagId", tag);
	}

	/**
	 * Counts are read from the store rather than fixed, so the expectations follow whatever the
	 * seeding produced.
	 */
	static long count(String type) {
		return Backend.store.where("Favorite", "FKPersonId", "1051").stream().filter(f -> f.get("Type").equals(type)).count();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	/**
	 * Callers read rows only after this has waited for the new screen's list to get an adapter.
	 */
	static <T extends Activity> T open(Activity a, Class<T> screen) {
		T next = Robo.next(a, screen);
		Robo.until(() -> list(next).getAdapter() != null);
		return next;
	}

	/**
	 * Seeds first, then signs in and clicks menu position 6 to reach the Prospects screen.
	 */
	static Prospects hub() {
		favourites();
		HomeScreen home = Robo.next(Robo.signIn("nina", "nina123"), HomeScreen.class);
		((ListView) home.findViewById(R.id.menuListView)).performItemClick(null, 6, 6);
		return open(home, Prospects.class);
	}

	/**
	 * Builds a fresh view for every adapter position and joins their texts, so a whole list is
	 * compared as one string; for example, the hub's two rows give "Companies     - 2\nPeople
	 * - m\n".
	 */
	static String rows(Activity a) {
		ListView lv = list(a);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			b.append(Robo.texts(lv.getAdapter().getView(i, null, lv)));
		return b.toString();
	}

	/**
	 * Waits for a non-null adapter that differs from the one seen before the action; an action
	 * that only updates the existing adapter never satisfies this condition.
	 */
	static void reload(Activity a, Runnable action) {
		Object before = list(a).getAdapter();
		action.run();
		Robo.until(() -> list(a).getAdapter() != null && list(a).getAdapter() != before);
	}

	/**
	 * Clicks a freshly inflated row view, so the listener that the row attaches to itself is the
	 * one that runs.
	 */
	static void tap(Activity a, int row) {
		ListView lv = list(a);
		lv.getAdapter().getView(row, null, lv).performClick();
	}

	/**
	 * Selects every position whose item equals the text, so the last match wins and no match
	 * leaves the selection as it was; the looper idle lets the selection listeners run.
	 */
	static void select(Dialog d, int spinner, String item) {
		Spinner s = (Spinner) d.findViewById(spinner);
		Robo.until(() -> s.getAdapter() != null);
		for (int i = 0; i < s.getAdapter().getCount(); i++)
			if (item.equals(s.getAdapter().getItem(i))) s.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void search(Activity a, String keyword) {
		Robo.type(a, R.id.searchkeyword, keyword);
		reload(a, () -> Robo.click(a, R.id.search));
	}

	@Test
	public void favouritePeopleCountPagingSearchesDetailsAndRemoval() {
		// Takes the count before the screens are checked, because the removal at the end of the
		// test changes it.
		Prospects p = hub();
		long people = count("Person");
		assertEquals("Companies     - " + count("Company") + "\nPeople     - " + people + "\n", rows(p));
		// Position 1 is the People row and position 0 the Companies row, matching the order
		// asserted just above.
		list(p).performItemClick(null, 1, 1);
		ProspectPeopleShow fav = open(p, ProspectPeopleShow.class);
		ListView lv = list(fav);
		// The first page holds 15 rows.
		assertEquals(15, lv.getAdapter().getCount());
		// First visible row 14 plus 1 visible row equals a total of 15, so the list is at its end
		// and the next page loads.
		reload(fav, () -> fav.onScroll(lv, 14, 1, 15));
		assertEquals(people, lv.getAdapter().getCount());

		Robo.click(fav, R.id.search);
		search(fav, "cruise");
		String shown = rows(fav);
		// Passes the shown text as the failure message, so a failing run prints the whole list.
		assertTrue(shown, lv.getAdapter().getCount() == 3 && shown.startsWith("Ann Becker") && shown.contains("Fiona Diaz") && shown.contains("Paula Quinn"));
		search(fav, "zzz");
		Robo.toastShows("No results found.");

		// The advanced search combines four spinner choices with a keyword and should leave
		// exactly two people.
		Robo.click(fav, R.id.advsearch);
		Dialog d = ShadowDialog.getLatestDialog();
		select(d, R.id.tagspinner, "Andes trip");
		select(d, R.id.memberregion, "Peru");
		select(d, R.id.appointmenttrackspinner, "Adventure Travel");
		select(d, R.id.participationtype, "Exhibitor");
		((EditText) d.findViewById(R.id.keyword)).setText("trek");
		reload(fav, () -> d.findViewById(R.id.search).performClick());
		shown = rows(fav);
		assertTrue(shown, lv.getAdapter().getCount() == 2 && shown.startsWith("Carlos Alvarez") && shown.contains("Nina Moreau"));

		tap(fav, 0);
		PeopleDescription carlos = Robo.next(fav, PeopleDescription.class);
		assertEquals("Carlos Alvarez", ((TextView) carlos.findViewById(R.id.viewedname)).getText().toString());
		Robo.click(carlos, R.id.prospectus);
		// Confirms the removal dialog; the store count is then checked directly rather than
		// through a screen.
		answer("Are you sure you want to remove from Favorites?", DialogInterface.BUTTON_POSITIVE);
		Robo.toastShows("Person removed from favorites successfully.");
		assertEquals(people - 1, count("Person"));
		carlos.onBackPressed();
		// Going back reopens the people list and then the hub, whose summary row must now show one
		// person fewer.
		ProspectPeopleShow again = open(carlos, ProspectPeopleShow.class);
		again.onBackPressed();
		assertTrue(rows(open(again, Prospects.class)).contains("People     - " + (people - 1)));
	}

	@Test
	public void favouriteCompaniesSearchAndOpenDetails() {
		Prospects p = hub();
		// Position 0 is the Companies row; each company row shows a name, a location and a site
		// address.
		list(p).performItemClick(null, 0, 0);
		ProspectCompanyShow fav = open(p, ProspectCompanyShow.class);
		assertEquals("Northwind Air\nHouston,TX,USA\nhttp://www.northwindair.example/\nSummit Travel Partners\nMiami,FL,USA\nhttp://www.summittravel.example/\n", rows(fav));
		Robo.click(fav, R.id.search);
		search(fav, "miami");
		assertTrue(rows(fav).startsWith("Summit Travel Partners") && list(fav).getAdapter().getCount() == 1);

		Robo.click(fav, R.id.advsearch);
		Dialog d = ShadowDialog.getLatestDialog();
		select(d, R.id.tagspinner, "Andes trip");
		((EditText) d.findViewById(R.id.keyword)).setText("");
		reload(fav, () -> d.findViewById(R.id.search).performClick());
		assertTrue(rows(fav).startsWith("Northwind Air") && list(fav).getAdapter().getCount() == 1);
		tap(fav, 0);
		CompnayProfile company = Robo.next(fav, CompnayProfile.class);
		assertEquals("Northwind Air", ((TextView) company.findViewById(R.id.viewedname)).getText().toString());
	}

	/** Waits for an AlertDialog with this message and clicks its button. */
	static void answer(String message, int button) {
		// Accepts only a showing alert that is not a ProgressDialog and whose message matches; the
		// looper idle after the click lets the work posted by the click handler run.
		Robo.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
