/*
 * Runs the login screen: it checks the typed username and password, authenticates them with a SOAP
 * service on a background task, loads the user's profile with a second SOAP call, saves the
 * credentials and opens HomeScreen. A click on the login button starts AuthenticationTask, which
 * fills the static userValues list and the participation lists. Its onPostExecute then retries,
 * reports a failure, sends the user to the OneTimePWD screen, or starts GetProfileTask.
 * GetProfileTask reads userValues by fixed index, so it must run only after an authentication has
 * filled that list. The two tasks share the activity's exception flag, strRes, url and userimage
 * fields, and the login controls stay disabled from the click until an end path or onResume turns
 * them back on.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.io.IOException;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Its static lists outlive any one instance of the activity and are replaced on each
 * authentication, so they hold the data of the last user who logged in.
 */
public class AlriraMain extends Activity {

	EditText username, password;
	Button loginbutton;
	/**
	 * Text of the IsAuthenticated property from the last authentication; it is compared with
	 * "true" and set back to "false" once handled. GetProfileTask also overwrites it with its own
	 * response text.
	 */
	String strRes = "";
	/**
	 * Text of the last exception thrown while loading the profile.
	 */
	String exp;
	/**
	 * Flat copy of the UserInfo row, 56 entries per row in a fixed order: index 0 is UserId, 3
	 * Name, 4 FKConferenceId, 8 FKCompanyId, 11 and 12 the formatted start and end dates, and 55
	 * the server date. Missing or empty fields are stored as empty strings so positions never
	 * shift; a second UserInfo row would append another 56 entries after the first.
	 */
	public static ArrayList<String> userValues = new ArrayList<String>();

	/**
	 * Last non-empty Name from a UserInfo row; it is never cleared between logins, so a login
	 * whose Name is empty keeps the earlier value.
	 */
	static String namesplit;
	/**
	 * Cleared together with userValues each time an authentication response is parsed far enough
	 * to reach its rows.
	 */
	static ArrayList<String> meetingspos = new ArrayList<String>();
	static ArrayList<String> messagespos = new ArrayList<String>();
	static ArrayList<String> prospectspos = new ArrayList<String>();
	static ArrayList<String> partmembers = new ArrayList<String>();
	static ArrayList<String> partcounts = new ArrayList<String>();
	static ArrayList<String> participationids = new ArrayList<String>();
	static ArrayList<String> allowedparticipationids = new ArrayList<String>();
	/**
	 * Parallel lists filled from Table1 rows: index i of each list comes from the same row, one
	 * entry per row, with empty strings for missing values.
	 */
	static ArrayList<String> mPKParticipationIds = new ArrayList<String>();
	static ArrayList<String> mParticipationNames = new ArrayList<String>();
	/**
	 * Emptied along with the other lists on each parsed authentication response.
	 */
	static HashMap<String, String> alriraLinks = new HashMap<String, String>();

	String[] valuesUser;
	/**
	 * Single progress dialog shown when authentication starts; it stays up across both tasks, the
	 * retries and the OneTimePWD screen, and each end path dismisses it.
	 */
	ProgressDialog dlg;
	TextView showWeb;
	TextView retrievePwd;

	// Login Preferences
	SharedPreferences loginPrefs;

	/**
	 * Conference logo path taken from the ConferenceLogo field; spaces become %20 before use, and
	 * it is reset to an empty string once HomeScreen has been started.
	 */
	String url = "";
	/**
	 * Photo path from the profile's PhotoGuid; it stays null until the first profile response sets
	 * it.
	 */
	String userimage;
	/**
	 * A new random value is drawn each time the activity is created; as a static it outlives the
	 * activity instance.
	 */
	static int randomnumber;

	public ImageLoader imageLoader;

	/**
	 * Failure flag shared by both tasks: 1 means the last call failed (an I/O error during
	 * authentication, any exception during the profile load), 0 means the result should be read.
	 */
	int exception = 0;
	/**
	 * Number of authentication attempts in the current run; incremented before each attempt and
	 * reset to 0 on a usable answer or after giving up.
	 */
	int serviceCall_count = 0;

	/**
	 * Result of the last network check made by the login button.
	 */
	boolean connected = false;

    Random random = new Random();
    /**
     * True only when the last UserInfo row had IsGuest equal to "1" after trimming; reset to false
     * at the start of each parsed response.
     */
    static boolean showEditOptions = false;

