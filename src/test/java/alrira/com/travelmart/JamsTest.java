/*
 * Drives the social feed screen end to end under Robolectric. Each test signs in from the launch
 * screen, opens the feed from the home menu, then acts on list rows and checks both the rendered
 * texts and the backing store. The helpers read a row by building it from the list adapter with
 * getView, so assertions see what the adapter draws for the current data. Loads, likes, comments
 * and deletes finish asynchronously, so every check after an action polls a condition. Several
 * tests delete what they add, either through the app or directly in the store.
 */
package alrira.com.travelmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.twitter.android.Twitt_Sharing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class JamsTest {

	/** Signs in and opens the Social Feed from the side menu; waits for its first page. */
	static Jams feed(String user, String password) {
		// The login type comes from the user name: "gary" checks the guest radio button and any
		// other name checks the member button.
		AlriraMain main = Robo.launch();
		((RadioButton) main.findViewById(user.equals("gary") ? R.id.guest : R.id.member)).setChecked(true);
		Robo.type(main, R.id.loginname, user);
		Robo.type(main, R.id.loginpassword, password);
		Robo.click(main, R.id.homeloginbutton);
		HomeScreen home = Robo.next(main, HomeScreen.class);
		ListView menu = (ListView) home.findViewById(R.id.menuListView);
		// Position 0 of the side menu opens the feed; no row view is passed, only position and id.
		menu.performItemClick(null, 0, 0);
		Jams jams = Robo.next(home, Jams.class);
		// The feed fills its adapter after an asynchronous load, so the helper returns only once
		// at least one row exists.
		Robo.until(() -> count(jams) > 0);
		return jams;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	static int count(Activity a) {
		// A list whose adapter is not set yet counts as zero rows. This lets until-conditions poll
		// before the first load without a null failure.
		return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getCount();
	}

	static View row(Activity a, int pos) {
		// Builds a fresh row for the position with no recycled view, so each call reflects the
		// adapter's data at that moment.
		return list(a).getAdapter().getView(pos, null, list(a));
	}

	/** The position of the first row whose texts contain the text, or -1. */
	static int find(Activity a, String text) {
		// Rebuilds each row in turn until the texts match, and re-reads the count on each pass.
		for (int i = 0; i < count(a); i++)
			if (Robo.texts(row(a, i)).contains(text))
				return i;
		return -1;
	}

	static void tap(Activity a, int pos, int id) {
		// Clicks a child of a detached row built by row. This relies on the adapter attaching its
		// listeners inside getView.
		row(a, pos).findViewById(id).performClick();
	}

	static AlertDialog dialog() {
		// Progress dialogs are also AlertDialogs, so they are excluded here; otherwise the wait
		// would end on the loading dialog rather than the prompt that follows it.
		Robo.until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void feedShowsNewestPostsFirstAndNextPageOnScroll() {
		Jams jams = feed("ann", "ann123");
		// A first page holds 15 posts, newest first.
		assertEquals(15, count(jams));
		View top = row(jams, 0);
		assertEquals("Olive Nguyen\n2026-12-10 09:30\nOur new booth is ready: come and see us at A07!\n2 Likes\nUnlike\n1 Comment\n",
				Robo.texts(top));
		// Only a post with an image shows the large thumbnail; the second row has none, so its
		// thumbnail is GONE.
		assertEquals(View.VISIBLE, top.findViewById(R.id.thumbimageViewlarge).getVisibility());
		assertEquals(View.GONE, row(jams, 1).findViewById(R.id.thumbimageViewlarge).getVisibility());

		// Selecting row 14, the last of 15, loads the next page; two more posts arrive, making 17,
		// and StaticData's getFirstIndex must then read 16.
		list(jams).setSelection(14);
		Robo.until(() -> count(jams) == 17);
		assertTrue(Robo.texts(row(jams, 16)).contains("Arrived in Miami for TravelMart Americas."));
		assertEquals(16, ((StaticData) jams.getApplicationContext()).getFirstIndex());
	}

	@Test
	public void postShowsAtTopForBothUsersAndOnlyThePosterDeletesIt() {
		Jams ann = feed("ann", "ann123");
		// An empty message box only raises a toast and posts nothing.
		Robo.click(ann, R.id.advsearch);
		assertEquals("Please enter message that you want to share", Robo.toast());

		Robo.type(ann, R.id.searchkey, "Who is joining the harbour walk?");
		Robo.click(ann, R.id.advsearch);
		Robo.until(() -> count(ann) > 0 && Robo.texts(row(ann, 0)).contains("harbour walk"));
		// Looks up the new post's key by its message text, then checks that its poster is 1001,
		// the signed-in member's person id.
		String id = Backend.store.where("JamStatus", "Message", "Who is joining the harbour walk?").get(0).get("PKStatusId");
		assertEquals("1001", Backend.store.find("JamStatus", "PKStatusId", id).get("PKPersonId"));

		// As the guest, the new post is at the top, but its delete icon only refuses with a toast.
		Jams gary = feed("gary", "guest1");
		assertTrue(Robo.texts(row(gary, 0)).startsWith("Ann Becker\n"));
		tap(gary, 0, R.id.listicon);
		assertEquals("You cannot delete others shared message.", Robo.toast());

		Jams again = feed("ann", "ann123");
		// The poster's own icon opens a chooser whose item 0 deletes the post.
		tap(again, 0, R.id.listicon);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Robo.toastShows("Post deleted successfully.");
		// Deletion is checked twice: the store no longer has the key, and the refreshed list no
		// longer has the text.
		assertNull(Backend.store.find("JamStatus", "PKStatusId", id));
		assertEquals(-1, find(again, "harbour walk"));
	}

	@Test
	public void likeAndUnlikeChangeTheStoreAndLikersOpenTheirDetails() {
		Jams jams = feed("ann", "ann123");
		int pos = find(jams, "Adventure travel meetup");
		// The like key joins post id and person id, here "16/1001". The first tap adds the like (1
		// to 2 likes, label Unlike) and the second removes it again.
		tap(jams, pos, R.id.like_layout);
		Robo.until(() -> Robo.texts(row(jams, pos)).contains("2 Likes\nUnlike"));
		assertNotNull(Backend.store.find("JamLike", "LikeKey", "16/1001"));
		tap(jams, pos, R.id.like_layout);
		Robo.until(() -> Robo.texts(row(jams, pos)).contains("1 Like\nLike"));
		assertNull(Backend.store.find("JamLike", "LikeKey", "16/1001"));

		// The likers link lists one person; clicking that row opens PeopleDescription with
		// fknameid set to that person's id, 1003.
		tap(jams, pos, R.id.likedperson_layout);
		PersonsLiked liked = Robo.next(jams, PersonsLiked.class);
		Robo.until(() -> count(liked) == 1);
		assertTrue(Robo.texts(row(liked, 0)).contains("Olive Nguyen"));
		row(liked, 0).performClick();
		Robo.next(liked, PeopleDescription.class);
		assertEquals("1003", PeopleDescription.fknameid);
	}

	@Test
	public void commentsAreListedAddedAndOwnOnesDeleted() {
		Jams jams = feed("ann", "ann123");
		// The row is found by its text rather than a fixed position; it starts with one comment.
		int pos = find(jams, "airport lounges");
		assertTrue(Robo.texts(row(jams, pos)).contains("1 Comment"));
		tap(jams, pos, R.id.comment_layout);
		NewComment comments = Robo.next(jams, NewComment.class);
		Robo.until(() -> count(comments) == 1);
		assertTrue(Robo.texts(row(comments, 0)).contains("Olive Nguyen\n2026-12-08 12:30\nThe one in Panama City"));
		// A comment by another person has a listicon whose drawable holds no bitmap, so no delete
		// icon is drawn.
		assertNull(((BitmapDrawable) ((ImageView) row(comments, 0).findViewById(R.id.listicon)).getDrawable()).getBitmap());

		// An empty comment only raises a toast. A real one is confirmed through the neutral button
		// of the result dialog, after which post 15 has two JamComment rows.
		Robo.click(comments, R.id.comment);
		assertEquals("Please enter comment", Robo.toast());
		Robo.type(comments, R.id.searchkey, "Bogota's new lounge is great.");
		Robo.click(comments, R.id.comment);
		dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Robo.until(() -> count(comments) == 2);
		assertEquals(2, Backend.store.where("JamComment", "PKStatusId", "15").size());

		// Going back starts a new feed screen, which must show the updated "2 Comments".
		comments.onBackPressed();
		Jams again = Robo.next(comments, Jams.class);
		Robo.until(() -> count(again) > 0);
		int at = find(again, "airport lounges");
		assertTrue(Robo.texts(row(again, at)).contains("2 Comments"));

		tap(again, at, R.id.comment_layout);
		NewComment reopened = Robo.next(again, NewComment.class);
		Robo.until(() -> count(reopened) == 2);
		// Row 1 is the comment just added. Its icon asks for confirmation, and the positive button
		// removes it from the store and the list.
		row(reopened, 1).findViewById(R.id.listicon).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Robo.until(() -> Backend.store.where("JamComment", "PKStatusId", "15").size() == 1 && count(reopened) == 1);
	}

	@Test
	public void likeAndCommentWithoutTheServerChangeNothing() {
		Jams jams = feed("ann", "ann123");
		int pos = find(jams, "airport lounges");
		tap(jams, pos, R.id.comment_layout);
		NewComment comments = Robo.next(jams, NewComment.class);
		Robo.until(() -> count(comments) > 0);
		// The row text and the backend property are saved first, then the property is pointed at
		// port 1 on the loopback address, where requests are expected to fail.
		String likes = Robo.texts(row(jams, pos)), backend = System.getProperty("travelmart.backend");
		System.setProperty("travelmart.backend", "http://127.0.0.1:1");
		// The finally block puts the property back even when an assertion fails, so later tests
		// reach the backend again.
		try {
			tap(jams, pos, R.id.like_layout);
			Robo.toastShows("Error in retrieving ");
			// A failed like leaves the row text unchanged.
			assertEquals(likes, Robo.texts(row(jams, pos)));
			Robo.type(comments, R.id.searchkey, "Any lounge in Lima?");
			Robo.click(comments, R.id.comment);
			Robo.toastShows("Error in posting comment");
			// A failed comment keeps the typed text in the input box.
			assertEquals("Any lounge in Lima?", ((TextView) comments.findViewById(R.id.searchkey)).getText().toString());
		} finally {
			System.setProperty("travelmart.backend", backend);
		}
	}

	@Test
	public void postImageOpensInJamsModeWithCaption() {
		Jams jams = feed("ann", "ann123");
		// Tapping the large thumbnail opens Gallerybigimage with a fixed header and the post's
		// message as caption; the image itself arrives later.
		tap(jams, find(jams, "beach reception"), R.id.thumbimageViewlarge);
		Gallerybigimage big = Robo.next(jams, Gallerybigimage.class);
		assertEquals("Uploaded Image", ((TextView) big.findViewById(R.id.jujamaimage)).getText().toString());
		assertEquals("Our team at the beach reception.", ((TextView) big.findViewById(R.id.imgtitle)).getText().toString());
		Robo.until(() -> ((ImageView) big.findViewById(R.id.bigimage)).getDrawable() != null);
	}

	@Test
	public void sharingToTwitterGoesThroughTwitterPost() {
		// Posting with the Twitter box checked passes the text to Twitt_Sharing, which records it
		// in lastSharedText, and also adds the post to the feed.
		Jams jams = feed("gary", "guest1");
		Robo.type(jams, R.id.searchkey, "Off to the food tour!");
		((CheckBox) jams.findViewById(R.id.twitter_checkBox)).setChecked(true);
		Robo.click(jams, R.id.advsearch);
		Robo.until(() -> "Off to the food tour!".equals(Twitt_Sharing.lastSharedText));
		Robo.until(() -> count(jams) > 0 && Robo.texts(row(jams, 0)).contains("food tour!"));
		// The shared post is removed directly from the store after the checks.
		Backend.store.delete("JamStatus", "Message", "Off to the food tour!");
	}
}
