/*
 * Tests the document and video lists reached from the profiles hub, plus the profile updaters grid
 * and the GIF decoder. The helpers open a hub row, run a keyword search through the editor's
 * search action, and read rows built from the list adapter; a search counts as done once the
 * latest dialog stops showing. Each media test seeds extra store rows, then covers search, paging,
 * opening an item and the view count that opening raises, and deletion through the corner icon,
 * which only the uploader's rows carry. View counts are kept as strings in the store and are
 * parsed before comparing.
 */
package alrira.com.travelmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.StrictMode;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	/** Opens row n of the Profiles hub (5 Videos, 6 Documents) and waits for its list. */
	static <T extends Activity> T open(int row, Class<T> cls) {
		Profiles p = ProfilesTest.hub();
		// The row number serves as both position and id of the click.
		ProfilesTest.list(p).performItemClick(null, row, row);
		T a = Robo.next(p, cls);
		// The list screen is ready once its adapter is set.
		Robo.until(() -> ProfilesTest.list(a).getAdapter() != null);
		return a;
	}

	static void search(Activity a, String keyword) {
		((EditText) a.findViewById(R.id.searchkeyword)).setText(keyword);
		((EditText) a.findViewById(R.id.searchkeyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A search is treated as finished when the most recent dialog, its progress dialog, is no
		// longer showing.
		Robo.until(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	static View row(Activity a, int n) {
		ListView lv = ProfilesTest.list(a);
		// Builds the row fresh from the adapter, with no recycled view.
		return lv.getAdapter().getView(n, null, lv);
	}

	/** The delete icon of the first row: only the uploader's rows have one. */
	static Bitmap icon(Activity a) {
		return ((BitmapDrawable) ((ImageView) row(a, 0).findViewById(R.id.listicon)).getDrawable()).getBitmap();
	}

	/** The measured width of the first row's delete icon; without an image ImageView takes at most 1px. */
	static int iconWidth(Activity a) {
		View r = row(a, 0);
		// Measures the row at an exact 480-pixel width and unbounded height, so the icon gets a
		// real measured width to compare.
		r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		return r.findViewById(R.id.listicon).getMeasuredWidth();
	}

	static String views(String table, String idCol, String id) {
		// ViewsCount is stored as a string; tests parse it and expect one more after each open.
		return Backend.store.find(table, idCol, id).get("ViewsCount");
	}

	/** Deletes the only row of the list through its corner icon. */
	static void deleteOnlyRow(Activity a, String message) {
		row(a, 0).findViewById(R.id.listicon).performClick();
		// Item 0 of the chooser deletes. The result message is handed to ProfilesTest.answer with
		// the neutral button, after which the list must be empty.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ProfilesTest.answer(message, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, ProfilesTest.list(a).getAdapter().getCount());
	}

	@Test
	public void documentsSearchPageOpenTrackAndDeleteOwn() throws Exception {
		// Sixteen documents titled Rail Guide 1 to 16 match one search, which overflows the 15-row
		// first page by exactly one.
		for (int i = 1; i <= 16; i++)
			Backend.store.insert("Document", "PKPersonPDFId", String.valueOf(900 + i), "FKConferenceId", "122", "FKPersonId", "1014",
					"FKCompanyId", "505", "PDFFileName", "Rail Guide " + i, "Path", "{base}/files/andes-rates.txt", "ViewsCount", "0", "CreatedDate", "2026-10-01");
		// A document whose path is expected to produce the download error toast later in the test.
		Backend.store.insert("Document", "PKPersonPDFId", "950", "FKConferenceId", "122", "FKPersonId", "1014", "FKCompanyId", "505",
				"PDFFileName", "Lost Sheet", "Path", "{base}/files/lost.xlsx", "ViewsCount", "0", "CreatedDate", "2026-10-01");
		// Document 916 (900 + 16, Rail Guide 16) gets an Office file path, so it opens in an
		// external viewer rather than in the app.
		Backend.store.update("Document", "PKPersonPDFId", "916", "Path", "{base}/files/cruise-rates.docx");
		Documents d = open(6, Documents.class);
		assertTrue(ProfilesTest.rows(d).startsWith("Cruise Rates 2027\nAnn Becker\nSummit Travel Partners\nAndes Rate Sheet\nNina Moreau\nAndes Adventures\n"));
		search(d, "rail guide");
		assertEquals(15, ProfilesTest.list(d).getAdapter().getCount());
		// With first visible 14, one visible and a total of 15, the last row is in view, which
		// loads the next page and brings the count to 16.
		d.onScroll(ProfilesTest.list(d), 14, 1, 15);
		Robo.until(() -> ProfilesTest.list(d).getAdapter().getCount() == 16);
		// back from an Office file opened on page 2, the list loads page 1 again, each row once
		int deck = 0;
		while (!Robo.texts(row(d, deck)).startsWith("Rail Guide 16\n")) deck++;
		row(d, deck).performClick();
		Robo.until(() -> shadowOf(d).getNextStartedActivity() != null);
		// Resuming after the external viewer starts reloads page 1, and the count must be 15
		// again, not 15 plus the rows already shown.
		d.onResume();
		Robo.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(15, ProfilesTest.list(d).getAdapter().getCount());

		search(d, "inca");
		// A document uploaded by someone else has no icon bitmap, and the empty ImageView measures
		// at most 1 pixel wide.
		assertNull(icon(d));
		assertTrue(iconWidth(d) <= 1);
		String seen = views("Document", "PKPersonPDFId", "1");
		row(d, 0).performClick();
		ReadDocument read = Robo.next(d, ReadDocument.class);
		assertEquals("Document", ((TextView) read.findViewById(R.id.jujamaimage)).getText().toString());
		// A PDF opens in the in-app WebView at the backend base plus the file path, and the open
		// raises ViewsCount by one.
		assertEquals(Backend.start(0) + "/files/inca-trail.pdf", shadowOf((WebView) read.findViewById(R.id.webview)).getLastLoadedUrl());
		Robo.until(() -> views("Document", "PKPersonPDFId", "1").equals(String.valueOf(Integer.parseInt(seen) + 1)));

		search(d, "cruise");
		// This policy kills the process on any file URI exposure, so the viewer intent must carry
		// a content URI. The policy is relaxed again right after.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
		row(d, 0).performClick();
		Intent[] view = new Intent[1];
		Robo.until(() -> (view[0] = shadowOf(d).getNextStartedActivity()) != null);
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		// The intent must grant read permission, and reading its data URI through the content
		// resolver must return exactly the stub file's bytes.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/cruise-rates.docx")), d.getContentResolver().openInputStream(view[0].getData()).readAllBytes());
		Robo.until(() -> views("Document", "PKPersonPDFId", "4").equals("1"));
		// With activity checking on, no activity handles the intent, so the second open shows the
		// no-application toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		row(d, 0).performClick();
		Robo.toastShows("No application found to open this file.");
		search(d, "lost sheet");
		row(d, 0).performClick();
		Robo.toastShows("Error in downloading the file.");

		search(d, "cruise");
		// The cruise document belongs to the signed-in user, so it has a delete icon; after
		// deletion the same search finds nothing.
		assertNotNull(icon(d));
		deleteOnlyRow(d, "Document deleted succesfully");
		assertNull(Backend.store.find("Document", "PKPersonPDFId", "4"));
		search(d, "cruise");
		Robo.toastShows("No results found");
	}

	@Test
	public void videosSearchPlayTrackAndDeleteOwn() {
		// A video with an empty path, used later to trigger the no-link toast.
		Backend.store.insert("Video", "PKVideoId", "950", "FKConferenceId", "122", "FkPersonId", "1014", "FKCompanyId", "505",
				"Title", "Rail Teaser", "VideoPath", "", "ViewsCount", "0", "CreatedDate", "2026-10-01");
		Videos v = open(5, Videos.class);
		assertTrue(ProfilesTest.rows(v).startsWith("Summit Cruise Highlights\nAnn Becker\nSummit Travel Partners\nBluewater Resort Tour\nOlive Nguyen\nBluewater Resorts\n"));
		search(v, "bluewater");
		assertEquals(1, ProfilesTest.list(v).getAdapter().getCount());
		assertNull(icon(v));
		assertTrue(iconWidth(v) <= 1);
		String seen = views("Video", "PKVideoId", "2");
		row(v, 0).performClick();
		YoutubeVideoPlayerActivity player = Robo.next(v, YoutubeVideoPlayerActivity.class);
		assertEquals("Bluewater Resort Tour", ((TextView) player.findViewById(R.id.jujamaimage)).getText().toString());
		// Opening a video loads its embed URL in the player's WebView, raises ViewsCount, and
		// records a DocumentVideoView row for item 2 and viewer 1001.
		assertEquals("https://www.youtube.com/embed/bluewater27", shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
		Robo.until(() -> views("Video", "PKVideoId", "2").equals(String.valueOf(Integer.parseInt(seen) + 1)));
		assertTrue(Backend.store.rows("DocumentVideoView").stream().anyMatch(x -> x.get("ItemId").equals("2") && x.get("FKPersonId").equals("1001")));

		// The Vimeo player is started directly through LaunchVideoPlayer, using an embed URL built
		// by Utils from the video number.
		new LaunchVideoPlayer(v).launchPlayerForVimeo(alrira.com.travelmart.utils.Utils.getEmbededVimeoUrl("76979871"), "Lima by night");
		VideoPlayerActivity vimeo = Robo.next(v, VideoPlayerActivity.class);
		assertEquals("https://player.vimeo.com/video/76979871", shadowOf((WebView) vimeo.findViewById(R.id.webview)).getLastLoadedUrl());

		search(v, "rail teaser");
		row(v, 0).performClick();
		assertEquals("No link found.", Robo.toast());

		search(v, "summit cruise");
		deleteOnlyRow(v, "Video deleted successfully.");
		assertNull(Backend.store.find("Video", "PKVideoId", "3"));
	}

	@Test
	public void profileUpdatersShowWhoChangedTheirProfileSinceTheDate() {
		// Sign-in first reaches the home screen. ShowProfileUpdater reads its cut-off from the
		// static date field, so the field is set before each build.
		Robo.next(Robo.signIn("ann", "ann123"), HomeScreen.class);
		ShowProfileUpdater.date = "2026-12-01";
		ShowProfileUpdater s = Robolectric.buildActivity(ShowProfileUpdater.class).setup().get();
		GridView grid = (GridView) s.findViewById(R.id.grid);
		Robo.until(() -> grid.getAdapter() != null);
		// Only two people match the earlier date, and their names fill grid cells 0 and 1.
		assertEquals("Ann Becker\nOlive Nguyen\n", Robo.texts(grid.getAdapter().getView(0, null, grid)) + Robo.texts(grid.getAdapter().getView(1, null, grid)));
		assertEquals(2, grid.getAdapter().getCount());
		// With a later date nobody matches, and the screen shows the no-results toast.
		ShowProfileUpdater.date = "2027-01-01";
		Robolectric.buildActivity(ShowProfileUpdater.class).setup();
		Robo.toastShows("No results found");
	}

	@Test
	public void gifDecoderReadsTheFramesAndDelaysOfAnAnimatedGif() {
		GifDecoder g = new GifDecoder();
		// read returns 0 for this resource. Its three frames are each 8 pixels wide, with delays
		// of 100, 200 and 300, and pixel (7,3) is red, green and blue in turn.
		assertEquals(0, g.read(getClass().getResourceAsStream("/blink.gif")));
		assertEquals(3, g.getFrameCount());
		int[] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
		for (int i = 0; i < 3; i++) {
			assertEquals(100 * (i + 1), g.getDelay(i));
			assertEquals(8, g.getFrame(i).getWidth());
			assertEquals(colors[i], g.getFrame(i).getPixel(7, 3));
		}
	}
}