	/**
	 * Sets up a full-screen login view, wires the footer link and the login button, and hides the
	 * retrieve-password text. Everything after setContentView is inside one try, so an exception
	 * there only prints a trace and leaves the remaining views unset.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
        try {

		// Same preference file that GetProfileTask writes and onResume reads.
		loginPrefs = getSharedPreferences("login_pref", MODE_PRIVATE);

		randomnumber = random.nextInt();

		dlg = new ProgressDialog(this);

		username = (EditText) findViewById(R.id.loginname);
		username.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		password = (EditText) findViewById(R.id.loginpassword);
		password.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// Image Loader
		imageLoader = new ImageLoader(getApplicationContext());

		showWeb = (TextView) findViewById(R.id.jujamafooter);

		// The footer opens a fixed web address in whatever app handles a VIEW intent.
		showWeb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent("android.intent.action.VIEW",
						Uri.parse("http://www.eventhub.example/"));
				startActivity(i);
			}
		});

		retrievePwd = (TextView) findViewById(R.id.retrieve_btn);
		retrievePwd.setLinksClickable(false);
		retrievePwd.setLinkTextColor(getResources().getColor(
				R.color.retrievecolor));
		// The pattern is the view's own text, so Linkify styles that whole text as a link in the
		// retrievecolor; regex special characters in the text would change what matches. Links are
		// not made clickable and the view starts invisible.
		Pattern pattern = Pattern.compile(retrievePwd.getText().toString());

		Linkify.addLinks(retrievePwd, pattern, null);
		retrievePwd.setVisibility(View.INVISIBLE);

		loginbutton = (Button) findViewById(R.id.homeloginbutton);
		// Controls are enabled explicitly here; the click handler disables them and each of its
		// exit paths turns them back on.
		loginbutton.setEnabled(true);
		showWeb.setEnabled(true);
		retrievePwd.setEnabled(true);

		// Validates the input, then either starts authentication or shows a toast. The three
		// controls are disabled first so that a second tap cannot start a second task while one is
		// running.
		loginbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Hides the keyboard using the password field's window token before any toast
				// appears.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
				loginbutton.setEnabled(false);
				showWeb.setEnabled(false);
				retrievePwd.setEnabled(false);

				// Checks use trimmed text, so a username of only spaces counts as empty: "   "
				// shows the username toast and re-enables the controls.
				if (username.getText().toString().trim().length() == 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Please enter Username.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					loginbutton.setEnabled(true);
					showWeb.setEnabled(true);
					retrievePwd.setEnabled(true);
					return;
				} else if (password.getText().toString().trim().length() == 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Please enter Password.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					loginbutton.setEnabled(true);
					showWeb.setEnabled(true);
					retrievePwd.setEnabled(true);
					return;
				} else if (NetworkCheck.CheckNetwork(AlriraMain.this)) {
					// Only this branch leaves the controls disabled; they stay off until
					// AuthenticationTask or GetProfileTask reaches an end path or onResume runs.
					connected = true;
					dlg.setMessage("Please wait....");
					dlg.setCanceledOnTouchOutside(false);
					// The user cannot dismiss the dialog, so only the login flow decides when it
					// closes.
					dlg.setCancelable(false);
					dlg.show();
					new AuthenticationTask(AlriraMain.this).execute();

					return;
				} else {
					connected = false;
					Toast toast = Toast.makeText(AlriraMain.this,
							"Please check your Data-Connection...", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					loginbutton.setEnabled(true);
					showWeb.setEnabled(true);
					retrievePwd.setEnabled(true);
					return;
				}

			}

		});

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

	}

	/**
	 * Request code 1 is the one used when a one-time or temporary password sends the user to
	 * OneTimePWD. An OK result continues the login with the profile call; any other result closes
	 * the progress dialog, and onResume, which runs right after, re-enables the controls.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == RESULT_OK)
			{
				new GetProfileTask(AlriraMain.this).execute();
			} else {
				dlg.dismiss();
			}
		}
	}

	/**
	 * Runs on every return to this screen: it refills the fields and the guest or member choice
	 * from the saved login and re-enables the controls. A successful login blanks the fields, so
	 * coming back from HomeScreen shows the saved values again.
	 */
	public void onResume() {
		super.onResume();
        try {
		// Defaults apply when nothing has been saved yet, so a first launch shows blank fields
		// with Member selected.
		username.setText(loginPrefs.getString("login_username", ""));
		password.setText(loginPrefs.getString("login_password", ""));
		if (loginPrefs.getBoolean("login_IsGuest", false)) {
			((RadioButton) findViewById(R.id.guest)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.member)).setChecked(true);
		}

		loginbutton.setEnabled(true);
		showWeb.setEnabled(true);
		retrievePwd.setEnabled(true);

		new Companies().clearAll();
		new People().clearAllValues();

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
	}

	/**** START- AUTHENTICATE USER *****/
	public class AuthenticationTask extends AsyncTask<Void, Void, Bundle> {
		/**
		 * Calls TME_AuthenticateUser with the typed credentials and the guest flag and copies the
		 * response into the activity's static lists. Each retry creates a new task, so these
		 * per-attempt values start at their defaults; propertycount is the number of rows in
		 * NewDataSet.
		 */
		int propertycount = 0;
		/**
		 * IsUserAccess as an int; onPostExecute lets the user in only when it is exactly 1, so a
		 * missing value keeps 0 and is refused.
		 */
		int allowUser = 0;
		/**
		 * Set through Boolean.parseBoolean, so only text equal to "true" (ignoring case) sets
		 * them; "1" or "yes" leaves them false.
		 */
		private boolean oneTimePwd = false;
		private boolean tempPwd = false;

		public AuthenticationTask(Context ctx) {
			this.ctx = ctx;
		}

		private Context ctx;

		/**
		 * Runs on the UI thread before each attempt, clearing the failure flag and counting the
		 * attempt; this count is what limits retries.
		 */
		@Override
		protected void onPreExecute() {
			exception = 0;
			serviceCall_count++;
		}

