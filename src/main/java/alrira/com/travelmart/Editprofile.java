/*
 * onCreate wires the five fields and starts a ProfileTask for GetPersonById to prefill them; Save
 * checks that first name, last name and email are not blank before starting one for UpdateProfile.
 * The same task class serves both calls: its method name picks the request parameters and how
 * onPostExecute treats the outcome. After a successful update the new name, email and job title
 * are copied into AlriraMain.userValues and HomeScreen is started.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** Edits the signed-in user's name, job title, email and description; Home then shows the new name. */
public class Editprofile extends BaseActivity {

	EditText firstName, lastName, jobTitle, email, description;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.editprofile);
		((TextView) findViewById(R.id.jujamaimage)).setText("Edit Profile");
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		firstName = (EditText) findViewById(R.id.firstnameedit);
		lastName = (EditText) findViewById(R.id.lastnamedit);
		jobTitle = (EditText) findViewById(R.id.jobtitleedit);
		email = (EditText) findViewById(R.id.emailedit);
		description = (EditText) findViewById(R.id.profiledescription);
		findViewById(R.id.savechanges).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (text(firstName).equals(""))
					Utils.showToast(Editprofile.this, "Please enter First Name.");
				else if (text(lastName).equals(""))
					Utils.showToast(Editprofile.this, "Please enter Last Name.");
				else if (text(email).equals(""))
					Utils.showToast(Editprofile.this, "Please enter Email.");
				else
					new ProfileTask("UpdateProfile").execute();
			}
		});
		new ProfileTask("GetPersonById").execute();
	}

	/**
	 * Trimmed, so a field of only spaces counts as empty in the checks.
	 */
	static String text(EditText e) {
		return e.getText().toString().trim();
	}

	/** GetPersonById fills the fields; UpdateProfile saves them. */
	class ProfileTask extends AsyncTask<Void, Void, SoapObject> {
		ProgressDialog dlg;
		String method;
		/**
		 * Starts empty so a failed call still reaches the "success" test and shows the error
		 * toast.
		 */
		String result = "";

		ProfileTask(String method) {
			this.method = method;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Editprofile.this);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected SoapObject doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", method);
				// userValues index 0 is the user's person id and index 4 the conference id;
				// GetPersonById also sends the company id from index 8.
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				if (method.equals("GetPersonById")) {
					request.addProperty("currentUserId", Integer.valueOf(AlriraMain.userValues.get(0)));
					request.addProperty("companyId", Integer.valueOf(AlriraMain.userValues.get(8)));
				} else {
					request.addProperty("firstName", text(firstName));
					request.addProperty("lastName", text(lastName));
					request.addProperty("jobTitle", text(jobTitle));
					request.addProperty("email", text(email));
					request.addProperty("description", text(description));
				}
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				new HttpTransportSE(Services.PeopleService_URL).call("http://tempuri.org/" + method, envelope);
				result = envelope.getResponse().toString();
				// Only GetPersonById returns a row: its Profile element under the NewDataSet in
				// the result's second property. UpdateProfile always returns null and is judged by
				// result.
				if (method.equals("GetPersonById")) {
					SoapObject res = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty("GetPersonByIdResult");
					return (SoapObject) ((SoapObject) ((SoapObject) res.getProperty(1)).getProperty("NewDataSet")).getProperty("Profile");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(SoapObject profile) {
			dlg.dismiss();
			// A non-null profile only comes from a successful lookup; a failed lookup leaves the
			// fields empty with no message.
			if (profile != null) {
				firstName.setText(profile.getPrimitivePropertySafelyAsString("FirstName"));
				lastName.setText(profile.getPrimitivePropertySafelyAsString("LastName"));
				jobTitle.setText(profile.getPrimitivePropertySafelyAsString("JobTitle"));
				email.setText(profile.getPrimitivePropertySafelyAsString("Email"));
				description.setText(profile.getPrimitivePropertySafelyAsString("PersonalProfile"));
			} else if (method.equals("UpdateProfile")) {
				// The reply counts as success if it contains "success" in any letter case.
				if (result.toLowerCase().contains("success")) {
					Utils.showToast(Editprofile.this, result);
					// userValues keeps the full name at index 3, email at 7 and job title at 13;
					// the name is stored as first and last joined by one space.
					AlriraMain.userValues.set(3, text(firstName) + " " + text(lastName));
					AlriraMain.userValues.set(7, text(email));
					AlriraMain.userValues.set(13, text(jobTitle));
					// The editor finishes before HomeScreen starts, so back from Home does not
					// return here.
					finish();
					startActivity(new Intent(Editprofile.this, HomeScreen.class));
				} else {
					Utils.showToast(Editprofile.this, "Error while updating. Please try again.");
				}
			}
		}
	}
}
