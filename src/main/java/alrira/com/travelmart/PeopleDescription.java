/*
 * Shows a person's profile held in the static details_BOs, with four footer tabs (profile,
 * documents, videos, notes) that swap a scroll view for one shared ListView, plus actions for
 * favorites, meeting requests, messages and reading the profile aloud. Other screens hand state in
 * through static fields: details_BOs, fknameid and imageUrl must be set before this activity
 * starts, and am_count decides where back navigation leads. Network work runs in inner AsyncTasks
 * that call SOAP services through ksoap2 and write their results either into details_BOs or into
 * parallel lists that the adapters read when drawing rows. Note edits follow one chain: an add,
 * update or delete task shows the server's reply, and its Ok button starts UserNotesRefreshTask,
 * which reloads the notes and reopens the notes tab.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import alrira.com.travelmart.asynctask.DownloadPresentationFilesTask;
import alrira.com.travelmart.asynctask.InsertTrackDocumentVideoTask;
import alrira.com.travelmart.bo.Notes_bo;
import alrira.com.travelmart.bo.PersonDetails_BO;
import alrira.com.travelmart.bo.Profile_BO;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PeopleDescription extends BaseActivity {
	/**
	 * Request code passed to startActivityForResult for AddtoProspects; onActivityResult refreshes
	 * the favorites button only when a result arrives with this code and RESULT_OK.
	 */
	private static final int REQUESTCODE = 2222;
	public static String Notes;
	public static String imageUrl;
	/**
	 * Id of the person being shown, kept static so other classes can set it before launch.
	 * onCreate compares it with entry 0 of AlriraMain.userValues to detect the user's own profile,
	 * and the SOAP tasks that send it parse it with Integer.valueOf or Integer.parseInt, so it has
	 * to hold a decimal integer string by the time they run.
	 */
	static String fknameid;
	/**
	 * Read by onBackPressed to pick the activity started after this one finishes. Being static, a
	 * value set for an earlier visit stays in force until someone assigns a new one.
	 */
	public static int am_count = 0;
	private Button addProspects;
	private Button notes;
	private ListView noteslist;
	private LinearLayout notesLinearLayout;
	/**
	 * Shared model for the displayed person. onCreate, the tab handlers and every list adapter
	 * read it; RemoveProspectsTask, UserNotesRefreshTask and PeopleRefreshTask write into it. It
	 * must be non-null when onCreate runs, and clearAllValues sets it back to null when the user
	 * leaves through back or home.
	 */
	public static PersonDetails_BO details_BOs = null;
	private TextView name;
	private TextView header;
	private Button documents;
	private Button sendMessage;
	private Button reqMeeting;
	private LinearLayout loookingForLayout;
	private Button profile;
	private TextView company;
	private LinearLayout headerLinearLayout;
	private Button videos;
	private TextView tabTitle;
	private TextView jobTitle;
	private TextView location;
	private TextView cellphone;
	private TextView phone;
	private TextView fax;
	private TextView tablename;
	private TextView trackname;
	private TextView amlookingfor;
	private TextView no_results;
	private TextView looking;
	/**
	 * Tab background colors resolved once in onCreate: red marks the selected footer tab and white
	 * the other three; each tab handler and UserNotesRefreshTask repaint all four buttons with
	 * them.
	 */
	private int red;
	private int white;
	/**
	 * Assigned by UserVideosViewadapter's constructor and used by it for thumbnails, so it stays
	 * null until the videos tab first shows a non-empty list.
	 */
	private ImageLoader imageLoader;
	private TextView desc;
	private ImageView icon;
	private ImageView speaker;
	/**
	 * Static photo cache: onCreate only loads a bitmap while this is null, and the add-favorite
	 * flow passes the same bitmap on to AddtoProspects.
	 */
	public static Bitmap userImage = null;
	private TextView title;
	/**
	 * Profile scroll view; it and notesLinearLayout are toggled in opposite directions so that
	 * after a tab switch only one of them is visible.
	 */
	private ScrollView detailsView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup after super.onCreate sits in one try block, so an exception in any step, such
		// as a null profile string reaching trim(), skips the rest of the setup and leaves the
		// later listeners unattached.
		try {

			// Window features have to be requested before the content view is installed, so this
			// and the fullscreen flag come before intializeMenudrawer, which supplies the layout
			// that the findViewById calls below depend on.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.newpersondetailslatest);

			// Hands the viewed person's id to UpdatePopdialog through its static field before any
			// view work happens.
			UpdatePopdialog.toPersonId = fknameid;
			desc = (TextView) findViewById(R.id.desc);
			name = (TextView) findViewById(R.id.viewedname);
			company = (TextView) findViewById(R.id.viewednameandstate);
			icon = (ImageView) findViewById(R.id.viewedimage);
			jobTitle = (TextView) findViewById(R.id.viewednext);
			speaker = (ImageView) findViewById(R.id.speaker);
			location = (TextView) findViewById(R.id.location);
			cellphone = (TextView) findViewById(R.id.cellphone);
			phone = (TextView) findViewById(R.id.phone);
			fax = (TextView) findViewById(R.id.fax);
			tablename = (TextView) findViewById(R.id.tablename);
			trackname = (TextView) findViewById(R.id.trackname);
			ImageView twitterImage = (ImageView) findViewById(R.id.twitter);
			twitterImage.setVisibility(View.GONE);
			tabTitle = (TextView) findViewById(R.id.description);
			tabTitle.setText("Profile Description :");
			speaker.setVisibility(View.VISIBLE);
			// The add-note button calls showAlertForAddNotes with -1, the value that opens the
			// dialog in add mode instead of editing an existing note.
			final Button addnoteView = (Button) findViewById(R.id.add_note);
			addnoteView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showAlertForAddNotes(-1);
				}
			});

			// Profile strings are dereferenced directly and most of them are trimmed, so every
			// profile field read here is expected to be non-null; a null one ends setup through
			// the outer catch.
			name.setText(details_BOs.getProfile_BO().getPersonName());
			company.setText(details_BOs.getProfile_BO().getCompanyName());
			if (!details_BOs.getProfile_BO().getJobTitle().trim().equals(""))
				jobTitle.setText(details_BOs.getProfile_BO().getJobTitle());
			else
				jobTitle.setVisibility(View.GONE);
			// Three cases: both address strings blank hides the row; a non-blank Address shows
			// AddressLine1 and Address on two lines, so values L1 and A become "L1\nA"; otherwise
			// AddressLine1 is shown alone.
			if (details_BOs.getProfile_BO().getAddress().trim().equals("")
					&& details_BOs.getProfile_BO().getAddressLine1().trim()
							.length() <= 0)
				location.setVisibility(View.GONE);
			else if (details_BOs.getProfile_BO().getAddress().trim().length() > 0)
				location.setText(new StringBuilder()
						.append(details_BOs.getProfile_BO().getAddressLine1())
						.append("\n")
						.append(details_BOs.getProfile_BO().getAddress())
						.toString());
			else
				location.setText(details_BOs.getProfile_BO().getAddressLine1());
			// Cell, phone and fax rows are made visible only for non-blank values. removeunderline
			// runs after setText because it works on the spans of the text just set.
			if (!details_BOs.getProfile_BO().getCellPhone().trim().equals("")) {
				cellphone.setText(details_BOs.getProfile_BO().getCellPhone());
				cellphone.setVisibility(View.VISIBLE);
				removeunderline(cellphone);
			}
			if (!details_BOs.getProfile_BO().getPhone().trim().equals("")) {
				phone.setText(details_BOs.getProfile_BO().getPhone());
				phone.setVisibility(View.VISIBLE);
				removeunderline(phone);
			}
			if (!details_BOs.getProfile_BO().getFax().trim().equals("")) {
				fax.setText(details_BOs.getProfile_BO().getFax());
				fax.setVisibility(View.VISIBLE);
			}
			if (!details_BOs.getProfile_BO().getTableName().trim().equals("")) {
				tablename.setText("TableName : "
						+ details_BOs.getProfile_BO().getTableName());
				tablename.setVisibility(View.VISIBLE);
			}
			if (!details_BOs.getProfile_BO().getAppointmentTrack().trim()
					.equals("")) {
				trackname.setText("AppointmentTrack : "
						+ details_BOs.getProfile_BO().getAppointmentTrack());
				trackname.setVisibility(View.VISIBLE);
			}

			// The photo is resolved only while userImage is null. An imageUrl whose trimmed length
			// is 0 or 1 selects the bundled nophoto drawable; anything longer starts a download.
			if (userImage == null) {
				if (imageUrl.trim().length() > 1) {
					// Fetched off the UI thread, where Android refuses network calls.
					new AsyncTask<Void, Void, Bitmap>() {
						@Override
						protected Bitmap doInBackground(Void... params) {
							try {
								// Spaces are percent-encoded before the URL is built; any failure,
								// such as a malformed URL or a network error, is printed and
								// turned into a null bitmap.
								return BitmapFactory.decodeStream(new URL(
										imageUrl.replaceAll(" ", "%20")).openStream());
							} catch (Exception e) {
								e.printStackTrace();
								return null;
							}
						}

						@Override
						protected void onPostExecute(Bitmap photo) {
							// Runs on the UI thread once the download ends. A null result leaves
							// the icon empty and userImage null, so the next onCreate tries the
							// download again.
							userImage = photo;
							icon.setImageBitmap(userImage);
						}
					}.execute();
				} else
					userImage = BitmapFactory.decodeResource(getResources(),
							R.drawable.nophoto);
			}
			// When a download was started, userImage is still null at this point, so the icon
			// stays blank until onPostExecute fills it in.
			icon.setImageBitmap(userImage);

			// desc also feeds the speaker button, which reads aloud whatever text ends up here,
			// the placeholder included.
			if (details_BOs.getProfile_BO().getPersonalProfile().equals(""))
				desc.setText("No data found.");
			else
				desc.setText(""
						+ details_BOs.getProfile_BO().getPersonalProfile()
								.trim());

			amlookingfor = (TextView) findViewById(R.id.lookingfor);
			looking = (TextView) findViewById(R.id.looking);
			loookingForLayout = (LinearLayout) findViewById(R.id.lookingForLayout);
			// A blank PersonalInterest hides both the section and its label; otherwise the label
			// becomes "Specialities" and the text is reshaped into a bulleted list below.
			if (details_BOs.getProfile_BO().getPersonalInterest().trim()
					.equals("")) {
				loookingForLayout.setVisibility(View.GONE);
				looking.setVisibility(View.GONE);
			} else {
				loookingForLayout.setVisibility(View.VISIBLE);
				looking.setText("Specialities");
				// The first caret becomes " * " and every ",^" becomes a newline bullet. Example:
				// "^Sales,^Support," becomes " * Sales\n* Support,", the trailing comma is cut,
				// and trim leaves "* Sales\n* Support".
				String personalInest = details_BOs.getProfile_BO()
						.getPersonalInterest().trim()
						.replaceFirst("\\^", " * ").replaceAll("\\,\\^", "\n* ");
				if (personalInest.endsWith(",")) {
					personalInest = personalInest.substring(0,
							(personalInest.length() - 1));
				}
				amlookingfor.setText(personalInest.trim());
			}

			title = (TextView) findViewById(R.id.jujamaimage);
			title.setText("Person Details");
			// If the Speaker service reports it is running, the button toggles: it speaks the
			// current desc text when idle and stops when speaking. Otherwise it starts the service
			// with that text as the "message" extra.
			speaker.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Speaker.isServiceRunning()) {
						if (!Speaker.isSpeaking())
							Speaker.speakText(desc.getText().toString());
						else
							Speaker.stop();
					} else {
						final Intent in = new Intent(PeopleDescription.this,
								Speaker.class);
						in.putExtra("message", desc.getText().toString());
						startService(in);
					}
				}
			});

			// Back is routed through onBackPressed so the speaker stop, state clearing and
			// am_count navigation all apply.
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Speech is stopped and details_BOs cleared before HomeScreen starts, and
					// finish removes this screen so back does not return to a profile without
					// data.
					stopSpeaker();
					clearAllValues();
					startActivity(new Intent(getApplicationContext(),
							HomeScreen.class));
					finish();
				}
			});

			addProspects = (Button) findViewById(R.id.prospectus);
			reqMeeting = (Button) findViewById(R.id.meeting);
			sendMessage = (Button) findViewById(R.id.sendmessage);

			// On the user's own profile (fknameid equal to entry 0 of AlriraMain.userValues) the
			// favorite, meeting and message actions are hidden.
			if (fknameid.equals(AlriraMain.userValues.get(0))) {
				addProspects.setVisibility(View.GONE);
				reqMeeting.setVisibility(View.GONE);
				sendMessage.setVisibility(View.GONE);

			}

			// The button starts with the layout's label; only a Prospect value of "Yes", ignoring
			// case and spaces, switches it to the remove-favorite text and icon.
			if (details_BOs.getProfile_BO().getProspect().trim()
					.equalsIgnoreCase("Yes")) {
				addProspects.setText(R.string.remove_favorites);
				addProspects.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.remove_favorites, 0, 0);

			}

			addProspects.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					stopSpeaker();
					// A current favorite asks for confirmation and then runs RemoveProspectsTask;
					// otherwise the add flow opens, unless the profile is the user's own, which
					// gets a toast.
					if (details_BOs.getProfile_BO().getProspect().trim()
							.equalsIgnoreCase("Yes")) {
						final AlertDialog.Builder error = new AlertDialog.Builder(
								PeopleDescription.this);
						error.setMessage("Are you sure you want to remove from Favorites?");
						error.setPositiveButton(
								"Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
										new RemoveProspectsTask(
												getApplicationContext())
												.execute();
									}
								});
						error.setNegativeButton(
								"Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
									}
								});
						error.show();

					} else {
						if (!fknameid.equals(AlriraMain.userValues.get(0))) {
							// AddtoProspects receives the photo, the person's id and a marker of
							// where it was opened from through static fields; its result comes
							// back to onActivityResult under REQUESTCODE.
							AddtoProspects.imageUser = userImage;
							AddtoProspects.InviteId = fknameid;
							AddtoProspects.cmngFrom = "peopledescription";
							Intent displayIntent = new Intent(
									PeopleDescription.this,
									AddtoProspects.class);
							startActivityForResult(displayIntent, REQUESTCODE);
						} else
							Utils.showToast(PeopleDescription.this,
									R.string.prospectssame);
					}
				}
			});

			reqMeeting.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					stopSpeaker();
					try {

						// Entries 26, 12 and 55 of AlriraMain.userValues are parsed as the from,
						// to and present values; a string that does not match the pattern throws
						// and ends up in the catch at the bottom of this handler.
						SimpleDateFormat form = new SimpleDateFormat(
								"MM/dd/yyyy HH:mm:ss aa");
						Date fromParsed = form.parse(AlriraMain.userValues.get(
								26).trim());
						Date toParsed = form.parse(AlriraMain.userValues.get(12)
								.trim());
						Date presentParsed = form.parse(AlriraMain.userValues
								.get(55).trim());
						final SimpleDateFormat sdfDestination = new SimpleDateFormat(
								"MM-dd-yyyy");
						// Formatting to MM-dd-yyyy and parsing back drops the time of day, so the
						// checks below compare calendar days only: a present value late on the
						// start day compares equal to from.
						Date from = sdfDestination
								.parse(sdfDestination.format(fromParsed));
						Date to = sdfDestination.parse(sdfDestination
								.format(toParsed));
						Date present = sdfDestination
								.parse(sdfDestination.format(presentParsed));

						SimpleDateFormat postFormater = new SimpleDateFormat(
								"MMMM dd, yyyy");
						String newDateStr = postFormater.format(from);
						// Date.compareTo returns -1, 0 or 1, giving three outcomes: a start after
						// today shows the opening day, a start and end both before today shows an
						// event-dates notice, and today within the range inclusive opens the
						// meeting flow.
						if (from.compareTo(present) == 1) {
							Utils.showToast(PeopleDescription.this,
									"This feature opens on :" + newDateStr + ".");

						} else if ((from.compareTo(present) == -1)
								&& (to.compareTo(present) == -1)) {

							Utils.showToast(PeopleDescription.this,
									"This feature is available during the event dates.");
						} else if (((from.compareTo(present) == -1) || (from
								.compareTo(present) == 0))
								&& ((to.compareTo(present) == 1) || (to
										.compareTo(present) == 0))) {

							// The same profile values are copied into the static fields of both
							// Requestmeeting and AfterEventHours before MeetingCategoryOptions
							// starts; AfterEventHours additionally receives the person id in
							// people.
							if (!fknameid.equals(AlriraMain.userValues.get(0))) {
								Requestmeeting.Invitename = details_BOs
										.getProfile_BO().getPersonName();
								Requestmeeting.InviteId = fknameid;
								Requestmeeting.canreceiverequest = details_BOs
										.getProfile_BO()
										.getCanReceiveMeetingRequest();
								Requestmeeting.meetingrequestallowed = details_BOs
										.getProfile_BO()
										.getCanSendMeetingRequest();
								Requestmeeting.confirmedcount = details_BOs
										.getProfile_BO().getConfirmedCount();
								Requestmeeting.requestcount = details_BOs
										.getProfile_BO().getRequestedCount();
								Requestmeeting.receivedcount = details_BOs
										.getProfile_BO().getReceivedCount();
								Requestmeeting.requestfrom = "peopleDescription";
								Requestmeeting.companyID = details_BOs
										.getProfile_BO().getFkCompanyId();
								Requestmeeting.CanRequestMeetingParticipationSetting = details_BOs
										.getProfile_BO()
										.getCanRequestMeetingParticipationSetting();

								AfterEventHours.Invitename = details_BOs
										.getProfile_BO().getPersonName();
								AfterEventHours.InviteId = fknameid;
								AfterEventHours.canreceiverequest = details_BOs
										.getProfile_BO()
										.getCanReceiveMeetingRequest();
								AfterEventHours.meetingrequestallowed = details_BOs
										.getProfile_BO()
										.getCanSendMeetingRequest();
								AfterEventHours.confirmedcount = details_BOs
										.getProfile_BO().getConfirmedCount();
								AfterEventHours.requestcount = details_BOs
										.getProfile_BO().getRequestedCount();
								AfterEventHours.receivedcount = details_BOs
										.getProfile_BO().getReceivedCount();
								AfterEventHours.requestfrom = "peopleDescription";
								AfterEventHours.companyID = details_BOs
										.getProfile_BO().getFkCompanyId();
								AfterEventHours.people = fknameid;

								Intent displayIntent = new Intent(
										PeopleDescription.this,
										MeetingCategoryOptions.class);
								startActivity(displayIntent);
							} else
								Utils.showToast(PeopleDescription.this,
										R.string.requestsame);
						}
					} catch (Exception e) {
						// Parse failures and missing userValues entries land here and only print a
						// trace; the user gets no message.
						e.printStackTrace();
					}
				}
			});

			sendMessage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					stopSpeaker();
					// Messaging needs a different person and a CanSendMessage of exactly "true" or
					// "1"; Sendmessage gets the id and name through its static fields.
					if (!fknameid.equals(AlriraMain.userValues.get(0))) {
						if (details_BOs.getProfile_BO().getCanSendMessage()
								.equals("true")
								|| details_BOs.getProfile_BO()
										.getCanSendMessage().equals("1")) {
							Sendmessage.InviteId = fknameid;
							Sendmessage.Invitename = details_BOs
									.getProfile_BO().getPersonName();
							Intent displayIntent = new Intent(
									PeopleDescription.this, Sendmessage.class);
							startActivity(displayIntent);
						} else
							Utils.showToast(PeopleDescription.this,
									"You cannot send a message to this person.");
					} else
						Utils.showToast(PeopleDescription.this,
								R.string.messagesame);
				}
			});

			documents = (Button) findViewById(R.id.document);
			videos = (Button) findViewById(R.id.videos);
			notes = (Button) findViewById(R.id.notes);
			notes.setText("My Notes");
			profile = (Button) findViewById(R.id.profile);
			profile.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.profileicon, 0, 0);
			documents.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.documentscmp, 0, 0);
			videos.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.videos_cmp, 0, 0);
			notes.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.notes_cmp, 0, 0);

			// Profile starts as the selected tab, matching detailsView being the visible panel at
			// launch.
			red = getResources().getColor(
					R.color.footeroptionselectedbackgroundcolor);
			white = getResources().getColor(
					R.color.footeroptionunselectedbackgroundcolor);
			profile.setBackgroundColor(red);
			videos.setBackgroundColor(white);
			documents.setBackgroundColor(white);
			notes.setBackgroundColor(white);
			detailsView = (ScrollView) findViewById(R.id.ScrollView01);
			notesLinearLayout = (LinearLayout) findViewById(R.id.notesLinearLayout);
			noteslist = (ListView) findViewById(R.id.notesList);
			noteslist.setDividerHeight(1);
			noteslist.setBackgroundColor(getResources().getColor(R.color.gray));
			no_results = (TextView) findViewById(R.id.no_results);
			header = (TextView) findViewById(R.id.header);
			// Documents, videos and notes all reuse the same noteslist and no_results views inside
			// notesLinearLayout, and only the adapter and header text change per tab.
			documents.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					stopSpeaker();
					tabTitle.setText("Documents :");
					speaker.setVisibility(View.GONE);
					documents.setBackgroundColor(red);
					profile.setBackgroundColor(white);
					videos.setBackgroundColor(white);
					notes.setBackgroundColor(white);
					detailsView.setVisibility(View.GONE);
					notesLinearLayout.setVisibility(View.VISIBLE);
					header.setText("Documents :");
					// An empty list shows the no_results text and hides the list; otherwise a
					// fresh adapter is installed each time the tab is opened, so the rows reflect
					// the current contents of details_BOs.
					if (details_BOs.getDocuments_bos().size() == 0) {
						no_results.setText("No documents found.");
						no_results.setVisibility(View.VISIBLE);
						noteslist.setVisibility(View.GONE);

					} else {
						no_results.setVisibility(View.GONE);
						noteslist.setVisibility(View.VISIBLE);
						noteslist
								.setAdapter(new UserDocumentsViewadapter(
										PeopleDescription.this));
					}
				}
			});
			// The profile tab leaves any running speech alone and shows the speaker button again,
			// since the spoken text is the profile description.
			profile.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tabTitle.setText("Profile Description :");
					speaker.setVisibility(View.VISIBLE);
					documents.setBackgroundColor(white);
					profile.setBackgroundColor(red);
					videos.setBackgroundColor(white);
					notes.setBackgroundColor(white);
					detailsView.setVisibility(View.VISIBLE);
					notesLinearLayout.setVisibility(View.GONE);
					noteslist.setVisibility(View.GONE);
				}
			});

			videos.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					stopSpeaker();
					tabTitle.setText("Videos :");
					speaker.setVisibility(View.GONE);

					documents.setBackgroundColor(white);
					profile.setBackgroundColor(white);
					videos.setBackgroundColor(red);
					notes.setBackgroundColor(white);
					detailsView.setVisibility(View.GONE);
					notesLinearLayout.setVisibility(View.VISIBLE);
					header.setText("Videos :");
					if (details_BOs.getVideos_bos().size() == 0) {
						no_results.setVisibility(View.VISIBLE);
						no_results.setText("No Videos found.");
						noteslist.setVisibility(View.GONE);
					} else {
						no_results.setVisibility(View.GONE);
						noteslist.setVisibility(View.VISIBLE);
						noteslist
								.setAdapter(new UserVideosViewadapter(
										PeopleDescription.this));
					}

				}
			});
			// Exceptions are caught here as well as in onCreate, because this handler is also
			// triggered long after setup, when details_BOs may have been changed by a refresh
			// task.
			notes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					stopSpeaker();
					try {

						speaker.setVisibility(View.GONE);
						tabTitle.setText("My Notes :");
						documents.setBackgroundColor(white);
						profile.setBackgroundColor(white);
						videos.setBackgroundColor(white);
						notes.setBackgroundColor(red);
						detailsView.setVisibility(View.GONE);
						notesLinearLayout.setVisibility(View.VISIBLE);
						header.setText("Notes :");
						if (details_BOs.getNotes_bos().size() == 0) {
							no_results.setText("No notes found.");
							no_results.setVisibility(View.VISIBLE);
							noteslist.setVisibility(View.GONE);

						} else {
							no_results.setVisibility(View.GONE);
							noteslist.setVisibility(View.VISIBLE);
							noteslist.setAdapter(new NotesViewadapter(
									PeopleDescription.this));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			ImageView twitterView = (ImageView) findViewById(R.id.twitterImage);
			ImageView fbView = (ImageView) findViewById(R.id.fbImage);
			ImageView linkedInView = (ImageView) findViewById(R.id.linkedinImage);
			ImageView blogView = (ImageView) findViewById(R.id.blogImage);
			// count tracks how many social link icons are shown; the divider above them is shown
			// only when at least one is visible.
			int count = 0;
			if (details_BOs.getProfile_BO().getTwitter() != null
					&& details_BOs.getProfile_BO().getTwitter().trim().length() > 0) {
				twitterView.setVisibility(View.VISIBLE);
				count++;
			} else
				twitterView.setVisibility(View.GONE);
			if (details_BOs.getProfile_BO().getFacebook() != null
					&& details_BOs.getProfile_BO().getFacebook().trim()
							.length() > 0) {
				fbView.setVisibility(View.VISIBLE);
				count++;
			} else
				fbView.setVisibility(View.GONE);
			if (details_BOs.getProfile_BO().getLinkedIn() != null
					&& details_BOs.getProfile_BO().getLinkedIn().trim()
							.length() > 0) {
				linkedInView.setVisibility(View.VISIBLE);
				count++;
			} else
				linkedInView.setVisibility(View.GONE);
			if (details_BOs.getProfile_BO().getWebsite() != null
					&& details_BOs.getProfile_BO().getWebsite().trim().length() > 0) {
				blogView.setVisibility(View.VISIBLE);
				count++;
			} else
				blogView.setVisibility(View.GONE);
			if (count > 0) {
				findViewById(R.id.hor_devider).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.hor_devider).setVisibility(View.GONE);

			}

			twitterView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FloorPlan.am_count = 11;
					FloorPlan.headerString = details_BOs.getProfile_BO()
							.getPersonName();
					if (!details_BOs.getProfile_BO().getTwitter()
							.contains("http://")
							&& !details_BOs.getProfile_BO().getTwitter()
									.contains("https://"))
						FloorPlan.pdf = "http://"
								+ details_BOs.getProfile_BO().getTwitter();
					else
						FloorPlan.pdf = details_BOs.getProfile_BO()
								.getTwitter();
					startActivity(new Intent(PeopleDescription.this,
							FloorPlan.class));
				}
			});
			linkedInView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FloorPlan.am_count = 11;
					FloorPlan.headerString = details_BOs.getProfile_BO()
							.getPersonName();
					if (!details_BOs.getProfile_BO().getLinkedIn()
							.contains("http://")
							&& !details_BOs.getProfile_BO().getLinkedIn()
									.contains("https://"))
						FloorPlan.pdf = "http://"
								+ details_BOs.getProfile_BO().getLinkedIn();
					else
						FloorPlan.pdf = details_BOs.getProfile_BO()
								.getLinkedIn();
					startActivity(new Intent(PeopleDescription.this,
							FloorPlan.class));
				}
			});
			fbView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same routine as the other link icons except for the am_count value given to
					// FloorPlan.
					FloorPlan.am_count = 15;
					FloorPlan.headerString = details_BOs.getProfile_BO()
							.getPersonName();
					if (!details_BOs.getProfile_BO().getFacebook()
							.contains("http://")
							&& !details_BOs.getProfile_BO().getFacebook()
									.contains("https://"))
						FloorPlan.pdf = "http://"
								+ details_BOs.getProfile_BO().getFacebook();
					else
						FloorPlan.pdf = details_BOs.getProfile_BO().getFacebook();
					startActivity(new Intent(PeopleDescription.this,
							FloorPlan.class));
				}
			});
			blogView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FloorPlan.am_count = 11;
					FloorPlan.headerString = details_BOs.getProfile_BO()
							.getPersonName();
					if (!details_BOs.getProfile_BO().getWebsite()
							.contains("http://")
							&& !details_BOs.getProfile_BO().getWebsite()
									.contains("https://"))
						FloorPlan.pdf = "http://"
								+ details_BOs.getProfile_BO().getWebsite();
					else
						FloorPlan.pdf = details_BOs.getProfile_BO().getWebsite();
					startActivity(new Intent(PeopleDescription.this,
							FloorPlan.class));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Only a Prospect value of "No", ignoring case and spaces, restores the add label and
		// icon; any other value, including "Yes" or blank, shows the remove label.
		super.onActivityResult(requestCode, resultCode, data);

		if (REQUESTCODE == requestCode && resultCode == RESULT_OK) {

			if (details_BOs.getProfile_BO().getProspect().trim()
					.equalsIgnoreCase("No")) {

				addProspects.setText(R.string.add_favorites);
				addProspects.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.favorites, 0, 0);

			} else {
				addProspects.setText(R.string.remove_favorites);
				addProspects.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.remove_favorites, 0, 0);
			}
		}
	}

	/**
	 * Parallel per-row lists: index i of each describes the same agenda entry. The two agenda
	 * tasks fill them and Viewadapter and AttendingSessionsadapter read them, so all of them must
	 * keep the same length.
	 */
	private ArrayList<String> aNewsid = new ArrayList<String>();
	private ArrayList<String> aTitles = new ArrayList<String>();
	private ArrayList<String> aLocations = new ArrayList<String>();
	private ArrayList<String> aSummaries = new ArrayList<String>();
	private ArrayList<String> aTimes = new ArrayList<String>();
	private ArrayList<String> aIsLinks = new ArrayList<String>();
	private ArrayList<String> aCheckScedule = new ArrayList<String>();
	private ArrayList<String> aNewsDates = new ArrayList<String>();

	@Override
	public void onBackPressed() {
		// Speech stops and details_BOs is cleared first. Values 1, 11, 13 and 15 just finish; the
		// other listed values finish and start a specific screen. Any other value, including the
		// default 0, neither finishes nor navigates.
		stopSpeaker();
		clearAllValues();
		if (am_count == 1) {
			finish();
		} else if (am_count == 3) {
			finish();
			startActivity(new Intent(getApplicationContext(), Jams.class));
		} else if (am_count == 4) {
			finish();
			startActivity(new Intent(getApplicationContext(), NewComment.class));
		} else if (am_count == 5) {
			finish();
			startActivity(new Intent(getApplicationContext(), Allmeetings.class));
		} else if (am_count == 6) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					Awaitingconfo.class));
		} else if (am_count == 7) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					MeetingsConfirmed.class));
		} else if (am_count == 8) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					MeetingsRequested.class));
		} else if (am_count == 9) {
			finish();
			startActivity(new Intent(getApplicationContext(), Declined.class));
		} else if (am_count == 10) {
			finish();
			startActivity(new Intent(getApplicationContext(), Cancelled.class));
		} else if (am_count == 11)
			finish();
		else if (am_count == 12) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					PersonsLiked.class));
		} else if (am_count == 13)
			finish();
		else if (am_count == 15)
			finish();
		else if (am_count == 17) {
			finish();
			startActivity(new Intent(getApplicationContext(), Videos.class));
		} else if (am_count == 18) {
			finish();
			startActivity(new Intent(getApplicationContext(), Documents.class));
		} else if (am_count == 20) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					ProspectPeopleShow.class));
		} else if (am_count == 21) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					AfterhoursAwaitingconfo.class));
		} else if (am_count == 22) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					AfterhoursAllmeetings.class));
		} else if (am_count == 23) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					AfterhoursCancelled.class));
		} else if (am_count == 24) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					AfterhoursMeetingsConfirmed.class));
		} else if (am_count == 25) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					AfterhoursDeclined.class));
		} else if (am_count == 26) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					AfterhoursMeetingsRequested.class));
		}
	}

	void removeunderline(final TextView textView) {
		// The cast needs the view's text to be Spannable, as it is when links are detected in it.
		// Each URLSpan range gets a NoUnderlineSpan over the same start and end, so the number
		// still acts as a link but is drawn without an underline.
		Spannable s = (Spannable) textView.getText();
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			NoUnderlineSpan noUnderline = new NoUnderlineSpan();
			s.setSpan(noUnderline, start, end, 0);
		}
	}

	/**
	 * Span whose only effect is clearing the underline flag on the paint when the text is drawn.
	 */
	public static class NoUnderlineSpan extends UnderlineSpan {

		public NoUnderlineSpan() {
		}

		/**
		 * The Parcel constructor reads nothing, since the span carries no state.
		 */
		public NoUnderlineSpan(Parcel src) {
		}

		@Override
		public void updateDrawState(final TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Unlike the speaker button, this never starts the service; it only stops speech already in
	 * progress.
	 */
	private void stopSpeaker() {
		if (Speaker.isServiceRunning()) {
			if (Speaker.isSpeaking())
				Speaker.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen. When meeting participation is
		// enabled ("true" ignoring case, or "1"), a non-empty, non-zero request or received count
		// from Requestmeeting each show a notice.
		if (Requestmeeting.CanRequestMeetingParticipationSetting.trim()
				.equalsIgnoreCase("true")
				|| Requestmeeting.CanRequestMeetingParticipationSetting.trim()
						.equals("1")) {
			if (Requestmeeting.requestcount != null
					&& !Requestmeeting.requestcount.equals("")
					&& !Requestmeeting.requestcount.equals("0")) {
				final AlertDialog.Builder error = new AlertDialog.Builder(this);
				error.setMessage("You have already requested this person for a meeting, but you have not received any confirmation.Please be patient.");
				error.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								// Clearing the count to "" in the Ok handler keeps the same notice
								// from reappearing on the next resume.
								Requestmeeting.requestcount = "";
							}
						});
				error.show();
			}
			if (Requestmeeting.receivedcount != null
					&& !Requestmeeting.receivedcount.equals("")
					&& !Requestmeeting.receivedcount.equals("0")) {
				final AlertDialog.Builder error = new AlertDialog.Builder(this);
				error.setMessage("You already received a request from this person, please respond to the request.");
				error.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								Requestmeeting.receivedcount = "";
							}
						});
				error.show();
			}
		}
	}

	/**
	 * Single-line adapter over aTitles, installed by GetSPeakerAgendasTask; rows are recycled
	 * through ViewHolder so findViewById runs only when a row is first inflated.
	 */
	public class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public Viewadapter(final Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return aTitles.size();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		ViewHolder holder;

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.listsinglerow, null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				holder.text.setText(aTitles.get(position));
				// set the click listener
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {
						Boolean.valueOf(aIsLinks.get(position).toString());
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;

		}

		class ViewHolder {
			TextView text;
			TextView number;
			ImageView icon;
		}
	}

	/**
	 * Agenda adapter with date headings, installed by GetAttendingAgendasTask. The constructor
	 * marks which rows start a new date so getView knows where to show the separator.
	 */
	public class AttendingSessionsadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		String separatorValue = "";
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		public AttendingSessionsadapter(final Context context) {
			mInflater = LayoutInflater.from(context);
			// mSeparator[i] is 1 when the date differs from the previous row's and 0 when it
			// repeats. For dates A, A, B the flags are 1, 0, 1; the first row gets 1 unless its
			// date string is empty, because the comparison starts from "".
			for (int i = 0; i < aNewsDates.size(); i++) {
				String data = aNewsDates.get(i).toString();

				if (separatorValue
						.equals(data)) {
					separatorValue = data;
					mSeparator.add(new Integer(0));
				} else {
					separatorValue = data;
					mSeparator.add(new Integer(1));
				}
			}
		}

		@Override
		public int getCount() {
			return aTitles.size();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		ViewHolder holder;

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.agendaglance, null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.agendaname);
				holder.text.setTextColor(Color.BLACK);

				holder.number = (TextView) convertView.findViewById(R.id.listname);
				holder.type = (TextView) convertView.findViewById(R.id.listcount);
				holder.type.setTextColor(Color.BLACK);
				holder.type.setVisibility(View.GONE);
				holder.separator = (TextView) convertView.findViewById(R.id.separator);
				holder.trackname = (TextView) convertView.findViewById(R.id.trackname);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.arrowicon);
				holder.icon.setVisibility(View.VISIBLE);
				holder.starttime = (TextView) convertView
						.findViewById(R.id.starttime);
				holder.starttime.setVisibility(View.VISIBLE);
				holder.starttime.setTextColor(Color.BLACK);
				holder.text.setTypeface(null, Typeface.BOLD);
				holder.type.setTypeface(null, Typeface.ITALIC);
				holder.trackname.setTypeface(null, Typeface.ITALIC);
				holder.number.setVisibility(View.INVISIBLE);
				holder.trackname.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Display data
			try {
				holder.text.setText(aTitles.get(position));
				// The time string is split on "-" and shown as start, a " - " line, then end;
				// "10:00-11:00" becomes "10:00\n - \n11:00". A value without a hyphen makes index
				// 1 throw, and the catch leaves the rest of that row's fields as they were.
				holder.starttime.setText(new StringBuilder().append(
						aTimes.get(position).toString().split("-")[0].trim())
						.append("\n").append(" - \n").append(
								aTimes.get(position).toString().split("-")[1]
										.trim()).toString());
				String data = aNewsDates.get(position).toString();
				// Rows flagged 0 hide the separator; flagged rows show the date reformatted from
				// MM/dd/yyyy to "MMM dd, yyyy", or the raw string if it does not parse.
				if(Integer.parseInt(mSeparator.get(position).toString()) == 0)
					holder.separator.setVisibility(View.GONE);
				else {
					SimpleDateFormat form = new SimpleDateFormat("MM/dd/yyyy");
					String newDateStr = data;
					try {
						Date date = form.parse(data);
						SimpleDateFormat postFormater = new SimpleDateFormat(
								"MMM dd, yyyy");
						newDateStr = postFormater.format(date);

					} catch (ParseException e) {
						e.printStackTrace();
					}
					holder.separator.setText(newDateStr);
					holder.separator.setVisibility(View.VISIBLE);
				}

				holder.trackname.setTextColor(Color.BLACK);
				// Boolean.valueOf gives true only for "true" ignoring case; any other value, null
				// included, hides the arrow icon.
				boolean isLink = Boolean.valueOf(aIsLinks.get(position)
						.toString());
				if (!isLink)
					holder.icon.setVisibility(View.GONE);
				else
					holder.icon.setVisibility(View.VISIBLE);

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {
					}
				});
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView number;
			TextView type;
			TextView separator;
			TextView trackname;
			TextView starttime;
			ImageView icon;
			RelativeLayout rLayout;
		}
	}

	/**
	 * Only details_BOs is reset; fknameid, imageUrl, userImage and am_count keep their values for
	 * the next visit.
	 */
	void clearAllValues() {

		details_BOs = null;
	}

	/**
	 * Fetches the sessions for fknameid and keeps those not marked as attending, then shows them
	 * with Viewadapter. A modal progress dialog blocks the screen while the call runs.
	 */
	public class GetSPeakerAgendasTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		private Context ctx;

		public GetSPeakerAgendasTask(final Context context) {
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(PeopleDescription.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}

		@Override
		protected Bundle doInBackground(final Void... params) {
			Bundle b = new Bundle();
			try {
				final String NAMESPACE4 = "http://tempuri.org/";
				final String METHOD_NAME4 = "GetSessionsByPersonId";
				final String SOAP_ACTION4 = "http://tempuri.org/"
						+ METHOD_NAME4;

				final String URL4 = "http://services.eventapp.example/Services/AgendaService.asmx?wsdl";

				SoapObject request = new SoapObject(NAMESPACE4, METHOD_NAME4);
				// A non-numeric id throws here, before the lists are touched; the catch swallows
				// it and onPostExecute works with whatever the lists already hold.
				request.addProperty("speakerId", Integer.valueOf(fknameid));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL4);
				androidHttpTransport.call(SOAP_ACTION4, envelope);
				// The lists are cleared only after the call returns, so a failed call leaves the
				// previous entries in place and onPostExecute shows them again.
				aTitles.clear();
				aNewsid.clear();
				aSummaries.clear();
				aNewsDates.clear();
				aCheckScedule.clear();
				aIsLinks.clear();
				aTimes.clear();
				aLocations.clear();

				final SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject returnObj = (SoapObject) response
						.getProperty("GetSessionsByPersonIdResult");
				// Property 1 of the result is read, skipping property 0, and NewDataSet is taken
				// from it; each child of NewDataSet is one session.
				final SoapObject resultObject = (SoapObject) returnObj
						.getProperty(1);
				final SoapObject dataSet = (SoapObject) resultObject
						.getProperty("NewDataSet");
				SoapObject agendaObject;
				String NEid;
				String ttl;
				String location;
				String summary;
				String startTime;
				String endTime;
				String isLink;
				String newsDate;
				String CheckSchedule;
				for (int i = 0; i < dataSet.getPropertyCount(); i++) {
					agendaObject = (SoapObject) dataSet.getProperty(i);
					// The first attribute of each child decides its kind: children whose attribute
					// contains "SessionAttending" are skipped here and are the only ones
					// GetAttendingAgendasTask keeps.
					String objName = agendaObject.getAttributeAsString(0);
					if (!objName.contains("SessionAttending")) {
						NEid = agendaObject
								.getPrimitivePropertySafelyAsString("PKNewsAndEventsId");
						ttl = agendaObject
								.getPrimitivePropertySafelyAsString("Title");
						location = agendaObject
								.getPrimitivePropertySafelyAsString("Location");
						summary = agendaObject
								.getPrimitivePropertySafelyAsString("Summary");
						startTime = agendaObject
								.getPrimitivePropertySafelyAsString("StartTime");
						endTime = agendaObject
								.getPrimitivePropertySafelyAsString("EndTime");
						isLink = agendaObject
								.getPrimitivePropertySafelyAsString("IsLink");
						newsDate = agendaObject
								.getPrimitivePropertySafelyAsString("NewsDate");
						CheckSchedule = agendaObject
								.getPrimitivePropertySafelyAsString("CheckSchedule");

						aNewsid.add(NEid);
						aTitles.add(ttl.toString());
						aLocations.add(location.toString());
						aSummaries.add(summary.toString());
						// Start and end times are joined with no separator added; Viewadapter only
						// displays titles, so this combined value is not split here.
						aTimes.add(new StringBuilder().append(startTime)
								.append(endTime).toString());
						aIsLinks.add(isLink);
						aCheckScedule.add(CheckSchedule);
						aNewsDates.add(newsDate);
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(final Bundle b) {
			// The dialog is dismissed first, so it closes even when showing the results fails; a
			// non-empty aTitles reveals the agenda section, otherwise a centered "No results
			// found." toast appears.
			dlg.dismiss();
			try {

				if (aTitles.size() > 0) {
					final LinearLayout layout = (LinearLayout) findViewById(R.id.speakerAgendaLayout);
					layout.setVisibility(View.VISIBLE);
					final ListView speakerAgendasListView = (ListView) findViewById(R.id.speakerAgendasList);
					speakerAgendasListView.setAdapter(new Viewadapter(ctx));

				} else {

					final Toast toast = Toast.makeText(PeopleDescription.this, "No results found.",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
			} catch (final Exception e) {
				final Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	}

	/**
	 * Same SOAP call as GetSPeakerAgendasTask with the opposite filter: only attending sessions
	 * are kept, their dates are normalized, and they are shown through AttendingSessionsadapter.
	 */
	public class GetAttendingAgendasTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		private Context ctx;

		public GetAttendingAgendasTask(final Context context) {

			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(PeopleDescription.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(final Void... params) {
			Bundle b = new Bundle();
			try {
				final String NAMESPACE4 = "http://tempuri.org/";
				final String METHOD_NAME4 = "GetSessionsByPersonId";
				final String SOAP_ACTION4 = "http://tempuri.org/"
						+ METHOD_NAME4;

				final String URL4 = "http://services.eventapp.example/Services/AgendaService.asmx?wsdl";

				SoapObject request = new SoapObject(NAMESPACE4, METHOD_NAME4);
				request.addProperty("speakerId", Integer.valueOf(fknameid));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL4);
				androidHttpTransport.call(SOAP_ACTION4, envelope);
				aTitles.clear();
				aNewsid.clear();
				aSummaries.clear();
				aNewsDates.clear();
				aCheckScedule.clear();
				aIsLinks.clear();
				aTimes.clear();
				aLocations.clear();
				final SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject returnObj = (SoapObject) response
						.getProperty("GetSessionsByPersonIdResult");
				final SoapObject resultObject = (SoapObject) returnObj
						.getProperty(1);
				final SoapObject dataSet = (SoapObject) resultObject
						.getProperty("NewDataSet");
				SoapObject agendaObject;
				String NEid;
				String ttl;
				String location;
				String summary;
				String startTime;
				String endTime;
				String isLink;
				String newsDate;
				String CheckSchedule;
				for (int i = 0; i < dataSet.getPropertyCount(); i++) {
					agendaObject = (SoapObject) dataSet.getProperty(i);
					String objName = agendaObject.getAttributeAsString(0);
					if (objName.contains("SessionAttending")) {
						NEid = agendaObject
								.getPrimitivePropertySafelyAsString("PKNewsAndEventsId");
						ttl = agendaObject
								.getPrimitivePropertySafelyAsString("Title");
						location = agendaObject
								.getPrimitivePropertySafelyAsString("Location");
						summary = agendaObject
								.getPrimitivePropertySafelyAsString("Summary");
						startTime = agendaObject
								.getPrimitivePropertySafelyAsString("StartTime");
						endTime = agendaObject
								.getPrimitivePropertySafelyAsString("EndTime");
						isLink = agendaObject
								.getPrimitivePropertySafelyAsString("IsLink");
						newsDate = agendaObject
								.getPrimitivePropertySafelyAsString("NewsDate");
						CheckSchedule = agendaObject
								.getPrimitivePropertySafelyAsString("CheckSchedule");

						aNewsid.add(NEid);
						aTitles.add(ttl.toString());
						aLocations.add(location.toString());
						aSummaries.add(summary.toString());
						// An empty end time becomes "- " so the joined string still contains a
						// hyphen for the adapter to split on: start "10:00" gives "10:00- ", shown
						// as "10:00", " - " and an empty end.
						if (endTime.trim().length() == 0)
							endTime = "- ";
						aTimes.add(new StringBuilder().append(startTime)
								.append(endTime).toString());
						aIsLinks.add(isLink);
						aCheckScedule.add(CheckSchedule);

						// NewsDate is reformatted to MM/dd/yyyy, the format
						// AttendingSessionsadapter parses for its headings; if it does not match
						// this pattern the raw string is stored unchanged.
						SimpleDateFormat form = new SimpleDateFormat(
								"yyyy-MM-dd'T'HH:mm:ss-hh:mm");
						String newDateStr = newsDate;
						try {
							Date date = form.parse(newsDate);
							SimpleDateFormat postFormater = new SimpleDateFormat(
									"MM/dd/yyyy");
							newDateStr = postFormater.format(date);

						} catch (ParseException e) {
							e.printStackTrace();
						}
						aNewsDates.add(newDateStr);
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(final Bundle b) {
			dlg.dismiss();
			try {
				if (aTitles.size() > 0) {
					final LinearLayout layout = (LinearLayout) findViewById(R.id.speakerAgendaLayout);
					layout.setVisibility(View.VISIBLE);
					final ListView speakerAgendasListView = (ListView) findViewById(R.id.speakerAgendasList);
					speakerAgendasListView
							.setAdapter(new AttendingSessionsadapter(ctx));
				} else {
					final Toast toast = Toast.makeText(PeopleDescription.this, "No results found.",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
			} catch (final Exception e) {
				final Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	}

	/**
	 * Removes the viewed person from the user's favorites with ManagePersonFavorite and, on a
	 * reply containing "success", flips the local Prospect flag and the button back to the add
	 * state.
	 */
	public class RemoveProspectsTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		Bitmap userImage;
		String userdates;
		private Context ctx;
		String persondetails;

		public RemoveProspectsTask(final Context context) {
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(PeopleDescription.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(final Void... params) {
			Bundle b = new Bundle();
			try {
				{
					String NAMESPACE = "http://tempuri.org/";
					String URL = "http://services.eventapp.example/PeopleService.asmx?wsdl";
					String METHOD_NAME = "ManagePersonFavorite";
					String SOAP_ACTION = NAMESPACE + METHOD_NAME;
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
					request.addProperty("personId",
							Integer.valueOf(AlriraMain.userValues.get(0)));

					request.addProperty("favoritePersonId", Integer.valueOf(fknameid));
					request.addProperty("conferenceId",
							Integer.valueOf(AlriraMain.userValues.get(4)));
					request.addProperty("tagId", 0);
					request.addProperty("action", 2);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);

					envelope.getResponse();
					SoapObject response = (SoapObject) envelope.bodyIn;

					persondetails = response.getPrimitivePropertySafelyAsString(
							"ManagePersonFavoriteResult");
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(final Bundle b) {
			dlg.dismiss();
			try {
				// The server's reply is shown as a toast. If the call failed, persondetails is
				// still null, toString throws and the catch shows "Error in retrieving." instead.
				Utils.showToast(PeopleDescription.this,
						persondetails.toString());
				// The success test is a case-insensitive substring check on the reply; only then
				// does the shared profile become "No", which onActivityResult and the button
				// handler read later.
				if (persondetails.toString().toLowerCase().contains("success")) {
					details_BOs.getProfile_BO().setProspect("No");
					addProspects.setText(R.string.add_favorites);
					addProspects
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.favorites,
									0, 0);
				}
			} catch (final Exception e) {
				final Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	}

	/**
	 * Lists details_BOs's documents with a file-type thumbnail, name and size; tapping a row
	 * records the view and opens the document.
	 */
	public class UserDocumentsViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		Context context;

		public UserDocumentsViewadapter(final Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return details_BOs.getDocuments_bos().size();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		ViewHolder holder;

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.videodocumentviewnew,
						null);

				holder = new ViewHolder();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);
				holder.totalLayout = (RelativeLayout) convertView
						.findViewById(R.id.totalLayout);
				holder.totalLayout.setLayoutParams(params);
				holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.text.setTypeface(Typeface.DEFAULT_BOLD);
				holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.number.setTypeface(Typeface.DEFAULT);
				holder.type = (TextView) convertView.findViewById(R.id.viewednext);
				holder.type.setVisibility(View.INVISIBLE);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				holder.icon.setVisibility(View.GONE);
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				// The thumbnail's layout size is set to wrap content once, when the row is first
				// inflated; recycled rows keep this setting.
				holder.thumbnail.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
				holder.thumbnail.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				String docPath = details_BOs.getDocuments_bos().get(position)
						.getPath();
				holder.text.setText(details_BOs.getDocuments_bos().get(position)
						.getPdfName());
				holder.number.setText(new StringBuilder().append(
						details_BOs.getDocuments_bos().get(position).getSize())
						.append(" KB").toString());
				// The icon is picked by suffix, case-sensitive except for PDF: "deck.pptx" gets
				// the presentation icon, "data.xlsx" the spreadsheet icon, and anything unmatched,
				// such as "notes.docx", falls through to the word icon.
				if (docPath.endsWith(".pdf") || docPath.endsWith(".PDF"))
					holder.thumbnail.setImageResource(R.drawable.presentation_pdf);
				else if (docPath.endsWith(".pptx") || docPath.endsWith(".ppt"))
					holder.thumbnail.setImageResource(R.drawable.presentation_ppt);
				else if (docPath.endsWith(".doc") || docPath.endsWith(".docs"))
					holder.thumbnail.setImageResource(R.drawable.presentation_word);
				else if (docPath.endsWith(".xls") || docPath.endsWith(".xlsx"))
					holder.thumbnail.setImageResource(R.drawable.presentation_excel);
				else if (docPath.endsWith(".txt"))
					holder.thumbnail.setImageResource(R.drawable.presentation_text);
				else
					holder.thumbnail.setImageResource(R.drawable.presentation_word);

				convertView.setOnClickListener(new OnClickListener() {
					// Launch the document
					@Override
					public void onClick(final View v) {
						// Spaces in the path are percent-encoded and the result is handed to
						// ReadDocument through its static fields. The view is recorded through
						// InsertTrackDocumentVideoTask before the document opens.
						String path = details_BOs.getDocuments_bos()
								.get(position).getPath()
								.replaceAll(" ", "%20");
						ReadDocument.pdf = path;
						ReadDocument.am_count = 2;
						InsertTrackDocumentVideoTask task = new InsertTrackDocumentVideoTask(
								details_BOs.getDocuments_bos().get(position)
										.getDocId().trim(), "Document");
						task.execute();
						// .docx, .xlsx and .pptx files go to DownloadPresentationFilesTask; every
						// other path opens ReadDocument directly.
						if (path.trim().endsWith(".docx")
								|| path.trim().endsWith(".xlsx")
								|| path.trim().endsWith(".pptx")) {
							DownloadPresentationFilesTask task1 = new DownloadPresentationFilesTask(
									PeopleDescription.this, path.trim(), false);
							task1.execute();
						} else {
							Intent intent = new Intent(
									getApplicationContext(),
									ReadDocument.class);
							startActivity(intent);
						}
					}
				});

			} catch (final Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView number;
			TextView type;
			ImageView icon;
			ImageView thumbnail;
			RelativeLayout totalLayout;
		}
	}

	/**
	 * Lists details_BOs's videos with title, duration and a thumbnail loaded through imageLoader;
	 * tapping a row records the view and plays the video.
	 */
	public class UserVideosViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		Context context;

		public UserVideosViewadapter(final Context context) {
			mInflater = LayoutInflater.from(context);
			// Builds the ImageLoader that the activity field holds, so each new videos adapter
			// replaces the loader created for the previous one.
			imageLoader = new ImageLoader(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return details_BOs.getVideos_bos().size();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		ViewHolder holder;

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.videodocumentviewnew2, null);

				holder = new ViewHolder();

				holder.rLayout = (RelativeLayout) convertView
						.findViewById(R.id.totalLayout);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);
				holder.rLayout = (RelativeLayout) convertView
						.findViewById(R.id.totalLayout);
				holder.rLayout.setLayoutParams(params);

				holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.text.setTypeface(Typeface.DEFAULT_BOLD);
				holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.number.setTypeface(Typeface.DEFAULT);
				holder.type = (TextView) convertView.findViewById(R.id.viewednext);
				holder.type.setVisibility(View.GONE);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				holder.icon.setVisibility(View.GONE);
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				holder.text.setText(details_BOs.getVideos_bos().get(position)
						.getVideoTitle());
				holder.number.setText(details_BOs.getVideos_bos().get(position)
						.getDuration());

				// Every "default" in the thumbnail address is replaced with "mqdefault", so
				// ".../default.jpg" becomes ".../mqdefault.jpg".
				imageLoader.DisplayImage_video(details_BOs.getVideos_bos()
						.get(position).getThumbnailImage()
						.replace("default", "mqdefault"), PeopleDescription.this,
						holder.thumbnail, 0);
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {
						try {
							InsertTrackDocumentVideoTask task = new InsertTrackDocumentVideoTask(
									details_BOs.getVideos_bos().get(position)
											.getVideoId(), "Video");
							task.execute();
							String path = details_BOs.getVideos_bos()
									.get(position).getVideoPath();
							// For "youtube.com/v/" paths the id is everything after the
							// 14-character marker: ".../youtube.com/v/abc123" gives "abc123",
							// which Utils turns into an embeddable address for LaunchVideoPlayer.
							if (path.contains("youtube.com/v/")) {
								String id = path.substring(path
										.indexOf("youtube.com/v/") + 14);
								path = Utils.getEmbededyoutubeUrl(id);
								new LaunchVideoPlayer(PeopleDescription.this)
										.launchPlayer(
												path,
												details_BOs.getVideos_bos()
														.get(position)
														.getVideoTitle());
							} else {
								// Any other path is passed to the system as a VIEW intent; a path
								// no app can open throws and is caught just below.
								startActivity(new Intent(
										"android.intent.action.VIEW", Uri
												.parse(path)));
							}
						} catch (final Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView number;
			TextView type;
			ImageView icon;
			ImageView thumbnail;
			RelativeLayout rLayout;
		}
	}

	/**
	 * Deletes one note through DeleteNotes and shows the server's reply; dismissing that reply
	 * reloads the notes list.
	 */
	class DeletePersonNoteTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		Context context;
		String strRes;
		String noteId;

		public DeletePersonNoteTask(final Context context, String noteId) {
			this.context = context;
			this.noteId = noteId;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(PeopleDescription.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(final Void... params) {
			Bundle b = new Bundle();
			try {
				{
					String NAMESPACE = "http://tempuri.org/";
					String URL = "http://services.eventapp.example/NotesService.asmx?wsdl";
					String METHOD_NAME2 = "DeleteNotes";
					String SOAP_ACTION = NAMESPACE + METHOD_NAME2;
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
					// The note id is parsed to an integer; a non-numeric id throws into the catch,
					// leaving strRes null so onPostExecute returns without a dialog.
					request.addProperty("noteId", Integer.valueOf(noteId));
					request.addProperty("type", "person");

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);

					Object result = envelope.getResponse();

					strRes = result.toString();

				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(final Bundle b) {
			dlg.dismiss();
			// no response when the request failed
			if (strRes == null)
				return;

			AlertDialog.Builder builder = new AlertDialog.Builder(
					PeopleDescription.this);
			builder.setMessage(strRes.toString());
			builder.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							new UserNotesRefreshTask(PeopleDescription.this).execute();
						}
					});

			builder.show();

		}
	}

	/**
	 * Adds a note about the viewed person through ManageNotes; the exception flag, not strRes,
	 * decides whether a reply dialog appears.
	 */
	class AddPersonNoteTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		Context context;
		String strRes;
		int exception = 0;
		String note;

		public AddPersonNoteTask(final Context context, String note) {
			this.context = context;
			this.note = note;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(PeopleDescription.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(final Void... params) {
			Bundle b = new Bundle();
			try {
				{
					String NAMESPACE = "http://tempuri.org/";
					String URL = "http://services.eventapp.example/NotesService.asmx?wsdl";
					String METHOD_NAME2 = "ManageNotes";
					String SOAP_ACTION = NAMESPACE + METHOD_NAME2;
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
					// A noteID of 0 makes this an insert; UpdateNoteByTypeTask sends the same
					// method with an existing id.
					request.addProperty("noteID", 0);
					request.addProperty("targetID", Integer.valueOf(fknameid));
					request.addProperty("personId", Integer
							.valueOf(AlriraMain.userValues.get(0)));
					request.addProperty("conferenceId",
							Integer.valueOf(AlriraMain.userValues.get(4)));
					request.addProperty("note", note);
					request.addProperty("type", "person");

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);

					Object result = envelope.getResponse();

					strRes = result.toString();

				}
			} catch (final Exception e) {
				e.printStackTrace();
				exception = 1;
			}
			return b;
		}

		@Override
		protected void onPostExecute(final Bundle b) {
			dlg.dismiss();
			// Any failure in doInBackground sets exception to 1, so the dialog and the refresh
			// that follows it are skipped and the list stays as it was.
			if (exception == 0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						PeopleDescription.this);
				builder.setMessage(strRes.toString());
				builder.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								new UserNotesRefreshTask(PeopleDescription.this).execute();
							}
						});

				builder.show();

			}

		}
	}

	/**
	 * Reloads the person with GetPersonById, rebuilds the notes list in details_BOs, then switches
	 * the screen to the notes tab. Started only from the Ok button of the note add, update and
	 * delete dialogs.
	 */
	class UserNotesRefreshTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String strRes;
		Context context;

		public UserNotesRefreshTask(final Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(PeopleDescription.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(final Void... params) {
			Bundle b = new Bundle();
			try {
				{
					String NAMESPACE = "http://tempuri.org/";
					String URL = "http://services.eventapp.example/PeopleService.asmx?wsdl";
					String METHOD_NAME2 = "GetPersonById";
					String SOAP_ACTION = NAMESPACE + METHOD_NAME2;
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
					request.addProperty("personId", Integer.valueOf(fknameid));
					request.addProperty("conferenceId",
							Integer.valueOf(AlriraMain.userValues.get(4)));
					request.addProperty("currentUserId",
							Integer.valueOf(AlriraMain.userValues.get(0)));
					// companyId comes from the shared profile, so this task needs details_BOs and
					// its profile in place when it runs.
					request.addProperty("companyId", Integer.valueOf(details_BOs.getProfile_BO().getFkCompanyId()));
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);

					Object result = envelope.getResponse();
					SoapObject response = (SoapObject) envelope.bodyIn;
					strRes = result.toString();

					// Property 1 of GetPersonByIdResult holds NewDataSet; among its children only
					// those whose first attribute contains "Notes" become notes.
					SoapObject returnObj2 = (SoapObject) ((SoapObject) response
							.getProperty("GetPersonByIdResult")).getProperty(1);
					returnObj2 = (SoapObject) returnObj2.getProperty("NewDataSet");
					Notes_bo notes_bo;
					ArrayList<Notes_bo> notes_bos = new ArrayList<Notes_bo>();
					SoapObject noteDetails;
					for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
						noteDetails = (SoapObject) returnObj2.getProperty(i);
						notes_bo = new Notes_bo();
						if(noteDetails.getAttributeAsString(0).toString().contains("Notes")) {
							notes_bo.setNoteId(noteDetails.getPrimitivePropertySafelyAsString("Id"));
							notes_bo.setNote(noteDetails.getPrimitivePropertySafelyAsString("Message"));
							notes_bos.add(notes_bo);
						}
					}
					
					// The notes list is replaced only after the whole response is read; any
					// exception before this point leaves the old notes in details_BOs.
					details_BOs.setNotes_bos(notes_bos);

				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(final Bundle b) {
			dlg.dismiss();
			try {
				// Repaints the tabs as if the notes tab had been tapped, so the user sees the
				// refreshed notes whichever tab was selected before.
				tabTitle.setText("My Notes :");
				documents.setBackgroundColor(white);
				profile.setBackgroundColor(white);
				videos.setBackgroundColor(white);
				notes.setBackgroundColor(red);
				detailsView.setVisibility(View.GONE);
				notesLinearLayout.setVisibility(View.VISIBLE);
				if (details_BOs.getNotes_bos().size() == 0) {
					no_results.setText("No notes found.");
					no_results.setVisibility(View.VISIBLE);
					noteslist.setVisibility(View.GONE);

				} else {
					no_results.setVisibility(View.GONE);
					noteslist.setVisibility(View.VISIBLE);
					noteslist.setAdapter(new NotesViewadapter(
							PeopleDescription.this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static task that refreshes the viewed person's messaging and meeting permissions and meeting
	 * counts in the shared profile. It updates no views, so the new values take effect the next
	 * time a handler or onResume reads them.
	 */
	public static class PeopleRefreshTask extends AsyncTask<Void, Void, Void> {

		private Context ctx;

		public PeopleRefreshTask(final Context context) {

			ctx = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(final Void... params) {

			try {
				String NAMESPACE = "http://tempuri.org/";
				String URL1 = "http://services.eventapp.example/PeopleService.asmx?wsdl";
				String METHOD_NAME2 = "GetPersonById";
				String SOAP_ACTION = NAMESPACE + METHOD_NAME2;
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
				request.addProperty("personId", Integer.valueOf(PeopleDescription.fknameid));
				request.addProperty("currentUserId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId",
						Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("companyId", Integer.valueOf(PeopleDescription.details_BOs.getProfile_BO().getFkCompanyId()));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;

				Profile_BO profile_BO = PeopleDescription.details_BOs.getProfile_BO();
				SoapObject returnObj2 = (SoapObject) ((SoapObject) ((SoapObject) response
						.getProperty("GetPersonByIdResult")).getProperty(1))
						.getProperty("NewDataSet");
				SoapObject returnObj_Profile = (SoapObject) returnObj2.getProperty("Profile");
				// The server field names do not match the setters one to one: SendMessage feeds
				// CanSendMessage and SendMeeting feeds CanRequestMeetingParticipationSetting.
				profile_BO.setCanReceiveMeetingRequest(returnObj_Profile.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest"));
				profile_BO.setCanSendMeetingRequest(returnObj_Profile.getPrimitivePropertySafelyAsString("CanSendMeetingRequest"));
				profile_BO.setCanSendMessage(returnObj_Profile.getPrimitivePropertySafelyAsString("SendMessage"));
				profile_BO.setCanRequestMeetingParticipationSetting(returnObj_Profile.getPrimitivePropertySafelyAsString("SendMeeting"));
				profile_BO.setSendCollabLoungeMeeting(returnObj_Profile.getPrimitivePropertySafelyAsString("SendCollabLoungeMeeting"));
				// The same variable is reused for the MeetingCounts child, whose requested,
				// received and confirmed counts later feed Requestmeeting and onResume's notices.
				returnObj_Profile = (SoapObject) returnObj2.getProperty("MeetingCounts");
				profile_BO.setRequestedCount(returnObj_Profile.getPrimitivePropertySafelyAsString("RequestedCount"));
				profile_BO.setReceivedCount(returnObj_Profile.getPrimitivePropertySafelyAsString("ReceivedCount"));
				profile_BO.setConfirmedCount(returnObj_Profile.getPrimitivePropertySafelyAsString("ConfirmedCount"));
				// The profile object was changed in place, so this call stores the same instance
				// back into details_BOs.
				PeopleDescription.details_BOs.setProfile_BO(profile_BO);

			} catch (final Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void b) {

		}
	}
	/**
	 * Updates an existing note's text through ManageNotes and shows the server's reply; dismissing
	 * it reloads the notes.
	 */
	public class UpdateNoteByTypeTask extends AsyncTask<Void, Void, Bundle> {
		String strRes = "";
		ProgressDialog dlg;
		private Context ctx;
		Bitmap userImage;
		String noteId;
		String notetext;

		public UpdateNoteByTypeTask(final Context context, String noteid, String notetext) {

			ctx = context;
			this.noteId = noteid;
			this.notetext = notetext;
		}

		@Override
		protected void onPreExecute() {
			// Unlike the other tasks, this progress dialog is built from ctx and is left
			// cancelable.
			dlg = new ProgressDialog(ctx);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(final Void... params) {
			Bundle b = new Bundle();
			try {
				{
					String NAMESPACE = "http://tempuri.org/";
					String URL = "http://services.eventapp.example/NotesService.asmx?wsdl";
					String METHOD_NAME= "ManageNotes";
					String SOAP_ACTION = NAMESPACE + METHOD_NAME;
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
					// Both ids are parsed with parseInt; a non-numeric one throws into the catch
					// and strRes stays "".
					request.addProperty("noteID", Integer.parseInt(noteId));
					request.addProperty("targetID", Integer.parseInt(fknameid));
					request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
					request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
					request.addProperty("note", notetext);
					request.addProperty("type", "PERSON");
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);

					Object result = envelope.getResponse();

					strRes = result.toString();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(final Bundle b) {
			dlg.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					PeopleDescription.this);
			// strRes starts as "", so a failed call still shows a dialog, with an empty message,
			// and its Ok button still triggers the refresh.
			builder.setMessage(strRes.toString());
			builder.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							new UserNotesRefreshTask(PeopleDescription.this).execute();
						}
					});

			builder.show();
		}
	}

	/**
	 * Lists details_BOs's notes with edit and delete icons; edit reopens the note dialog for that
	 * row and delete asks for confirmation first.
	 */
	public class NotesViewadapter extends BaseAdapter {
		ViewHolder holder;
		private LayoutInflater mInflater;

		public NotesViewadapter(final Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return details_BOs.getNotes_bos().size();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.noteslist, null);

				holder = new ViewHolder();
				holder.notesList = (LinearLayout) convertView
						.findViewById(R.id.totalLayout);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);
				holder.notesList.setLayoutParams(params);
				holder.text = (TextView) convertView
						.findViewById(R.id.subject);
				holder.separator = (TextView) convertView
						.findViewById(R.id.separator);
				holder.separator.setVisibility(View.GONE);
				holder.edit = (ImageView) convertView
						.findViewById(R.id.edit_notes);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.delete_notes);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {

				holder.text.setText(details_BOs.getNotes_bos().get(position)
						.getNote());

				// The listener is replaced each time a row is bound, so a recycled view edits the
				// note at its current position.
				holder.edit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {

						showAlertForAddNotes(position);

					}
				});

				holder.delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								PeopleDescription.this);
						builder.setMessage("Do you want to delete this note?");
						builder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
										// The note id is read when Ok is pressed, so it comes from
										// the list as it stands then, not when the row was drawn.
										new DeletePersonNoteTask(
												PeopleDescription.this,
												details_BOs.getNotes_bos()
														.get(position)
														.getNoteId()).execute();
									}
								});

						builder.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});

						builder.show();

					}
				});

			} catch (final Exception e) {

			}
			return convertView;
		}

		class ViewHolder {
			TextView text;
			ImageView edit, delete;
			LinearLayout notesList;
			TextView separator;
		}
	}
	/**
	 * Builds the add/update note dialog. position -1 means add; any other value indexes
	 * details_BOs's notes list and prefills that note's text.
	 */
	void showAlertForAddNotes(final int position) {
		final Dialog dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.updatepopdialog);
		final EditText notesText = (EditText) dialog1
				.findViewById(R.id.descriptionedit);
		notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks the soft keyboard to show for the text field before the dialog itself is shown at
		// the end of this method.
		imm.showSoftInput(notesText, 0);
		final Button update = (Button) dialog1
				.findViewById(R.id.update);

		if (position == -1) {
			notesText.setText("");
			notesText.setHint("Enter note.");
			update.setText("Add");
			((TextView) dialog1.findViewById(R.id.jujamatitle)).setText("Add Note");
		} else {
			update.setText("Update");
			notesText.setText(details_BOs.getNotes_bos().get(position).getNote());
			((TextView) dialog1.findViewById(R.id.jujamatitle)).setText("Update Note");
		}
		update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				if (position == -1) {
					// Trimmed text is required; empty input shows a toast and keeps the dialog
					// open, while valid input starts the add or update task and closes it.
					if (notesText.getText().toString().trim()
							.length() > 0) {
						new AddPersonNoteTask(PeopleDescription.this,
								notesText.getText().toString()
										.trim()).execute();
						dialog1.dismiss();
					} else {
						Toast toast = Toast
								.makeText(
										getApplicationContext(),
										"Enter notes to add.",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					if (notesText.getText().toString().trim()
							.length() > 0) {
						new UpdateNoteByTypeTask(PeopleDescription.this,
								details_BOs.getNotes_bos().get(position).getNoteId(),
								notesText.getText().toString()
										.trim()).execute();
						dialog1.dismiss();
					} else {
						final Toast toast1 = Toast.makeText(
								PeopleDescription.this,
								"Add text to update.",
								Toast.LENGTH_SHORT);
						toast1.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast1.show();
					}

				}
			}
		});

		ImageView ret = (ImageView) dialog1
				.findViewById(R.id.homeButton);
		// The home icon and the cancel button both hide the keyboard before dismissing, so it does
		// not stay open over the activity.
		ret.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				dialog1.dismiss();

			}
		});
		Button cancel = (Button) dialog1.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				dialog1.dismiss();

			}
		});

		dialog1.show();

	}
}