		@Override
		protected Bundle doInBackground(Void... arg0) {
			Bundle b = new Bundle();
			try {

				// The method name and namespace here must match the SOAP action passed to call
				// below.
				SoapObject request = new SoapObject(
						"http://tempuri.org/",
						"TME_AuthenticateUser");
				// Trimmed values are sent, matching the trimmed checks on click and the values
				// later saved.
				request.addProperty("username", username.getText().toString()
						.trim());
				request.addProperty("password", password.getText().toString()
						.trim());
				// The guest radio's checked state goes as a boolean property.
				request.addProperty(
						"IsGuest",
						Boolean.valueOf(((RadioButton) findViewById(R.id.guest))
								.isChecked()));


				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet makes ksoap2 encode the request in the form a .NET web service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"https://services.eventhub.example/Loginservice.asmx?wsdl");
				// Blocking network call; it runs on the task's background thread.
				androidHttpTransport.call("http://tempuri.org/TME_AuthenticateUser", envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				// The rows sit under NewDataSet inside property 1 of the result. If any level is
				// missing, a cast or lookup here throws into the general catch before the lists
				// are touched.
				SoapObject resultTable = (SoapObject) response.getProperty("TME_AuthenticateUserResult");
				SoapObject tableWrapper = (SoapObject) resultTable.getProperty(1);
				SoapObject newDataSet = (SoapObject) tableWrapper.getProperty("NewDataSet");

				// Clearing happens only after the response structure has been reached, so a call
				// that fails earlier leaves the previous login's data in place.
				userValues.clear();
				meetingspos.clear();
				messagespos.clear();
				prospectspos.clear();
				partmembers.clear();
				partcounts.clear();
				participationids.clear();
				allowedparticipationids.clear();
				alriraLinks.clear();

				mPKParticipationIds.clear();
				mParticipationNames.clear();
				showEditOptions = false;

				SimpleDateFormat form;
				propertycount = newDataSet.getPropertyCount();

				// Each row's first attribute names the table it comes from. Rows containing
				// UserInfo feed userValues, rows containing Table1 feed the participation lists,
				// and any other row is skipped.
				for (int i = 0; i < propertycount; i++) {
					SoapObject persondetails = (SoapObject) newDataSet
							.getProperty(i);
					if (persondetails.getAttribute(0).toString().contains("UserInfo")) {

						// Every field follows the same rule: the "" default is used when the
						// property is missing, and text containing anyType, which ksoap2 produces
						// for an element without a value, is also stored as "". Each field
						// therefore takes exactly one slot.
						String UserId = persondetails.getPropertySafelyAsString("UserId", "");
						if (UserId != null && UserId.contains("anyType") == false) {
							userValues.add(UserId);
						} else {
							userValues.add("");
						}
						String UserName = persondetails.getPropertySafelyAsString("UserName", "");
						if (UserName != null && UserName.contains("anyType") == false) {
							userValues.add(UserName);
						} else {
							userValues.add("");
						}
						String Role = persondetails.getPropertySafelyAsString("Role", "");
						if (Role != null && Role.contains("anyType") == false) {
							userValues.add(Role);
						} else {
							userValues.add("");
						}
						String Name = persondetails.getPropertySafelyAsString("Name", "");
						if (Name != null && Name.contains("anyType") == false) {
							// namesplit is assigned only here.
							namesplit = Name;
							userValues.add(Name);
						} else {
							userValues.add("");
						}
						String FKConferenceId = persondetails.getPropertySafelyAsString("FKConferenceId", "");
						if (FKConferenceId != null && FKConferenceId.contains("anyType") == false) {
							userValues.add(FKConferenceId);
						} else {
							userValues.add("");
						}
						String ConferenceName = persondetails.getPropertySafelyAsString("ConferenceName", "");
						if (ConferenceName != null && ConferenceName.contains("anyType") == false) {
							userValues.add(ConferenceName);
						} else {
							userValues.add("");
						}

						String ParticipationName = persondetails.getPropertySafelyAsString("ParticipationName","");
						if (ParticipationName != null && ParticipationName.contains("anyType") == false) {
							userValues.add(ParticipationName);
						} else {
							userValues.add("");
						}
						String Email = persondetails.getPropertySafelyAsString("Email", "");
						if (Email != null && Email.contains("anyType") == false) {
							userValues.add(Email);
						} else {
							userValues.add("");
						}
						String FKCompanyId = persondetails.getPropertySafelyAsString("FKCompanyId", "");
						if (FKCompanyId != null && FKCompanyId.contains("anyType") == false) {
							userValues.add(FKCompanyId);
						} else {
							userValues.add("");
						}
						String LoginCount = persondetails.getPropertySafelyAsString("LoginCount", "");
						if (LoginCount != null && LoginCount.contains("anyType") == false) {
							userValues.add(LoginCount);
						} else {
							userValues.add("");
						}
						String ConfCount = persondetails.getPropertySafelyAsString("ConfCount", "");
						if (ConfCount != null && ConfCount.contains("anyType") == false) {
							userValues.add(ConfCount);
						} else {
							userValues.add("");
						}
						// Dates arrive as yyyy-MM-dd'T'HH:mm:ss and are rewritten as MM/dd/yyyy
						// HH:mm:ss aa. The hour stays in 24-hour form and the default locale's
						// AM/PM marker is appended, so 14:05:00 prints as 14:05:00 PM. An empty or
						// unparsable value throws ParseException and stores "".
						String StartDate = persondetails.getPropertySafelyAsString("StartDate", "");
						if (StartDate != null && StartDate.contains("anyType") == false) {
							form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
							try {
								Date date = form.parse(StartDate);
								SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa");
								String newDateStr = postFormater.format(date);
								userValues.add(newDateStr);
							} catch (ParseException e) {
								e.printStackTrace();
								userValues.add("");
							}
						} else {
							userValues.add("");
						}
						String EndDate = persondetails.getPropertySafelyAsString("EndDate", "");
						if (EndDate != null && EndDate.contains("anyType") == false) {
							form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
							try {
								Date date = form.parse(EndDate);
								SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa");
								String newDateStr = postFormater.format(date);
								userValues.add(newDateStr);
							} catch (ParseException e) {
								e.printStackTrace();
								userValues.add("");
							}
						} else {
							userValues.add("");
						}
						String JobTitle = persondetails.getPropertySafelyAsString("JobTitle", "");
						if (JobTitle != null && JobTitle.contains("anyType") == false) {
							userValues.add(JobTitle);
						} else {
							userValues.add("");
						}
						String Interest = persondetails.getPropertySafelyAsString("Interest", "");
						if (Interest != null && Interest.contains("anyType") == false) {
							userValues.add(Interest);
						} else {
							userValues.add("");
						}

						String CanRequestMeeting = persondetails.getPropertySafelyAsString("CanRequestMeeting", "");
						if (CanRequestMeeting != null && CanRequestMeeting.contains("anyType") == false) {
							userValues.add(CanRequestMeeting);
						} else {
							userValues.add("");
						}
						String PKParticipationId = persondetails.getPropertySafelyAsString("PKParticipationId", "");
						if (PKParticipationId != null && PKParticipationId.contains("anyType") == false) {
							userValues.add(PKParticipationId);
						} else {
							userValues.add("");
						}

						String EnableInternalMessaging = persondetails.getPropertySafelyAsString("EnableInternalMessaging", "");
						if (EnableInternalMessaging != null && EnableInternalMessaging.contains("anyType") == false) {
							userValues.add(EnableInternalMessaging);
						} else {
							userValues.add("");
						}
						String CanUploadDocument = persondetails.getPropertySafelyAsString("CanUploadDocument", "");
						if (CanUploadDocument != null && CanUploadDocument.contains("anyType") == false) {
							userValues.add(CanUploadDocument);
						} else {
							userValues.add("");
						}
						String CanUploadVideo = persondetails.getPropertySafelyAsString("CanUploadVideo", "");
						if (CanUploadVideo != null && CanUploadVideo.contains("anyType") == false) {
							userValues.add(CanUploadVideo);
						} else {
							userValues.add("");
						}
						String SponsorRoom = persondetails.getPropertySafelyAsString("SponsorRoom", "");
						if (SponsorRoom != null && SponsorRoom.contains("anyType") == false) {
							userValues.add(SponsorRoom);
						} else {
							userValues.add("");
						}
						String Non_SponsorRoom = persondetails.getPropertySafelyAsString("Non_SponsorRoom", "");
						if (Non_SponsorRoom != null && Non_SponsorRoom.contains("anyType") == false) {
							userValues.add(Non_SponsorRoom);
						} else {
							userValues.add("");
						}
						String PrivateRoom = persondetails.getPropertySafelyAsString("PrivateRoom", "");
						if (PrivateRoom != null && PrivateRoom.contains("anyType") == false) {
							userValues.add(PrivateRoom);
						} else {
							userValues.add("");
						}
						String Semi_PrivateRoom = persondetails.getPropertySafelyAsString("Semi_PrivateRoom", "");
						if (Semi_PrivateRoom != null && Semi_PrivateRoom.contains("anyType") == false) {
							userValues.add(Semi_PrivateRoom);
						} else {
							userValues.add("");
						}
						String Tables = persondetails.getPropertySafelyAsString("Tables", "");
						if (Tables != null && Tables.contains("anyType") == false) {
							userValues.add(Tables);
						} else {
							userValues.add("");
						}

						//MeetingPoint
						String MeetingPoint = persondetails.getPropertySafelyAsString("MeetingPoint", "");
						if (MeetingPoint != null && MeetingPoint.contains("anyType") == false) {
							userValues.add(MeetingPoint);
						} else {
							userValues.add("");
						}

						// Same conversion and fallback as StartDate and EndDate.
						String MeetingStartDate = persondetails.getPropertySafelyAsString("MeetingStartDate", "");
						if (MeetingStartDate != null && MeetingStartDate.contains("anyType") == false) {
							form = new SimpleDateFormat(
									"yyyy-MM-dd'T'HH:mm:ss");
							try {
								Date date = form.parse(MeetingStartDate);
								SimpleDateFormat postFormater = new SimpleDateFormat(
										"MM/dd/yyyy HH:mm:ss aa");
								String newDateStr = postFormater.format(date);
								userValues.add(newDateStr);
							} catch (ParseException e) {
								e.printStackTrace();
								userValues.add("");
							}
						} else {
							userValues.add("");
						}
						String PersonWebsite = persondetails.getPropertySafelyAsString("PersonWebsite", "");
						 if (PersonWebsite != null && PersonWebsite.contains("anyType") == false) {
							 userValues.add(PersonWebsite);
						 } else {
							 userValues.add("");
						 }
						 String CompanyName = persondetails.getPropertySafelyAsString("CompanyName", "");
						 if (CompanyName != null && CompanyName.contains("anyType") == false) {
							 userValues.add(CompanyName);
						 } else {
							 userValues.add("");
						 }

						 String ConfWebsite = persondetails.getPropertySafelyAsString("ConfWebsite", "");
						 if (ConfWebsite != null && ConfWebsite.contains("anyType") == false) {
							 userValues.add(ConfWebsite);
						 } else {
							 userValues.add("");
						 }
						 String FloorPlanUrl = persondetails.getPropertySafelyAsString("FloorPlanUrl", "");
						 if (FloorPlanUrl != null && FloorPlanUrl.contains("anyType") == false) {
							 userValues.add(FloorPlanUrl);
						 } else {
							 userValues.add("");
						 }

                             // The one-slot rule continues from here; CanSendMeetingRequest lands
                             // at index 31.
                             String CanSendMeetingRequest = persondetails.getPropertySafelyAsString("CanSendMeetingRequest", "");
                             if (CanSendMeetingRequest != null && CanSendMeetingRequest.contains("anyType") == false) {
                                 userValues.add(CanSendMeetingRequest);
                             } else {
                                 userValues.add("");
                             }
                             String AllowAfterHours = persondetails.getPropertySafelyAsString("AllowAfterHours", "");
                             if (AllowAfterHours != null && AllowAfterHours.contains("anyType") == false) {
                                 userValues.add(AllowAfterHours);
                             } else {
                                 userValues.add("");
                             }
                             String AllowCustomDuration = persondetails.getPropertySafelyAsString("AllowCustomDuration", "");
                             if (AllowCustomDuration != null && AllowCustomDuration.contains("anyType") == false) {
                                 userValues.add(AllowCustomDuration);
                             } else {
                                 userValues.add("");
                             }
                             String ShowProfiles = persondetails.getPropertySafelyAsString("ShowProfiles", "");
                             if (ShowProfiles != null && ShowProfiles.contains("anyType") == false) {
                                 userValues.add(ShowProfiles);
                             } else {
                                 userValues.add("");
                             }
                             String ShowMessages = persondetails.getPropertySafelyAsString("ShowMessages", "");
                             if (ShowMessages != null && ShowMessages.contains("anyType") == false) {
                                 userValues.add(ShowMessages);
                             } else {
                                 userValues.add("");
                             }
                             String ShowMeetings = persondetails.getPropertySafelyAsString("ShowMeetings", "");
                             if (ShowMeetings != null && ShowMeetings.contains("anyType") == false) {
                                 userValues.add(ShowMeetings);
                             } else {
                                 userValues.add("");
                             }
                             String ShowRecentActivity = persondetails.getPropertySafelyAsString("ShowRecentActivity", "");
                             if (ShowRecentActivity != null && ShowRecentActivity.contains("anyType") == false) {
                                 userValues.add(ShowRecentActivity);
                             } else {
                                 userValues.add("");
                             }
                             String ShowProspects = persondetails.getPropertySafelyAsString("ShowProspects", "");
                             if (ShowProspects != null && ShowProspects.contains("anyType") == false) {
                                 userValues.add(ShowProspects);
                             } else {
                                 userValues.add("");
                             }
                             String ShowSearch = persondetails.getPropertySafelyAsString("ShowSearch", "");
                             if (ShowSearch != null && ShowSearch.contains("anyType") == false) {
                                 userValues.add(ShowSearch);
                             } else {
                                 userValues.add("");
                             }
                             String ShowCommunityBoard = persondetails.getPropertySafelyAsString("ShowCommunityBoard", "");
                             if (ShowCommunityBoard != null && ShowCommunityBoard.contains("anyType") == false) {
                                 userValues.add(ShowCommunityBoard);
                             } else {
                                 userValues.add("");
                             }
                             String ResearchDataAvailable = persondetails.getPropertySafelyAsString("ResearchDataAvailable", "");
                             if (ResearchDataAvailable != null && ResearchDataAvailable.contains("anyType") == false) {
                                 userValues.add(ResearchDataAvailable);
                             } else {
                                 userValues.add("");
                             }
                             String GISBrowserAvailable = persondetails.getPropertySafelyAsString("GISBrowserAvailable", "");
                             if (GISBrowserAvailable != null && GISBrowserAvailable.contains("anyType") == false) {
                                 userValues.add(GISBrowserAvailable);
                             } else {
                                 userValues.add("");
                             }
                             // Unlike the other date fields, LastLoginDate is stored exactly as
                             // received.
                             String LastLoginDate = persondetails.getPropertySafelyAsString("LastLoginDate", "");
                             if (LastLoginDate != null && LastLoginDate.contains("anyType") == false) {
                                 userValues.add(LastLoginDate);
                             } else {
                                 userValues.add("");
                             }
                             String IsCommunity = persondetails.getPropertySafelyAsString("IsCommunity", "");
                             if (IsCommunity != null && IsCommunity.contains("anyType") == false) {
                                 userValues.add(IsCommunity);
                             } else {
                                 userValues.add("");
                             }
                             String ConfEmail = persondetails.getPropertySafelyAsString("ConfEmail", "");
                             if (ConfEmail != null && ConfEmail.contains("anyType") == false) {
                                 userValues.add(ConfEmail);
                             } else {
                                 userValues.add("");
                             }
                             String LicensingCenterAvailable = persondetails.getPropertySafelyAsString("LicensingCenterAvailable", "");
                             if (LicensingCenterAvailable != null && LicensingCenterAvailable.contains("anyType") == false) {
                                 userValues.add(LicensingCenterAvailable);
                             } else {
                                 userValues.add("");
                             }
                             String IsTravelPlanAvailable = persondetails.getPropertySafelyAsString("IsTravelPlanAvailable", "");
                             if (IsTravelPlanAvailable != null && IsTravelPlanAvailable.contains("anyType") == false) {
                                 userValues.add(IsTravelPlanAvailable);
                             } else {
                                 userValues.add("");
                             }
                             String FKClientId = persondetails.getPropertySafelyAsString("FKClientId", "");
                             if (FKClientId != null && FKClientId.contains("anyType") == false) {
                                 userValues.add(FKClientId);
                             } else {
                                 userValues.add("");
                             }
                             String IsSurveysAvailable = persondetails.getPropertySafelyAsString("IsSurveysAvailable", "");
                             if (IsSurveysAvailable != null && IsSurveysAvailable.contains("anyType") == false) {
                                 userValues.add(IsSurveysAvailable);
                             } else {
                                 userValues.add("");
                             }
                             String SuggestedLocation = persondetails.getPropertySafelyAsString("SuggestedLocation", "");
                             if (SuggestedLocation != null && SuggestedLocation.contains("anyType") == false) {
                                 userValues.add(SuggestedLocation);
                             } else {
                                 userValues.add("");
                             }
                             String IsModeratedGroup = persondetails.getPropertySafelyAsString("IsModeratedGroup", "");
                             if (IsModeratedGroup != null && IsModeratedGroup.contains("anyType") == false) {
                                 userValues.add(IsModeratedGroup);
                             } else {
                                 userValues.add("");
                             }
                             String IsTestimonialsAvailable = persondetails.getPropertySafelyAsString("IsTestimonialsAvailable", "");
                             if (IsTestimonialsAvailable != null && IsTestimonialsAvailable.contains("anyType") == false) {
                                 userValues.add(IsTestimonialsAvailable);
                             } else {
                                 userValues.add("");
                             }
                             String IsDinnersAvailable = persondetails.getPropertySafelyAsString("IsDinnersAvailable", "");
                             if (IsDinnersAvailable != null && IsDinnersAvailable.contains("anyType") == false) {
                                 userValues.add(IsDinnersAvailable);
                             } else {
                                 userValues.add("");
                             }
                             String MeetingModule = persondetails.getPropertySafelyAsString("MeetingModule", "");
                             if (MeetingModule != null && MeetingModule.contains("anyType") == false) {
                                 userValues.add(MeetingModule);
                             } else {
                                 userValues.add("");
                             }

                             // keep only the date part of ServerDateTime
                             String ServerDateTime = persondetails.getPropertySafelyAsString("ServerDateTime", "");
                             // Only the text before the first T is kept, so the value parses as a
                             // date alone and prints with 00:00:00 AM as its time. A value without
                             // T is parsed as it is.
                             if (ServerDateTime.indexOf('T') >= 0)
                                 ServerDateTime = ServerDateTime.substring(0, ServerDateTime.indexOf('T'));
                             if (ServerDateTime != null && ServerDateTime.contains("anyType") == false) {
                                 form = new SimpleDateFormat("yyyy-MM-dd");
                                 try {
                                     Date date = form.parse(ServerDateTime);
                                     SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa");
                                     String newDateStr = postFormater.format(date);
                                     userValues.add(newDateStr);
                                 } catch (ParseException e) {
                                     e.printStackTrace();
                                     userValues.add("");
                                 }
                             } else {
                                 userValues.add("");
                             }

                             // These three fields are not added to userValues; they only set the
                             // task's flags for onPostExecute.
                             String IsOneTimePassword = persondetails.getPropertySafelyAsString("IsOneTimePassword", "");
                             if (IsOneTimePassword != null && IsOneTimePassword.contains("anyType") == false) {
                                 oneTimePwd = Boolean.parseBoolean(IsOneTimePassword);
                             }
                             String IsTemporaryPassword = persondetails.getPropertySafelyAsString("IsTemporaryPassword", "");
                             if (IsTemporaryPassword != null && IsTemporaryPassword.contains("anyType") == false) {
                                 tempPwd = Boolean.parseBoolean(IsTemporaryPassword);
                             }

                             String IsUserAccess = persondetails.getPropertySafelyAsString("IsUserAccess", "");
                             if (IsUserAccess != null && IsUserAccess.contains("anyType") == false) {
                                 // Integer.parseInt throws on text that is not a whole number,
                                 // which jumps to the general catch and skips every field after
                                 // this one.
                                 allowUser = Integer.parseInt(IsUserAccess);
                             }

                             String ConferenceLogo = persondetails.getPropertySafelyAsString("ConferenceLogo", "");
                             if (ConferenceLogo != null && ConferenceLogo.contains("anyType") == false) {
                                 // The logo path goes to the activity's url field, not to
                                 // userValues; if there are several UserInfo rows, the last one
                                 // wins.
                                 url = ConferenceLogo;
                             } else {
                                 url = "";
                             }

                            String IsGuest = persondetails.getPropertySafelyAsString("IsGuest", "");
                            // Only "1" after trimming turns edit options on; "true" or "0" leaves
                            // them off.
                            if (IsGuest.trim().equals("1"))
                                showEditOptions = true;
                            else
                                showEditOptions = false;
                    }

                    // PKParticipationIds and ParticipationNames from the second table
                    else if (persondetails.getAttribute(0).toString().contains("Table1")) {
                        // Both values are added for every Table1 row, empty when missing, so the
                        // two lists always stay the same length.
                        String PKParticipationId = persondetails.getPropertySafelyAsString("PKParticipationId", "");
                        if (PKParticipationId != null && PKParticipationId.contains("anyType") == false) {
                            mPKParticipationIds.add(PKParticipationId);
                        } else {
                            mPKParticipationIds.add("");
                        }

                        String ParticipationName = persondetails.getPropertySafelyAsString("ParticipationName", "");
                        if (ParticipationName != null && ParticipationName.contains("anyType") == false) {
                            mParticipationNames.add(ParticipationName);
                        } else {
                            mParticipationNames.add("");
                        }
                    }

				}
				// IsAuthenticated is read from the response object itself, not from a row;
				// onPostExecute compares it with "true" exactly.
				strRes = response.getPropertySafelyAsString("IsAuthenticated", "").toString();

			} catch (SocketException ex) {
				// Socket and other I/O failures set the flag that triggers a retry.
				exception = 1;
				ex.printStackTrace();
			} catch (IOException ex) {
				exception = 1;
				ex.printStackTrace();
			} catch (Exception ex) {
				// Any other exception, such as a failed cast or number parse, leaves the flag at
				// 0, so onPostExecute reads strRes as it stands.
				exception = 0;
				ex.printStackTrace();
			}
			return b;
		}

