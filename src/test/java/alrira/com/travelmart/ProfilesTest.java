package alrira.com.travelmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	/** Signs in as ann and opens "Profiles/Book Meetings" from the side menu. */
	static Profiles hub() {
		HomeScreen home = Robo.next(Robo.signIn("ann", "ann123"), HomeScreen.class);
		((ListView) home.findViewById(R.id.menuListView)).performItemClick(null, 1, 1);
		Profiles p = Robo.next(home, Profiles.class);
		Robo.until(() -> list(p).getAdapter() != null);
		return p;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	/** The texts of the list's rows, one a line. */
	static String rows(Activity a) {
		ListView lv = list(a);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			b.append(Robo.texts(lv.getAdapter().getView(i, null, lv)));
		return b.toString();
	}

	static void tap(Activity a, int row) {
		ListView lv = list(a);
		lv.getAdapter().getView(row, null, lv).performClick();
	}

	@Test
	public void hubCountsComeFromTheStoreAndRowsOpenTheirLists() {
		Profiles p = hub();
		int people = Backend.store.where("Person", "FKConferenceId", "122").size();
		long exhibitors = Backend.store.where("Person", "FKConferenceId", "122").stream().filter(x -> x.get("ParticipationId").equals("303")).count();
		String shown = rows(p);
		assertTrue(shown, shown.contains("Companies - " + Backend.store.where("Company", "FKConferenceId", "122").size()));
		assertTrue(shown, shown.contains("People - " + people));
		assertTrue(shown, shown.contains("Exhibitor - " + exhibitors));
		assertTrue(shown, shown.contains("Videos  - " + Backend.store.where("Video", "FKConferenceId", "122").size()));
		assertTrue(shown, shown.contains("Documents  - " + Backend.store.where("Document", "FKConferenceId", "122").size()));
		assertTrue(shown, shown.contains("Who Viewed Me - " + Backend.store.where("ProfileView", "ViewedId", "1001").size()));

		list(p).performItemClick(null, 0, 0);
		assertEquals(Companies.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		list(p).performItemClick(null, 1, 1);
		People all = Robo.next(p, People.class);
		Robo.until(() -> list(all).getAdapter() != null);
		assertEquals(15, list(all).getAdapter().getCount());
	}
}
