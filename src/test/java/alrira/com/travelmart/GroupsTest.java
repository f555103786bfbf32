/*
 * Exercises the groups feature under Robolectric: creating, listing, filtering, searching and
 * paging groups, owner edits and deletion, join requests, invitations and discussions. Each test
 * checks what the screens show and the rows left in Backend.store. Sign-in starts from the launch
 * screen, and menu position 15 leads to the group options. Screens started for a result are built
 * by hand in forResult and answered through returnResult. Most steps wait on a condition, and
 * idle() waits for the latest dialog to close before lists are read. The paging test adds its own
 * rows and removes them in finally.
 */
package alrira.com.travelmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	/**
	 * The user "gary" signs in as a guest; any other name signs in as a member with the member
	 * password.
	 */
	static GroupsOptions options(String user) {
		AlriraMain main = Robo.launch();
		((RadioButton) main.findViewById(user.equals("gary") ? R.id.guest : R.id.member)).setChecked(true);
		Robo.type(main, R.id.loginname, user);
		Robo.type(main, R.id.loginpassword, user.equals("gary") ? "guest1" : "ann123");
		Robo.click(main, R.id.homeloginbutton);
		HomeScreen home = Robo.next(main, HomeScreen.class);
		((ListView) home.findViewById(R.id.menuListView)).performItemClick(null, 15, 15);
		return Robo.next(home, GroupsOptions.class);
	}

	/**
	 * Option 1 opens New Invitations and any other value opens All Groups; idle() then waits for
	 * the loading dialog to close.
	 */
	static GroupsMain groups(String user, int option) {
		GroupsOptions o = options(user);
		row(o, android.R.id.list, option == 1 ? "New Invitations" : "All Groups").performClick();
		GroupsMain m = Robo.next(o, GroupsMain.class);
		idle();
		return m;
	}

	/**
	 * Always goes through All Groups and a name search, then waits until the title view starts
	 * with the group name, which shows the details have loaded.
	 */
	static GroupDetails details(String user, String group) {
		GroupsMain m = groups(user, 2);
		search(m, group);
		row(m, android.R.id.list, group).performClick();
		GroupDetails d = Robo.next(m, GroupDetails.class);
		Robo.until(() -> text(d, R.id.to).startsWith(group));
		return d;
	}

	static void search(GroupsMain m, String name) {
		Robo.click(m, R.id.search);
		Dialog s = ShadowDialog.getLatestDialog();
		((EditText) s.findViewById(R.id.name)).setText(name);
		s.findViewById(R.id.search).performClick();
		idle();
		// Waits until the list is non-empty and every name contains the search text, so callers
		// must pass text that matches at least one group.
		Robo.until(() -> m.groups.size() > 0 && m.groups.stream().allMatch(g -> g.getGroupName().contains(name)));
	}

	/** A fresh view of the first row whose texts contain text (its listeners are the screen's own). */
	static View row(Activity a, int list, String text) {
		// Each row is built with getView(i, null, parent), so its views and listeners are fresh;
		// when no row matches, the error lists every row's text.
		ListAdapter ad = ((ListView) a.findViewById(list)).getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			View v = ad.getView(i, null, (ViewGroup) a.findViewById(list));
			if (Robo.texts(v).contains(text))
				return v;
		}
		throw new AssertionError("no row " + text + " in " + texts(a, list));
	}

	static String texts(Activity a, int list) {
		ListAdapter ad = ((ListView) a.findViewById(list)).getAdapter();
		StringBuilder b = new StringBuilder();
		// A null adapter gives an empty string, so this can be polled before a list has loaded.
		for (int i = 0; ad != null && i < ad.getCount(); i++)
			b.append(Robo.texts(ad.getView(i, null, (ViewGroup) a.findViewById(list))));
		return b.toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void answer(String message, int button) {
		// Matches only the message of the latest alert, whether or not it is showing, and does not
		// idle the looper after the click, so callers wait for the result themselves.
		Robo.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	static Map<String, String> member(String group, String person) {
		// Returns null when no membership row exists; the tests use that to prove that leaving or
		// unjoining deleted the row.
		return Backend.store.rows("GroupMember").stream().filter(m -> m.get("FKGroupId").equals(group) && m.get("FKPersonId").equals(person)).findFirst().orElse(null);
	}

	/** Opens the screen that from starts for a result; sent[0] gets the intent to answer with. */
	static <T extends Activity> T forResult(Activity from, Class<T> cls, Intent[] sent) {
		// Waits until the screen has started an activity for a result, and keeps that intent so
		// returnResult can answer the same request.
		Robo.until(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
		sent[0] = shadowOf(from).getNextStartedActivityForResult().intent;
		// Also pops the same start from the plain started-activity queue, so that queue no longer
		// holds it.
		shadowOf(from).getNextStartedActivity();
		// Creates, starts and resumes the target with the recorded intent, because Robolectric
		// does not launch it by itself.
		return Robolectric.buildActivity(cls, sent[0]).setup().get();
	}

	/** Picks stubs/backend/files/group11.png from the gallery in ImageUploadActivity. */
	static ImageUploadActivity pickPhoto(Activity from, Intent[] sent) {
		ImageUploadActivity up = forResult(from, ImageUploadActivity.class, sent);
		Robo.click(up, R.id.useFromGallery);
		// The gallery request must be ACTION_PICK; its answer is a file Uri pointing at the sample
		// image.
		Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("stubs/backend/files/group11.png"))));
		return up;
	}

	static void returnResult(Activity to, Intent sent, Activity from) {
		// Passes the result code and data set by the finished activity to the waiting one as the
		// answer to its request.
		shadowOf(to).receiveResult(sent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/**
	 * Clicks the popup child at pos; position 0 shows all groups, 2 ends on "Filter : Created" and
	 * 3 on "Filter : Joined".
	 */
	static void filter(GroupsMain m, int pos) {
		Robo.click(m, R.id.filter);
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(pos).performClick();
		idle();
	}

	static void idle() {
		// Takes the dialog that is latest at call time, so a dialog opened afterwards is not
		// waited for.
		Dialog p = ShadowDialog.getLatestDialog();
		Robo.until(() -> !p.isShowing());
	}

	@Test
	public void createGroupWithLogoShowsUnderAllMyAndCreated() throws Exception {
		GroupsOptions o = options("ann");
		// sent answers the create screen's request to the options screen; pick answers the create
		// screen's photo request.
		Intent[] sent = new Intent[1], pick = new Intent[1];
		row(o, android.R.id.list, "Create Group").performClick();
		CreateNewGroupActivity c = forResult(o, CreateNewGroupActivity.class, sent);
		RadioGroup privacy = (RadioGroup) c.findViewById(R.id.privacygroup);
		// The privacy choices arrive after the screen opens; there are three, and index 2 is
		// Private.
		Robo.until(() -> privacy.getChildCount() == 3);
		assertEquals("Private", ((RadioButton) privacy.getChildAt(2)).getText().toString());
		Robo.click(c, R.id.create);
		assertEquals("Please fill all mandatory fields.", Robo.toast());
		Robo.type(c, R.id.groupname, "Cruise Partners");
		Robo.type(c, R.id.description, "Again");
		Robo.click(c, R.id.create);
		// The name already exists, so creation is refused with a dialog that is dismissed with its
		// neutral button.
		answer("This group name already exists.Please enter different name.", DialogInterface.BUTTON_NEUTRAL);

		Robo.type(c, R.id.groupname, "Yacht Charters");
		Robo.type(c, R.id.description, "Crewed yachts in the Caribbean");
		((RadioButton) c.findViewById(R.id.requestjoin)).setChecked(true);
		((RadioButton) privacy.getChildAt(1)).setChecked(true);
		Robo.click(c, R.id.uploadphoto);
		ImageUploadActivity up = pickPhoto(c, pick);
		// The upload screen finishes itself once the photo is picked.
		assertTrue(up.isFinishing());
		returnResult(c, pick[0], up);
		assertEquals("Update Photo", ((TextView) c.findViewById(R.id.uploadphoto)).getText().toString());
		Robo.click(c, R.id.create);
		Robo.until(c::isFinishing);
		assertEquals("Group has been added/updated successfully.", Robo.toast());
		Map<String, String> g = Backend.store.find("Group", "GroupName", "Yacht Charters");
		assertEquals("1001|False|2|Approved", g.get("FKOwnerID") + "|" + g.get("IsAutoJoin") + "|" + g.get("FKGroupPrivacyId") + "|" + g.get("Status"));
		// Takes the last path segment of the stored Logo, finds that file under the uploads
		// folder, and compares its bytes with the source image.
		byte[] logo = Files.readAllBytes(new File("stubs/backend/files/uploads", g.get("Logo").substring(g.get("Logo").lastIndexOf('/') + 1)).toPath());
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/backend/files/group11.png").toPath()), logo));

		// Returning the create result to the options screen is what opens the groups list.
		returnResult(o, sent[0], c);
		GroupsMain m = Robo.next(o, GroupsMain.class);
		idle();
		search(m, "Yacht");
		assertTrue(texts(m, android.R.id.list).contains("Owner : Ann Becker"));
		// Filters 1 and 2 must both list the new group and leave out another group that is checked
		// by name.
		for (int pos = 1; pos <= 2; pos++) {
			filter(m, pos);
			Robo.until(() -> texts(m, android.R.id.list).contains("Yacht Charters") && !texts(m, android.R.id.list).contains("Adventure Writers"));
		}
		assertEquals("Filter : Created", text(m, R.id.searchpath));
	}

	@Test
	public void groupsListFiltersSearchesPagesAndShowsInvitations() {
		GroupsMain m = groups("gary", 2);
		assertEquals("Filter : All", text(m, R.id.searchpath));
		// One page holds 15 groups, and check_propertyCount holds the total, which must exceed one
		// page.
		assertEquals(15, m.groups.size());
		int total = m.check_propertyCount;
		assertTrue(total > 15);
		search(m, "Journeys");
		assertEquals("Filter : All | Name : Journeys", text(m, R.id.searchpath));
		assertEquals(1, m.groups.size());

		filter(m, 3);
		Robo.until(() -> text(m, R.id.searchpath).equals("Filter : Joined") && texts(m, android.R.id.list).contains("Caribbean Sales Desk"));
		assertFalse(texts(m, android.R.id.list).contains("Adventure Writers"));
		filter(m, 0);
		Robo.until(() -> m.groups.size() == 15);
		// First visible 0 plus 17 visible equals a total of 17, so the list is at its end and the
		// next page is requested.
		m.onScroll(m.lv, 0, 17, 17);
		// While that page loads, the header adapter wraps no row adapter.
		assertNull("the list lets go of the rows the task fills", ((android.widget.HeaderViewListAdapter) m.lv.getAdapter()).getWrappedAdapter());
		idle();
		// A second page of 15 brings the count to 30, or to the total when the total is smaller.
		assertEquals(Math.min(total, 30), m.groups.size());
		assertTrue(texts(m, android.R.id.list).contains("Wellness Retreats"));
		search(m, "s");
		int found = m.check_propertyCount;
		// Scrolling after a search must load only matching groups, so the size ends equal to the
		// search's count.
		m.onScroll(m.lv, 0, 17, 17);
		idle();
		assertEquals("later pages keep the search", found, m.groups.size());

		GroupsMain inv = groups("gary", 1);
		assertEquals("Groups Invitations", text(inv, R.id.jujamatitle));
		assertTrue(shown(inv, R.id.newinvitationrequest));
		assertTrue(texts(inv, android.R.id.list).contains("Airline Alliances"));
	}

	@Test
	public void ownerEditsDeletesLogoAndDeletesGroup() {
		GroupDetails d = details("ann", "Cruise Partners");
		assertTrue(shown(d, R.id.deletelogo));
		assertTrue(texts(d, R.id.sideList).contains("Discussions"));
		// The owner sees a Declined Members entry; here it is empty and shows the no-results
		// toast.
		row(d, R.id.sideList, "Declined Members").performClick();
		Robo.next(d, GroupMembers.class);
		Robo.toastShows("No results found");
		Robo.click(d, R.id.prospectus);
		Dialog e = ShadowDialog.getLatestDialog();
		RadioGroup privacy = (RadioGroup) e.findViewById(R.id.privacygroup);
		Robo.until(() -> privacy.getChildCount() == 3);
		assertTrue(((RadioButton) privacy.getChildAt(0)).isChecked());
		((EditText) e.findViewById(R.id.groupname)).setText(" ");
		e.findViewById(R.id.create).performClick();
		assertEquals("Please fill all mandatory fields.", Robo.toast());
		((EditText) e.findViewById(R.id.groupname)).setText("Cruise Partners Club");
		e.findViewById(R.id.create).performClick();
		Robo.until(() -> text(d, R.id.to).equals("Cruise Partners Club"));
		assertEquals("Group has been added/updated successfully.", Robo.toast());
		// Renaming keeps the logo of group 11.
		assertTrue(Backend.store.find("Group", "PKGroupId", "11").get("Logo").endsWith("group11.png"));

		Robo.click(d, R.id.deletelogo);
		answer("Are you sure, you want to delete logo? ", DialogInterface.BUTTON_POSITIVE);
		Robo.until(() -> !shown(d, R.id.deletelogo));
		assertEquals("Logo deleted successfully.", Robo.toast());
		// Deleting the logo empties the Logo column of group 11.
		assertEquals("", Backend.store.find("Group", "PKGroupId", "11").get("Logo"));

		Robo.click(d, R.id.meeting);
		// Deleting the group goes back to the list and removes its row from the store.
		answer("Are you sure, you want to delete this group? ", DialogInterface.BUTTON_POSITIVE);
		GroupsMain m = Robo.next(d, GroupsMain.class);
		assertEquals("Group deleted successfully.", Robo.toast());
		idle();
		assertNull(Backend.store.find("Group", "PKGroupId", "11"));
	}

	@Test
	public void membersJoinAskAreAcceptedOrDeclinedAndLeave() {
		GroupDetails d = details("ann", "Adventure Writers");
		// This group lets members join directly, so the membership is Approved at once.
		Robo.click(d, R.id.join);
		Robo.until(() -> shown(d, R.id.unjoin));
		assertEquals("You have joined the group.", Robo.toast());
		assertEquals("Approved", member("13", "1001").get("Status"));
		Robo.click(d, R.id.unjoin);
		Robo.until(() -> shown(d, R.id.join));
		assertNull(member("13", "1001"));

		// The first pass declines the guest's request and the second approves it, which also shows
		// that a declined request can be sent again.
		for (String status : new String[] {"Declined", "Approved"}) {
			GroupDetails g = details("gary", "Luxury Hotels Circle");
			Robo.click(g, R.id.join);
			Robo.until(() -> shown(g, R.id.waitingforapproval));
			assertEquals("Your request to join the group has been sent.", Robo.toast());
			assertTrue(text(g, R.id.errormessage).startsWith("You have already sent a request"));

			GroupDetails owner = details("ann", "Luxury Hotels Circle");
			row(owner, R.id.sideList, "New Members").performClick();
			GroupMembers members = Robo.next(owner, GroupMembers.class);
			Robo.until(() -> texts(members, android.R.id.list).contains("Gary Holt"));
			// In a member row, the prospectus button approves and the meeting button declines.
			row(members, android.R.id.list, "Gary Holt").findViewById(status.equals("Approved") ? R.id.prospectus : R.id.meeting).performClick();
			Robo.until(() -> status.equals(member("12", "1002").get("Status")));
		}
		GroupDetails g = details("gary", "Luxury Hotels Circle");
		assertTrue(texts(g, R.id.sideList).contains("Group Members"));
		// After approval the guest sees Group Members and can leave, which deletes the membership
		// row.
		Robo.click(g, R.id.unjoin);
		Robo.toastShows("You have left the group.");
		assertNull(member("12", "1002"));
	}

	@Test
	public void ownerInvitesAndInviteeAcceptsOrDeclines() {
		GroupDetails d = details("ann", "Incentive Planners");
		Robo.click(d, R.id.sendmessage);
		InvitePeopleForGroups inv = Robo.next(d, InvitePeopleForGroups.class);
		Robo.until(() -> texts(inv, android.R.id.list).contains("Gary Holt"));
		// Sending with nobody selected is refused with a toast.
		Robo.click(inv, R.id.addtoinvitelist);
		assertEquals("Please select at least one person.", Robo.toast());
		row(inv, android.R.id.list, "Gary Holt").performClick();
		Robo.click(inv, R.id.addtoinvitelist);
		Robo.next(inv, GroupDetails.class);
		assertEquals("Invitation sent successfully.", Robo.toast());
		// An invitation is stored as a membership row with status Invited.
		assertEquals("Invited", member("14", "1002").get("Status"));

		GroupsMain m = groups("gary", 1);
		assertTrue(texts(m, android.R.id.list).contains("Wedding Destinations"));
		row(m, android.R.id.list, "Incentive Planners").performClick();
		GroupDetails g = Robo.next(m, GroupDetails.class);
		Robo.until(() -> shown(g, R.id.accept));
		// Accepting turns that row to Approved and shows the leave button.
		Robo.click(g, R.id.accept);
		Robo.until(() -> shown(g, R.id.unjoin));
		assertEquals("Approved", member("14", "1002").get("Status"));

		GroupDetails w = details("gary", "Wedding Destinations");
		// Declining an invitation to another group stores Declined and shows the matching message.
		Robo.click(w, R.id.decline);
		Robo.until(() -> text(w, R.id.errormessage).startsWith("You received a request to join this group before and you declined"));
		assertEquals("Declined", member("15", "1002").get("Status"));
	}

	@Test
	public void inviteFiltersAttendeesByMeetings() {
		GroupDetails d = details("ann", "Incentive Planners");
		Robo.click(d, R.id.sendmessage);
		InvitePeopleForGroups inv = Robo.next(d, InvitePeopleForGroups.class);
		Robo.until(() -> texts(inv, android.R.id.list).contains("Gary Holt"));
		Robo.click(inv, R.id.advsearch);
		Dialog s = ShadowDialog.getLatestDialog();
		Spinner filter = (Spinner) s.findViewById(R.id.memberregion), part = (Spinner) s.findViewById(R.id.appointmenttrackspinner);
		// Waits for both spinners to load and for the filter spinner to hold three choices; choice
		// 1 then narrows the invite list.
		Robo.until(() -> part.getAdapter() != null && filter.getAdapter() != null && filter.getAdapter().getCount() == 3);
		filter.setSelection(1);
		s.findViewById(R.id.search).performClick();
		idle();
		assertTrue(texts(inv, android.R.id.list).contains("Nina Ortiz"));
		assertFalse(texts(inv, android.R.id.list).contains("Gary Holt"));
	}

	static GroupDiscussions discussions() {
		GroupDetails d = details("ann", "Caribbean Sales Desk");
		row(d, R.id.sideList, "Discussions").performClick();
		GroupDiscussions g = Robo.next(d, GroupDiscussions.class);
		Robo.until(() -> texts(g, android.R.id.list).contains("Rates for spring"));
		return g;
	}

	static EditText edit(View v) {
		// Searches depth-first and returns the first EditText found, or null when the tree has
		// none.
		if (v instanceof EditText)
			return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (edit(((ViewGroup) v).getChildAt(i)) != null)
				return edit(((ViewGroup) v).getChildAt(i));
		return null;
	}

	static void dialog(String text, int button) {
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		// Types into the alert's first EditText and clicks the given button; the looper idle lets
		// the click's posted work run.
		edit(a.getWindow().getDecorView()).setText(text);
		a.getButton(button).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	static Map<String, String> post(String column, String value) {
		// Returns the first Discussion row whose column equals the value, or null when none does.
		return Backend.store.rows("Discussion").stream().filter(x -> x.get(column).equals(value)).findFirst().orElse(null);
	}

	@Test
	public void discussionsPostTextVideoImageAndDocument() throws Exception {
		GroupDiscussions g = discussions();
		Robo.click(g, R.id.advsearch);
		// The post button refuses an empty message with a toast.
		assertEquals("Please enter message that you want to share", Robo.toast());
		Robo.type(g, R.id.searchkey, "Spring promo");
		Robo.type(g, R.id.description, "Ten percent off in April");
		Robo.click(g, R.id.advsearch);
		Robo.until(() -> texts(g, android.R.id.list).contains("Spring promo"));
		// The new post is stored with the signed-in member 1001 as its author.
		assertEquals("1001", post("Title", "Spring promo").get("PKPersonId"));

		Robo.click(g, R.id.checkin);
		dialog("not a link", DialogInterface.BUTTON_POSITIVE);
		// Text that is not a video link is refused.
		assertEquals("Please enter valid Youtube/Vimeo link.", Robo.toast());
		Robo.click(g, R.id.checkin);
		dialog("https://www.youtube.com/watch?v=abc123", DialogInterface.BUTTON_POSITIVE);
		Robo.toastShows("Video uploaded successfully.");
		// A valid link stores its video id in OriginalPath1 with FileType Video.
		assertEquals("Video", post("OriginalPath1", "abc123").get("FileType"));

		Intent[] sent = new Intent[1], pick = new Intent[1];
		Robo.click(g, R.id.imageUpload);
		ImageUploadActivity up = pickPhoto(g, pick);
		// The caption dialog opens in the upload screen after the pick, and that screen finishes
		// once the photo is sent.
		dialog("Beach at dawn", DialogInterface.BUTTON_POSITIVE);
		Robo.until(up::isFinishing);
		assertEquals("Image uploaded successfully.", Robo.toast());
		returnResult(g, pick[0], up);
		Robo.until(() -> texts(g, android.R.id.list).contains("Beach at dawn"));
		assertEquals("Photo", post("Title", "Beach at dawn").get("FileType"));

		// Writes a small file into external storage so that the document picker lists it.
		Files.write(new File(Environment.getExternalStorageDirectory(), "rates.pdf").toPath(), "%PDF-1.4 rates".getBytes());
		Robo.click(g, R.id.upload_doc);
		Robo.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		dialog("April rates", DialogInterface.BUTTON_POSITIVE);
		Robo.toastShows("Document uploaded successfully.");
		Robo.until(() -> texts(g, android.R.id.list).contains("rates.pdf"));
		assertEquals("Document", post("FileName", "rates.pdf").get("FileType"));
	}

	@Test
	public void discussionsLikeCommentAndOpenImagesAndDocuments() {
		GroupDiscussions g = discussions();
		assertTrue(Robo.texts(row(g, android.R.id.list, "Rates for spring")).contains("1 Like"));
		// Each tap on like toggles the member's like: 1 like becomes 2, and a second tap brings
		// the store back to one row.
		row(g, android.R.id.list, "Rates for spring").findViewById(R.id.like_layout).performClick();
		Robo.until(() -> Robo.texts(row(g, android.R.id.list, "Rates for spring")).contains("2 Likes"));
		assertEquals(2, Backend.store.where("DiscussionLike", "FKDiscussionId", "701").size());
		row(g, android.R.id.list, "Rates for spring").findViewById(R.id.like_layout).performClick();
		Robo.until(() -> Backend.store.where("DiscussionLike", "FKDiscussionId", "701").size() == 1);

		row(g, android.R.id.list, "Rates for spring").findViewById(R.id.likedperson_layout).performClick();
		PersonsLiked liked = Robo.next(g, PersonsLiked.class);
		Robo.until(() -> Robo.texts(liked.findViewById(android.R.id.list)).contains("Gary Holt"));

		// Opens a new discussions screen for the image, document and comment checks.
		GroupDiscussions g2 = discussions();
		row(g2, android.R.id.list, "Our new resort map").findViewById(R.id.thumbimageViewlarge).performClick();
		Gallerybigimage big = Robo.next(g2, Gallerybigimage.class);
		assertEquals("Uploaded Image", text(big, R.id.jujamaimage));
		Robo.until(() -> ((android.widget.ImageView) big.findViewById(R.id.bigimage)).getDrawable() != null);
		row(g2, android.R.id.list, "allotments.txt").findViewById(R.id.videosjams).performClick();
		Robo.next(g2, ReadDocument.class);
		// The reader keeps the opened path in the static field pdf, which must end with the file's
		// name.
		assertTrue(ReadDocument.pdf.endsWith("/files/allotments.txt"));
		row(g2, android.R.id.list, "Rates for spring").findViewById(R.id.comment_layout).performClick();
		GroupDiscussionInnerComment c = Robo.next(g2, GroupDiscussionInnerComment.class);
		Robo.until(() -> texts(c, android.R.id.list).contains("Barbados rates are due next week."));
		Robo.click(c, R.id.comment);
		// An empty comment is refused.
		assertEquals("Please enter comment", Robo.toast());
		Robo.type(c, R.id.searchkey, "Thanks, Gary");
		Robo.click(c, R.id.comment);
		Robo.until(() -> texts(c, android.R.id.list).contains("Thanks, Gary"));
		assertEquals("Comment posted successfully.", Robo.toast());
		row(c, android.R.id.list, "Thanks, Gary").findViewById(R.id.listicon).performClick();
		// Item 0 of the row's menu deletes the comment, and the dialog that follows confirms the
		// deletion.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		answer("Comment deleted successfully.", DialogInterface.BUTTON_NEUTRAL);
		assertTrue(Backend.store.rows("DiscussionComment").stream().noneMatch(x -> x.get("Comment").equals("Thanks, Gary")));
		c.onBackPressed();
		// Back from the comments screen starts GroupDiscussions again.
		assertEquals(GroupDiscussions.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

	}

	@Test
	public void discussionsLoadTheNextPageOnceOnScroll() {
		// Sixteen extra discussions in group 16 push the total past one 15-row page.
		String[] added = new String[16];
		for (int i = 0; i < added.length; i++) {
			added[i] = Backend.store.nextId("Discussion", "DiscussionID");
			Backend.store.insert("Discussion", "DiscussionID", added[i], "FKGroupId", "16", "PKPersonId", "1002", "Title", "Allotment " + i,
					"Description", "", "DiscussionDate", "2026-12-03T09:00:00-05:00", "FileType", "", "ThumbnailPath", "", "OriginalPath", "",
					"OriginalPath1", "", "FileName", "");
		}
		// Clears the static discussion state that earlier screens may have filled, so the counts
		// below start from zero.
		GroupDiscussions.clearAllValues();
		try {
			int total = Backend.store.where("Discussion", "FKGroupId", "16").size();
			GroupDetails d = details("ann", "Caribbean Sales Desk");
			row(d, R.id.sideList, "Discussions").performClick();
			GroupDiscussions g = Robo.next(d, GroupDiscussions.class);
			idle();
			assertEquals(15, GroupDiscussions.mNameID.size());
			ListView lv = g.findViewById(android.R.id.list);
			// First visible 0 plus 15 visible equals a total of 15, so the next page loads.
			g.onScroll(lv, 0, 15, 15);
			idle();
			assertEquals(total, GroupDiscussions.mNameID.size());
			// The set size must equal the total, so no discussion id was loaded twice.
			assertEquals(total, new java.util.HashSet<>(GroupDiscussions.mNameID).size());
			assertTrue(texts(g, android.R.id.list).contains("Rates for spring"));
		} finally {
			// Deletes the added rows and clears the static state again, so other tests see the
			// seed data unchanged.
			for (String id : added)
				Backend.store.delete("Discussion", "DiscussionID", id);
			GroupDiscussions.clearAllValues();
		}
	}
}
