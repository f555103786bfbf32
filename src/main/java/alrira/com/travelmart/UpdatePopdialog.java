/*
 * Activity shown as a near-full-height panel for editing a note, set up entirely from its static
 * fields. count chooses the button label, which background task Update runs, and where the OK
 * button of the result dialog leads. UpdateNoteByTypeTask sends ManageNotes for an existing note.
 * ManagaUserNotesTasks sends ManagePersonNotes to add a note when count is 2 and usernote is
 * blank. Both tasks leave the server's reply, or "-1", in strRes, and their onPostExecute shows it
 * in a dialog or an error toast.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Display;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UpdatePopdialog extends Activity {

	/**
	 * Title and prefilled note text. usernote must be non-null when count is 2, because onCreate
	 * and the click handler call trim on it.
	 */
	static String usertitle;
	static String usernote;
	/**
	 * UpdateNoteByTypeTask parses targetId and noteId with Integer.parseInt, and
	 * ManagaUserNotesTasks parses toPersonId with Integer.valueOf. A non-numeric value makes the
	 * task report -1.
	 */
	static String targetId;

	static String toPersonId;
	static String companyId;
	static String noteId;
	/**
	 * Selects the mode. Values 0, 1, 3 and 4 update through typeFromAll, and 2 adds or updates a
	 * speaker note. Any other value keeps the button's layout label, and clicking it does nothing.
	 */
	static int count = 0;
	/**
	 * Note type sent for counts 0, 1, 3 and 4; the task upper-cases it. It is also handed to
	 * CompanyNotes when count is 4.
	 */
	static String typeFromAll;
	ImageView homeButton;

	/**
	 * Result slot shared by both tasks. The running task writes it in doInBackground and reads it
	 * in onPostExecute; "-1" marks a failure.
	 */
	String strRes = "";

	EditText notesText;
	Button update;
	/**
	 * INSERT or UPDATE, chosen on click for count 2 and sent as the type field of
	 * ManagePersonNotes.
	 */
	private String trans_Type;

	private static final String SOAP_ACTION3 = "http://tempuri.org/ManagePersonNotes";
	private static final String URL3 = "http://conference-services.example/Services/NotesService.asmx?wsdl";
	private static final String NAMESPACE3 = "http://tempuri.org/";
	private static final String METHOD_NAME3 = "ManagePersonNotes";

	/**
	 * Request code passed to ShowAlertDialog; onActivityResult accepts only results that carry it.
	 */
	private final int REQUEST_CODE = 4444;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.updatepopdialog);
		Display display = getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		// Width fills the screen, and height is the display height minus 40 pixels, so 800 becomes
		// 760. With centre gravity, this leaves a small margin.
		getWindow().setLayout(LayoutParams.FILL_PARENT, height - 40);
		getWindow().setGravity(Gravity.CENTER);
		// Any exception during setup is only logged, and the views after the failing step stay
		// unconfigured.
		try {

			TextView nameandstate = (TextView) findViewById(R.id.jujamatitle);
			nameandstate.setText(usertitle);

			homeButton = (ImageView) findViewById(R.id.homeButton);

			homeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					onBackPressed();

				}
			});
			((View) homeButton.getParent()).post(new Runnable() {
				public void run() {
					// This runs after layout through the parent's post, so getHitRect returns real
					// bounds. The home button's touch area grows by 10 pixels on each side, so a
					// 40 by 40 button becomes 60 by 60.
					Rect delegatearea = new Rect();
					homeButton.getHitRect(delegatearea);
					delegatearea.left -= 10;
					delegatearea.top -= 10;
					delegatearea.right += 10;
					delegatearea.bottom += 10;
					TouchDelegate expandarea = new TouchDelegate(delegatearea,
							homeButton);
					// The delegate goes on the parent, because a TouchDelegate handles touches
					// that land inside its host view's area.
					if (View.class.isInstance(homeButton.getParent())) {
						((View) homeButton.getParent())
								.setTouchDelegate(expandarea);
					}

				}
			});
			notesText = (EditText) findViewById(R.id.descriptionedit);
			notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(notesText, 0);
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
			// Tapping the note field hides the keyboard and opens ShowAlertDialog's options with
			// REQUEST_CODE. A speech result that comes back fills the field in onActivityResult.
			notesText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					new ShowAlertDialog(UpdatePopdialog.this)
					.showAlertDialogForOptions(REQUEST_CODE);
				}
			});
			update = (Button) findViewById(R.id.update);

			// The label is Update for counts 0, 1, 3 and 4. For 2, it is Add when the existing
			// note is blank and Update otherwise.
			if (count == 0 || count == 1 || count == 3 || count == 4)
				update.setText("Update");
			else if (count == 2) {
				if (usernote.trim().length() == 0)
					update.setText("Add");
				else
					update.setText("Update");
			}
			notesText.setText(usernote);

			update.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					// Modes 0, 1, 3 and 4 send only non-blank text; blank text gets a toast asking
					// for input.
					if (count == 0 || count == 1 || count == 3 || count == 4) {
						if (notesText.getText().toString().trim().length() > 0) {
							new UpdateNoteByTypeTask(UpdatePopdialog.this,
									typeFromAll).execute();
						} else {
							Toast toast = Toast.makeText(UpdatePopdialog.this,
									"Add text to update.", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
						}

					}else if(count==2){
						// For count 2, a non-blank existing note is updated as a SPEAKER note
						// without checking the new text. A blank one is added through
						// ManagePersonNotes with type INSERT, and only when the new text is
						// non-blank.
						if(usernote.trim().equals(""))
							trans_Type="INSERT";
						else
							trans_Type="UPDATE";
						if(!usernote.trim().equals(""))new UpdateNoteByTypeTask(UpdatePopdialog.this,"SPEAKER").execute();
						else{

							if (notesText.getText().toString().trim().length() > 0) {
								new ManagaUserNotesTasks(UpdatePopdialog.this)
								.execute();
							} else {
								Toast toast = Toast.makeText(
										UpdatePopdialog.this,
										"Add text to add.", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();

							}
						}

					}
				}
			});

			Button cancel = (Button) findViewById(R.id.cancel);
			cancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} catch (Exception er) {
			er.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for this request is read. The first entry of the recognizer's
		// EXTRA_RESULTS list, its best match, replaces the note text.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// populate the matches arraylist
			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			notesText.setText(matches.get(0));
		}

	}

	@Override
	public void onBackPressed() {

		// The keyboard is hidden first, using the note field's window token, so it does not stay
		// open after finish.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
		finish();

	}

	/**
	 * Adds a person note through ManagePersonNotes. doInBackground always returns null, and the
	 * outcome is left in strRes instead.
	 */
	public class ManagaUserNotesTasks extends
	AsyncTask<Void, Void, SoapObject> {

		
		ProgressDialog dlg;
		Bitmap userImage;
		private Context ctx;

		public ManagaUserNotesTasks(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(UpdatePopdialog.this);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		protected SoapObject doInBackground(Void... params) {

			SoapObject response = null;
			try {

				SoapObject request = new SoapObject(NAMESPACE3, METHOD_NAME3);

				// The sender and conference ids come from indexes 0 and 4 of
				// AlriraMain.userValues; the message is the trimmed field text.
				request.addProperty("fromPersonId",
						Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("toPersonId", Integer.valueOf(toPersonId));
				request.addProperty("message", notesText.getText().toString()
						.trim());
				request.addProperty("type", trans_Type);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE transport = new HttpTransportSE(URL3);
				transport.call(SOAP_ACTION3, envelope);
				Object result = envelope.getResponse();

				strRes = result.toString();

			} catch (Exception e) {
				// Any failure, including a non-numeric id, becomes "-1", and onPostExecute turns
				// that into an error toast.
				e.printStackTrace();
				strRes = "-1";
			}

			return response;
		}

		protected void onPostExecute(SoapObject b) {
			dlg.dismiss();


			AlertDialog.Builder builder = new AlertDialog.Builder(
					UpdatePopdialog.this);
			builder.setMessage(strRes.toString());
				builder.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// After OK, count 2 opens AgendaDetails; every other count only
								// closes the dialog.
								if (count == 0) {
								} else if (count == 2) {
									startActivity(new Intent(
											UpdatePopdialog.this,
											AgendaDetails.class));
								}
							}
						});

			// A server reply of "-1", in any letter case, is handled the same as a failure.
			if (!strRes.equalsIgnoreCase("-1"))
				builder.show();
			else {
				Toast toast = Toast.makeText(UpdatePopdialog.this,
						"Error in Update notes.Please try agian.",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}

		}

	}

	/**
	 * Updates an existing note through ManageNotes. Its SOAP action and endpoint are given inline
	 * and differ from URL3.
	 */
	public class UpdateNoteByTypeTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		Bitmap userImage;
		String type;
		private Context ctx;

		public UpdateNoteByTypeTask(Context context, String type) {
			this.ctx = context;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(UpdatePopdialog.this);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		protected Bundle doInBackground(Void... params) {

			Bundle b = new Bundle();
			try {

				SoapObject request = new SoapObject(NAMESPACE3, "ManageNotes");
				// The type is upper-cased before sending, so SPEAKER and a lower-case typeFromAll
				// arrive in the same form.
				type = type.toUpperCase();
				// noteID and targetID use parseInt, so a null or non-numeric static value throws
				// and is caught as -1.
				request.addProperty("noteID", Integer.parseInt(noteId));
				request.addProperty("targetID", Integer.parseInt(targetId));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("note", notesText.getText().toString()
						.trim());
				request.addProperty("type", type);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE transport = new HttpTransportSE(
						"http://conference-services.example/NotesService.asmx?wsdl");
				transport.call("http://tempuri.org/ManageNotes", envelope);
				Object result = envelope.getResponse();

				strRes = result.toString();

			} catch (Exception e) {
				e.printStackTrace();
				strRes = "-1";
			}

			return b;
		}

		protected void onPostExecute(Bundle b) {
			dlg.dismiss();

			AlertDialog.Builder builder = new AlertDialog.Builder(
					UpdatePopdialog.this);
			builder.setMessage(strRes.toString());
				builder.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Navigation after OK depends on count. 0 stays here, 1 and any
								// unknown value finish, 2 opens AgendaDetails, 3 opens AllNotes,
								// and 4 stores typeFromAll in CompanyNotes.selectedType before
								// opening CompanyNotes.
								if (count == 0) {

								} else if (count == 1) {
									finish();
								} else if (count == 2) {
									startActivity(new Intent(
											UpdatePopdialog.this,
											AgendaDetails.class));
								} else if (count == 3) {
									startActivity(new Intent(
											UpdatePopdialog.this, AllNotes.class));
								} else if (count == 4) {
									CompanyNotes.selectedType = typeFromAll;
									startActivity(new Intent(
											UpdatePopdialog.this,
											CompanyNotes.class));
								} else
									finish();

							}
						});

			if (!strRes.equalsIgnoreCase("-1"))
				builder.show();
			else {
				Toast toast = Toast.makeText(UpdatePopdialog.this,
						"Error in Update notes.Please try agian.",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
		}
	}
}