		/**
		 * Handles three outcomes: a usable answer resets the attempt counter and branches on
		 * strRes, an I/O failure retries, and too many failures give up with a message.
		 */
		@Override
		protected void onPostExecute(Bundle b) {
			if (exception == 0) {
				serviceCall_count = 0;
				if (strRes.equals("true")) {

					// Reset before branching, so a later attempt that never reaches
					// IsAuthenticated does not reuse this "true".
					strRes = "false";

					// Credentials are correct but IsUserAccess is not 1: the user is told that
					// access is closed, the dialog closes and the controls come back.
					if (allowUser != 1) {
						Toast toast = Toast
								.makeText(
										AlriraMain.this,
										"Your access to the system has not started or it has expired.",
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						dlg.dismiss();
						loginbutton.setEnabled(true);
						showWeb.setEnabled(true);
						retrievePwd.setEnabled(true);
					} else {
						// Either password flag sends the user to OneTimePWD with request code 1
						// and keeps the dialog showing; onActivityResult resumes the flow from
						// there.
						if (oneTimePwd == true || tempPwd == true) {
							Intent in = new Intent(AlriraMain.this,
									OneTimePWD.class);
							startActivityForResult(in, 1);
						} else {
							new GetProfileTask(AlriraMain.this).execute();
						}
					}

				} else {
					// Wrong credentials: any user data from this response is dropped before the
					// message is shown.
					userValues.clear();
					strRes = "false";
					dlg.dismiss();
					Toast toast = Toast
							.makeText(
									AlriraMain.this,
									"The username or password you entered is incorrect.",
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					loginbutton.setEnabled(true);
					showWeb.setEnabled(true);
					retrievePwd.setEnabled(true);
				}
			} else {
				// retry on socket errors up to three times
				if (serviceCall_count <= 3) {
					// The counter is incremented in onPreExecute, so the first attempt fails at 1
					// and retries run at 2, 3 and 4. A failure at 4 exceeds 3 and ends the loop,
					// giving four attempts in all, with the dialog up throughout.
					new AuthenticationTask(AlriraMain.this).execute();
				} else {
					// Counter reset so the next button press starts a fresh series.
					serviceCall_count = 0;
					userValues.clear();
					strRes = "false";
					dlg.dismiss();
					Toast toast = Toast
							.makeText(
									AlriraMain.this,
									"Error while retrieving data.Check your Data-Connection.Try again.",
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					loginbutton.setEnabled(true);
					showWeb.setEnabled(true);
					retrievePwd.setEnabled(true);
				}
			}

		}

	}

	/**** END- AUTHENTICATE USER *****/

	public class GetProfileTask extends AsyncTask<Void, Void, Bundle> {

		/**
		 * Loads the profile of the user just authenticated with GetPersonById and, on success,
		 * saves the login and opens HomeScreen. It has no retry, and it reads userValues by fixed
		 * index, so a completed authentication must come first.
		 */
		public GetProfileTask(Context ctx) {
			this.ctx = ctx;
		}

		private Context ctx;

		/**
		 * Profile fields kept on this task instance.
		 */
		String first, last, emaiL, jobt, pdesc;

		Bitmap userImage;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bundle doInBackground(Void... arg0) {
			Bundle b = new Bundle();

			try {

				SoapObject request = new SoapObject(
						"http://tempuri.org/",
						"GetPersonById");
				// Indexes 0, 4 and 8 of userValues are UserId, FKConferenceId and FKCompanyId; the
				// user id is sent both as the person and as the current user. An empty slot makes
				// Integer.parseInt throw and an empty list makes get throw, and both end in the
				// catch below.
				request.addProperty("personId",
						Integer.parseInt(userValues.get(0)));
				request.addProperty("currentUserId",
						Integer.parseInt(userValues.get(0)));
				request.addProperty("conferenceId",
						Integer.parseInt(userValues.get(4)));
				request.addProperty("companyId",
						Integer.parseInt(userValues.get(8)));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.eventhub.example/PeopleService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetPersonById", envelope);
				Object result;
				// getResponse is read first and its text is stored in strRes; the rows are then
				// taken from bodyIn through property 1 and NewDataSet, as in authentication.
				result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();
				SoapObject resultTable = (SoapObject) response.getProperty("GetPersonByIdResult");
				SoapObject tableWrapper = (SoapObject) resultTable.getProperty(1);
				SoapObject newDataSet = (SoapObject) tableWrapper.getProperty("NewDataSet");
				// Looking a property up by name gives the first Profile row.
				SoapObject returnObj_Profile = (SoapObject) newDataSet
						.getProperty("Profile");
				first = returnObj_Profile.getPropertySafelyAsString("FirstName", "");
				last = returnObj_Profile.getPropertySafelyAsString("LastName", "");
				jobt = returnObj_Profile.getPropertySafelyAsString("JobTitle", "");
				emaiL = returnObj_Profile.getPropertySafelyAsString("Email", "");
				userimage = returnObj_Profile.getPropertySafelyAsString("PhotoGuid", "");
				pdesc = returnObj_Profile.getPropertySafelyAsString("PersonalProfile", "");

				String username = returnObj_Profile.getPropertySafelyAsString("PersonName","");
				// Slot 3, which held Name from authentication, is replaced with PersonName from
				// the profile.
				userValues.set(3, username);

			} catch (Exception ex) {
				ex.printStackTrace();
				// Any failure marks the whole profile load as failed; the exception text is kept
				// in exp.
				exception = 1;
				exp = ex.toString();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {

			// Runs before the success check. After a first login whose request failed before
			// userimage was set, userimage is still null here, and the exception is only printed.
			try {
				if (url.contains(" ")) {
					// Spaces are encoded for use in a URL, so "a b.png" becomes "a%20b.png".
					url = url.replace(" ", "%20");
				}

				// The anyType text means there is no photo, so it becomes an empty path.
				if (userimage.contains("anyType")) {
					userimage = "";
				}
				userimage = userimage.replace(" ", "%20");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (exception == 0) {
				// The paths go to HomeScreen's statics, and its stored images are set to null
				// before it starts.
				HomeScreen.userimage = userimage;
				HomeScreen.url = url;

				HomeScreen.userPhoto = null;
				HomeScreen.confLogo = null;

				TrackDetails.conf_id = userValues.get(4);
				TrackDetails.personId = userValues.get(0);
				// The statics are assigned before TrackDetails is constructed with the "Login"
				// tag.
				new TrackDetails(AlriraMain.this, "Login");

				// Login Preferences
				loginPrefs = getSharedPreferences("login_pref", MODE_PRIVATE);
				// Credentials and the guest choice are saved only here, after both calls have
				// succeeded, so a failed login never overwrites the stored ones; commit writes
				// synchronously.
				SharedPreferences.Editor edit = loginPrefs.edit();
				edit.putString("login_username", username.getText().toString()
						.trim());
				edit.putString("login_password", password.getText().toString()
						.trim());
				edit.putBoolean(
						"login_IsGuest",
						((RadioButton) findViewById(R.id.guest))
								.isChecked());
				edit.commit();

				// Fields are blanked after saving; onResume fills them again from the preferences
				// when the user comes back.
				username.setText("");
				password.setText("");

				dlg.dismiss();
				Intent homeAction = new Intent(AlriraMain.this,
						HomeScreen.class);
				// The extras carry the encoded logo and photo paths; clearing the fields
				// afterwards does not change the strings already placed in the intent and the
				// statics.
				homeAction.putExtra("url", url);
				homeAction.putExtra("personurl", userimage);
				startActivity(homeAction);

				userimage = "";
				url = "";
	
			} else {
				// The flag is reset so the next login starts clean, and the controls come back on
				// because no retry happens on this path.
				exception = 0;
				Toast toast = Toast.makeText(AlriraMain.this,
						"Please check your Data-Connection...try again",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				dlg.dismiss();
				loginbutton.setEnabled(true);
				showWeb.setEnabled(true);
				retrievePwd.setEnabled(true);
			}
		}

	}

}
