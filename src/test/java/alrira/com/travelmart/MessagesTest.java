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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	static HomeScreen home(String user, String password, boolean guest) {
		AlriraMain main = Robo.launch();
		((RadioButton) main.findViewById(guest ? R.id.guest : R.id.member)).setChecked(true);
		Robo.type(main, R.id.loginname, user);
		Robo.type(main, R.id.loginpassword, password);
		Robo.click(main, R.id.homeloginbutton);
		return Robo.next(main, HomeScreen.class);
	}

	/** The side menu's "Messages" item. */
	static Messages hub(HomeScreen home) {
		((ListView) home.findViewById(R.id.menuListView)).performItemClick(null, 4, 4);
		return Robo.next(home, Messages.class);
	}

	static <T extends Activity> T open(Messages hub, int row, Class<T> screen) {
		((ListView) hub.findViewById(android.R.id.list)).performItemClick(null, row, row);
		return Robo.next(hub, screen);
	}

	/** The first view under v (v itself included) whose texts contain text. */
	static View find(View v, String text) {
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return v instanceof ListView ? ((ViewGroup) v).getChildAt(i) : f;
			}
		return v.getParent() instanceof android.widget.AbsListView && Robo.texts(v).contains(text) ? v : null;
	}

	/** Clicks the list row showing text, once it shows. */
	static void row(Activity a, int list, String text) {
		View l = a.findViewById(list);
		Robo.until(() -> find(l, text) != null);
		find(l, text).performClick();
		Robo.until(() -> true);
	}

	static String shows(Activity a) {
		return Robo.texts(a.getWindow().getDecorView());
	}

	static AlertDialog dialog() {
		Robo.until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		Robo.until(() -> true);
	}

	static long unread(String person) {
		return Backend.store.where("MessageBox", "FKPersonId", person).stream()
				.filter(b -> b.get("Folder").equals("Inbox") && b.get("Status").equals("U")).count();
	}

	@Test
	public void hubShowsUnreadCountAndLeadsToEachFolder() {
		Messages hub = hub(home("ann", "ann123", false));
		Robo.until(() -> shows(hub).contains("Inbox  \n" + unread("1001")));
		assertTrue(shows(hub).contains("Compose"));
		open(hub, 0, Inbox.class);
		open(hub, 1, MessageSend.class);
		open(hub, 2, SentItems.class);
		open(hub, 3, Trash.class);
		open(hub, 4, MessageSettings.class);
	}
}
