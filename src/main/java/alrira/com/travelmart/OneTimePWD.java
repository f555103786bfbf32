/*
 * Asks the user to enter a new password twice and saves it through the UpdateOneTimePassword SOAP
 * call, using the person id in AlriraMain.userValues index 0. The confirm button checks that
 * neither field is empty and that both match after trimming, and only then starts UpdatePWDTask.
 * The task shows whatever text the server returns, or an error text, in a dialog. After a
 * successful call, tapping OK clears the fields, returns RESULT_OK and closes the screen. Cancel,
 * close and back all finish the screen and start AlriraMain.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class OneTimePWD extends Activity {

	EditText pwd1, pwd2;
	Button confirm, cancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Display display = getWindowManager().getDefaultDisplay();
		// The window fills the width and is 40 pixels shorter than the display: on an
		// 800-pixel-high display it is 760.
		int height = display.getHeight();
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				height - 40);
		setContentView(R.layout.onetimepwd);
		pwd1 = (EditText) findViewById(R.id.pwdone);
		pwd2 = (EditText) findViewById(R.id.pwdconftwo);
		pwd1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		pwd2.setImeOptions(EditorInfo.IME_ACTION_DONE);
		confirm = (Button) findViewById(R.id.add);
		cancel = (Button) findViewById(R.id.cancel);
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty fields are checked before the match, so two blank fields show "Please
				// enter Password." instead of the mismatch message. Spaces at either end are
				// ignored: " abc" and "abc" match.
				if (pwd1.getText().toString().trim().length() == 0
						|| pwd2.getText().toString().trim().length() == 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Please enter Password.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (!pwd1.getText().toString().trim()
						.equals(pwd2.getText().toString().trim())) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Password fileds are not matched.",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					new UpdatePWDTask(OneTimePWD.this).execute((Void[]) null);
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		ImageView close = (ImageView) findViewById(R.id.homeButton);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Finishes this screen and opens AlriraMain instead of going back to the previous screen.
		finish();
		startActivity(new Intent(OneTimePWD.this, AlriraMain.class));
	}

	public class UpdatePWDTask extends AsyncTask<Void, Void, Bundle> {

		private boolean oneTimePwd = false;
		private boolean tempPwd = false;
		/**
		 * Set only in the catch block. It decides whether tapping OK closes the screen.
		 */
		private boolean failed = false;
		ProgressDialog dlg;
		private Context ctx;
		String strRes;

		public UpdatePWDTask(Context context) {
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(OneTimePWD.this);
			dlg.setMessage("Please wait....");
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			// Only the first field is sent, trimmed. The second field serves only for the match
			// check.
			String user = pwd1.getText().toString().trim();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/",
						"UpdateOneTimePassword");
				request.addProperty("password", user);
				request.addProperty("personId", Integer
						.parseInt(AlriraMain.userValues.get(0)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"https://service.example/Loginservice.asmx?wsdl");
				androidHttpTransport.call(
						"http://tempuri.org/UpdateOneTimePassword", envelope);
				// The server's response text is shown as it is, so the dialog shows the service's
				// own message.
				Object result = envelope.getResponse();
				strRes = result.toString();
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				strRes = "Error while retrieving data.Check your Data-Connection.Try again.";
			}
			// b is never null here, so a failure is signaled through failed and the error text in
			// strRes.
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					OneTimePWD.this);
			alertDialogBuilder.setMessage(strRes);
			alertDialogBuilder.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							// After a failure, OK only closes the dialog and keeps the typed
							// passwords, so the user can try again.
							if (failed) {
								return;
							}
							pwd1.setText("");
							pwd2.setText("");
							Intent in = getIntent();
							// Hands the starting intent back with RESULT_OK to the screen that
							// opened this one, then closes.
							setResult(RESULT_OK, in);
							finish();
						}
					});
			alertDialogBuilder.show();
		}
	}
}
