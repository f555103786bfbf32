/*
 * Robolectric tests that sign in as ann, open the support, social media and Twitter rows of the
 * home menu by position, and check what each screen lists or which URL it hands to FloorPlan. The
 * helpers chain screens: home signs in, open taps a row and returns the screen it started, and
 * listed waits for a list to fill. Failure paths are reached by renaming a row in Backend.store
 * and putting it back in a finally block, so later tests see the original data even when an
 * assertion fails.
 */
package alrira.com.travelmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SupportSocialTest {

	/**
	 * Each call signs in again and gives a new home screen, so a test can start from the menu more
	 * than once.
	 */
	static HomeScreen home() {
		return Robo.next(Robo.signIn("ann", "ann123"), HomeScreen.class);
	}

	/** Taps row pos of the list and opens the screen it starts. */
	static <T extends Activity> T open(Activity from, int list, int pos, Class<T> next) {
		((ListView) from.findViewById(list)).performItemClick(null, pos, pos);
		// The row view may be null here because the list's item listener gets the position, and
		// the id is set to the same value.
		return Robo.next(from, next);
	}

	/** The texts of the screen's list once its answer has arrived. */
	static String listed(Activity a) {
		ListView lv = a.findViewById(android.R.id.list);
		// The wait needs both an adapter and at least one child, so the texts are not read from an
		// empty list.
		Robo.until(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
		return Robo.texts(lv);
	}

	@Test
	public void supportShowsFaqsAndMeetings() {
		// Row 10 of the menu is the support entry; these positions follow the menu's order.
		SupportCategories support = open(home(), R.id.menuListView, 10, SupportCategories.class);
		Faqs faqs = open(support, android.R.id.list, 0, Faqs.class);
		assertTrue(listed(faqs).contains("Where do I pick up my badge?"));
		ExpandableListView questions = faqs.findViewById(android.R.id.list);
		// Clicking group 0 expands it, and the wait then looks for the answer text among the
		// list's views.
		questions.performItemClick(questions.getChildAt(0), 0, 0);
		Robo.until(() -> Robo.texts(questions).contains("Badges are at the registration desk in the Hall A lobby from 8:00."));

		// Rows 1 and 2 open the same MeetingsSupport screen with different types, which is why
		// their expected field labels differ.
		String virtuoso = listed(open(support, android.R.id.list, 1, MeetingsSupport.class));
		assertTrue(virtuoso, virtuoso.contains("Meeting:\nAir Program Briefing\nAudience:\nAgency owners\nLocation:\nRoom 204\nDuration:\n45 min\nTimes:\nDec 2 10:00"));
		String cruise = listed(open(support, android.R.id.list, 2, MeetingsSupport.class));
		assertTrue(cruise, cruise.contains("Company:\nOceanic Cruise Line\nRegion:\nNorth America\nCaribbean\nContact:\nLena Ortiz"));
		// The state is saved while the static type still holds the cruise choice from the last
		// open. Clearing type afterwards means the restored screen can only get the cruise list
		// from the bundle.
		Bundle saved = new Bundle();
		Robolectric.buildActivity(MeetingsSupport.class).setup().saveInstanceState(saved);
		MeetingsSupport.type = null;
		assertEquals(cruise, listed(Robolectric.buildActivity(MeetingsSupport.class).setup(saved).get()));

		// Renaming the Cruise type leaves the lookup with no rows, so the screen must toast
		// instead of listing.
		Backend.store.update("MeetingSupport", "Type", "Cruise", "Type", "-");
		try {
			open(support, android.R.id.list, 2, MeetingsSupport.class);
			Robo.toastShows("No results found");
		} finally {
			Backend.store.update("MeetingSupport", "Type", "-", "Type", "Cruise");
		}
	}

	@Test
	public void socialMediaOpensTheConferenceLinksAndBlog() {
		SocialMediaActivity social = open(home(), R.id.menuListView, 11, SocialMediaActivity.class);
		// Index 3 is null because row 3 opens the blog screen instead of a FloorPlan, and the loop
		// skips it.
		String[] urls = { "https://twitter.example/travelmart", "https://facebook.example/travelmart",
				"https://youtube.example/travelmart", null, "https://pinterest.example/travelmart" };
		for (int p : new int[] { 0, 1, 2, 4 }) {
			open(social, android.R.id.list, p, FloorPlan.class);
			// The static FloorPlan.pdf is read right after each open, so it is compared with the
			// URL of the row just tapped.
			assertEquals(urls[p], FloorPlan.pdf);
		}

		BloggerActivity blog = open(social, android.R.id.list, 3, BloggerActivity.class);
		assertTrue(listed(blog).startsWith("Five cruise trends for 2027\nMon, 30 Nov 2026\nMeet the Caribbean buyers\n"));
		((ListView) blog.findViewById(android.R.id.list)).getChildAt(1).performClick();
		FloorPlan entry = Robo.next(blog, FloorPlan.class);
		assertEquals("https://blog.travelmart.example/caribbean-buyers", FloorPlan.pdf);
		assertEquals("Blog", SignInTest.text(entry, R.id.jujamaimage));
		String feed = Backend.store.find("ConferenceUrl", "KeyName", "Blog").get("Value");
		// Appending .gone to the feed URL makes the blog fetch fail, so the error toast appears;
		// finally restores the value.
		Backend.store.update("ConferenceUrl", "KeyName", "Blog", "Value", feed + ".gone");
		try {
			open(social, android.R.id.list, 3, BloggerActivity.class);
			Robo.toastShows("Error in retrieving.");
		} finally {
			Backend.store.update("ConferenceUrl", "KeyName", "Blog", "Value", feed);
		}

		// Renaming the Pinterest key means no URL is found, so tapping row 4 toasts instead of
		// opening a screen.
		Backend.store.update("ConferenceUrl", "KeyName", "Pinterest", "KeyName", "-");
		try {
			((ListView) social.findViewById(android.R.id.list)).performItemClick(null, 4, 4);
			Robo.toastShows("Pinterest url not found.");
		} finally {
			Backend.store.update("ConferenceUrl", "KeyName", "-", "KeyName", "Pinterest");
		}
	}

	@Test
	public void twitterFeedFromTheMenuOpensATweet() {
		TwitterActivity twitter = open(home(), R.id.menuListView, 13, TwitterActivity.class);
		// Each tweet's text and date are followed by the feed's title, one line each.
		assertEquals("Doors open at 9:00 in Hall A. #TravelMart\nDec 01\nTravelMart Americas news\n", listed(twitter));
		((ListView) twitter.findViewById(android.R.id.list)).getChildAt(0).performClick();
		Robo.next(twitter, FloorPlan.class);
		assertEquals("http://mobile.twitter.com/travelmart/statuses/880001", FloorPlan.pdf);

		// With the TwitterFeed key renamed, the screen reports it in an alert dialog rather than a
		// toast, so the wait polls the latest dialog's message.
		Backend.store.update("Tweet", "KeyName", "TwitterFeed", "KeyName", "-");
		try {
			open(home(), R.id.menuListView, 13, TwitterActivity.class);
			Robo.until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
					&& "No result found.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		} finally {
			Backend.store.update("Tweet", "KeyName", "-", "KeyName", "TwitterFeed");
		}
	}
}
