/*
 * Shows a compose screen that sends one message to a single recipient through a SOAP call, then
 * closes on success. The recipient id and name, an optional title, and a draft subject and
 * description come in through static fields that onCreate reads; the draft and the title are
 * cleared once they have been read. The send button checks that the subject and message are not
 * blank, then starts SendMessageTask. That task shows a blocking progress dialog, makes the call
 * off the UI thread, and hands the server's reply back through strRes.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Sendmessage extends Activity {
	static String InviteId, Invitename = "";
	EditText subjectedit, descriptionedit, toname;
	Button send;
	static String title = "";

	String strRes = "";
	static String subject = "", description = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(1);
		getWindow().setFlags(1024, 1024);
		setContentView(R.layout.sendmessage);
		Display display = getWindowManager().getDefaultDisplay();

		int height = display.getHeight();// Getting screen height

		// The window keeps full width but stands 40 pixels shorter than the screen, so a
		// 1920-pixel-high display gives a 1880-pixel window.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, height - 40);
		// If any view lookup or cast throws, the steps after it are skipped and the error is only
		// printed, which can leave some buttons without listeners.
		try {

			send = (Button) findViewById(R.id.send);
			// The listener uses subjectedit and the other fields before they are assigned below;
			// this only works because a click can't happen until onCreate has finished.
			send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(
							subjectedit.getWindowToken(), 0);// hiding keyboard
					inputManager.hideSoftInputFromWindow(
							toname.getWindowToken(), 0);// hiding keyboard
					inputManager.hideSoftInputFromWindow(
							descriptionedit.getWindowToken(), 0);// hiding
																	// keyboard

					if (subjectedit.getText().toString().trim().length() == 0) {
						Toast mytoast = Toast.makeText(getApplicationContext(),
								"Please enter subject.", Toast.LENGTH_SHORT);
						mytoast.setGravity(Gravity.CENTER, 0, 0);
						mytoast.show();

					}

					else if (descriptionedit.getText().toString().trim()
							.length() == 0) {
						Toast mytoast = Toast.makeText(getApplicationContext(),
								"Please enter message.", Toast.LENGTH_SHORT);
						mytoast.setGravity(Gravity.CENTER, 0, 0);
						mytoast.show();

					}

					else {

						SendMessageTask task = new SendMessageTask(
								getApplicationContext());
						task.execute();
					}

				}
			});
			subjectedit = (EditText) findViewById(R.id.subjectedit);
			subjectedit.setText(subject);
			subjectedit.setImeOptions(EditorInfo.IME_ACTION_NEXT);

			descriptionedit = (EditText) findViewById(R.id.descriptionedit);
			descriptionedit.setText(description);
			descriptionedit.setImeOptions(EditorInfo.IME_ACTION_DONE);

			toname = (EditText) findViewById(R.id.toname);
			// The recipient name is shown but can't be edited; the id that is actually sent comes
			// from InviteId, not from this field.
			toname.setText(Invitename);
			toname.setFocusableInTouchMode(false);
			toname.setClickable(false);
			toname.setImeOptions(EditorInfo.IME_ACTION_NEXT);

			// The draft is cleared once it is in the fields, so a later launch starts empty unless
			// the statics are set again.
			subject = "";
			description = "";
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							onBackPressed();

						}
					});
			TextView alrira_text = (TextView) findViewById(R.id.jujamatitle);
			if (title.equals("")) {
				alrira_text.setText("Send Message");
			} else {
				alrira_text.setText(title);
				// The custom title lasts for one launch only; the next launch shows the default
				// heading unless title is set again.
				title = "";
			}
			Button cancel = (Button) findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} catch (Exception ex1) {
			ex1.printStackTrace();

		}

	}

	/**
	 * The progress dialog and the result toast are tied to the activity, not to ctx.
	 */
	public class SendMessageTask extends AsyncTask<Void, Void, Bundle> {
		SoapPrimitive userdates, persondetails;
		private Context ctx;
		HttpURLConnection connection;
		Bitmap userImage;
		ProgressDialog dlg;

		public SendMessageTask(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPreExecute() {

			dlg = new ProgressDialog(Sendmessage.this);
			dlg.setCanceledOnTouchOutside(false);
			// The dialog can't be dismissed by the user, so it stays up until onPostExecute runs.
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {

			Bundle b = new Bundle();

			try {
				SoapObject request = new SoapObject("http://tempuri.org/",
						"ComposeMessage");
				// The sender id is entry 0 of AlriraMain.userValues and the conference id is entry
				// 4; a value in either that won't parse as a number makes the send fail.
				request.addProperty("senderId",
						Integer.valueOf(AlriraMain.userValues.get(0)));
				// A null or non-numeric InviteId throws here. The catch below marks the send as
				// failed, so an error is shown and the screen stays open.
				request.addProperty("toPersonIds", Integer.valueOf(InviteId));
				// These EditText reads happen on the background thread.
				request.addProperty("subject", subjectedit.getText().toString()
						.trim());
				request.addProperty("message", descriptionedit.getText()
						.toString().trim());
				request.addProperty("isHTMLText", false);
				request.addProperty("conferenceId",
						Integer.valueOf(AlriraMain.userValues.get(4)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// The dotNet flag makes ksoap2 format the envelope in the style expected by .NET
				// web services.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE httpTransport = new HttpTransportSE(
						"https://services.example/MessageService.asmx?wsdl");
				httpTransport.call("http://tempuri.org/ComposeMessage", envelope);
				Object response = envelope.getResponse();
				SoapObject responseBody = (SoapObject) envelope.bodyIn;

				// strRes is written on the background thread and read in onPostExecute, which
				// AsyncTask runs after doInBackground has returned.
				strRes = (response.toString());
			} catch (Exception ex) {
				ex.printStackTrace();
				b.putBoolean("failed", true);
			}

			// The bundle carries only a failure flag; the result travels through strRes instead.
			return b;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			dlg.dismiss();
			// On failure the screen stays open, so the user's subject and message are kept for
			// another try.
			if (result.getBoolean("failed")) {
				Utils.showToast(Sendmessage.this, "Message could not be sent.");
				return;
			}
			try {
				// The server's reply text is shown as it is, and the screen then closes.
				Utils.showToast(Sendmessage.this, strRes);
				finish();
			} catch (Exception ex) {
				Toast mytoast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				mytoast.setGravity(Gravity.CENTER, 0, 0);
				mytoast.show();

			}

		}
	}

	@Override
	public void onBackPressed() {
		// The keyboard is hidden after finish() is called, because finishing does not destroy the
		// views at once and their window tokens are still valid.
		finish();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(subjectedit.getWindowToken(), 0);// hiding
																				// keyboard
		inputManager.hideSoftInputFromWindow(toname.getWindowToken(), 0);// hiding
																			// keyboard
		inputManager.hideSoftInputFromWindow(
				descriptionedit.getWindowToken(), 0);// hiding keyboard

	}

}
