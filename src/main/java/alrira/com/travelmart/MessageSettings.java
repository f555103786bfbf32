/*
 * Lets the user view and change their message settings. onCreate starts a SettingsTask that loads
 * the stored values into the sender-name field and two checkboxes. The save button starts another
 * task that sends the current field values back. One task class serves both directions, switching
 * the SOAP method, the SOAP action and the extra properties on its save flag.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** Message settings (sender name, ordering, email copy) behind the message screens' Settings button. */
public class MessageSettings extends BaseActivity {
	EditText fromnameedit;
	CheckBox newestfirst, emailcopy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.messagesettings);
		((TextView) findViewById(R.id.jujamaimage)).setText("Settings");
		((ImageView) findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		fromnameedit = (EditText) findViewById(R.id.fromnameedit);
		// The checkbox with id fromnamecheck holds the newest-first setting and fromnamecheck3 the
		// email-copy setting.
		newestfirst = (CheckBox) findViewById(R.id.fromnamecheck);
		emailcopy = (CheckBox) findViewById(R.id.fromnamecheck3);
		((Button) findViewById(R.id.savechanges)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SettingsTask(true).execute();
			}
		});
		new SettingsTask(false).execute();
	}

	@Override
	public void onBackPressed() {
		// Back opens Messages without finishing, so this screen stays beneath it.
		startActivity(new Intent(getApplicationContext(), Messages.class));
	}

	/** Loads the settings into the fields, or saves the fields when save is true. */
	public class SettingsTask extends AsyncTask<Void, Void, SoapObject> {
		ProgressDialog dlg;
		boolean save;
		/**
		 * On a save, strRes is the text toasted afterwards: the server's answer, or Error in
		 * saving. when anything throws.
		 */
		String strRes = "";

		public SettingsTask(boolean save) {
			this.save = save;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(MessageSettings.this);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected SoapObject doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject(Services.NAMESPACE, save ? Services.UpdateMessageSettings_METHOD_NAME : Services.MessageSettings_METHOD_NAME);
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				// Element 4 of the user values is sent as the conference id; both ids must parse
				// as integers or the call is skipped through the catch.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				if (save) {
					request.addProperty("fromName", fromnameedit.getText().toString().trim());
					request.addProperty("newestFirst", newestfirst.isChecked());
					request.addProperty("emailCopy", emailcopy.isChecked());
				}
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE ht = new HttpTransportSE(Services.Messages_URL);
				ht.call(save ? Services.UpdateMessageSettingse_SOAP_ACTION : Services.MessageSettingse_SOAP_ACTION, envelope);
				strRes = envelope.getResponse().toString();
				if (!save) {
					// A load walks GetPersonMessageSettingsResult, its second property and
					// NewDataSet to the first row; any other shape throws, is caught and yields
					// null.
					SoapObject result = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty("GetPersonMessageSettingsResult");
					return (SoapObject) ((SoapObject) ((SoapObject) result.getProperty(1)).getProperty("NewDataSet")).getProperty(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				strRes = "Error in saving.";
			}
			// A save always ends here with null, which is why onPostExecute branches on save
			// rather than on the result.
			return null;
		}

		@Override
		protected void onPostExecute(SoapObject settings) {
			dlg.dismiss();
			if (save) {
				Utils.showToast(MessageSettings.this, strRes);
			} else if (settings != null) {
				fromnameedit.setText(settings.getPrimitivePropertySafelyAsString("FromName"));
				// Each flag is checked only when its value reads True in any letter case.
				newestfirst.setChecked(settings.getPrimitivePropertySafelyAsString("NewestFirst").equalsIgnoreCase("True"));
				emailcopy.setChecked(settings.getPrimitivePropertySafelyAsString("EmailCopy").equalsIgnoreCase("True"));
			} else {
				// A null row on a load means the fetch or the parse failed.
				Utils.showToast(MessageSettings.this, "Error in retrieving.");
			}
		}
	}
}
